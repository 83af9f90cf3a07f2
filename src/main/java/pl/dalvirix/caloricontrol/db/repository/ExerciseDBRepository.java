/*
 * Gives typed access to exercise categories, exercises, exercise levels and exercise types through
 * ORMLite DAOs taken from the db helper that DBRepository holds. Reads catch SQLException, log it
 * and return an empty list, null or false, while the refresh methods pass the exception on. A
 * category is inserted together with its exercises and their levels in one transaction, each child
 * linked to its parent before it is created.
 */
package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseLevel;

import roboguice.util.Ln;

public class ExerciseDBRepository extends DBRepository {

	/**
	 * The DAO fields below are initialised after super(ctx) returns, so they rely on the inherited
	 * db being set by the superclass constructor.
	 */
	public ExerciseDBRepository(Context ctx) throws SQLException {
		super(ctx);
	}

	// -- exercise category dao
	public Dao<ExerciseCategory, Integer> exerciseCategoryDAO = db
			.getExerciseCategoryDAO();

	// -- exercise dao
	public Dao<Exercise, Integer> exerciseDAO = db.getExerciseDAO();

	// -- exercise level dao
	public Dao<ExerciseLevel, Integer> exerciseLevelDAO = db
			.getExerciseLevelsDAO();

	// -- exercise type dao
	public final Dao<ExerciseType, Integer> exerciseTypeDAO = db
			.getExerciseTypeDAO();

	// -- refresh the given exercises
	public void refreshExercises(List<Exercise> exercises) throws SQLException {
		// Stops at the first exercise whose refresh throws; those before it stay refreshed.
		for (Exercise exercise : exercises) {
			exerciseDAO.refresh(exercise);
		}
	}

	// -- get exercise by given category id
	public List<Exercise> getExercisesBy(final int categoryId) {
		// Returns an empty list, never null, when nothing matches or the query fails.
		List<Exercise> result = new ArrayList<Exercise>();
		try {
			result.addAll(exerciseDAO.queryBuilder().where()
					.eq(Exercise.CATEGORY_COLUMN_NAME, categoryId).query());
		} catch (SQLException e) {
			Ln.e(e);
		}
		return result;
	}

	// -- refresh the given exercise levels
	public void refreshExerciseLevels(Collection<ExerciseLevel> levels)
			throws SQLException {
		for (ExerciseLevel level : levels) {
			exerciseLevelDAO.refresh(level);
		}
	}

	// -- get exercise category by id
	public ExerciseCategory getCategoryById(final int categoryId) {
		ExerciseCategory category;

		try {
			// Null both when no category has this id and when the lookup fails.
			category = exerciseCategoryDAO.queryForId(categoryId);
		} catch (SQLException e) {
			Ln.e(e);
			category = null;
		}

		return category;
	}

	// -- check whether a category already exists
	public boolean categoryExists(int id) {
		boolean exists = false;
		try {
			// False both when the id is absent and when the check fails.
			exists = exerciseCategoryDAO.idExists(id);
		} catch (SQLException e) {
			Ln.e(e);
		}
		return exists;
	}

	// -- create a new category with its exercises and levels
	public void deeplyCreateCategoryInTransaction(
			final ExerciseCategory category) throws SQLException {
		TransactionManager.callInTransaction(db.getConnectionSource(),
				new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						// create the category
						exerciseCategoryDAO.create(category);
						// The category row is created first so that it exists before any exercise
						// refers to it.
						if (category.hasExercises()) {
							for (Exercise exercise : category.getExercises()) {
								// add the category to the exercise and create
								// it
								exercise.setCategory(category);
								// This catch sits inside the transaction, so a failing exercise or
								// level is only logged. The transaction still commits, keeping the
								// category, the other exercises and any levels created before the
								// failure.
								try {
									exerciseDAO.create(exercise);

									if (exercise.hasLevels()) {
										for (ExerciseLevel exerciseLevel : exercise
												.getLevels()) {
											// The back-reference is set after the exercise row is
											// created, so each level points at a persisted
											// exercise.
											exerciseLevel.setExercise(exercise);
											exerciseLevelDAO
													.create(exerciseLevel);
										}
									}
								} catch (Exception e) {
									Ln.e(e);
								}
							}
						}
						return null;
					}
				});
	}
	
}
