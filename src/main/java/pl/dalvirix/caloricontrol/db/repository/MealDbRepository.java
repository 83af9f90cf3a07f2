/*
 * Reads and writes meal categories, meals and their ingredients through three ORMLite DAOs taken
 * from the inherited database helper when the repository is built. Query methods filter a child
 * table by its parent object and log any SQLException instead of throwing it.
 * deeplyCreateCategoryInTransaction writes a whole category tree top-down in one transaction,
 * setting each child's parent before its insert.
 */
package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.dalvirix.caloricontrol.db.meal.MealDataSource;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

import roboguice.util.Ln;

public class MealDbRepository extends DBRepository implements MealDataSource {

    /**
     * Fetched once in the constructor from db and shared by every method; code outside the class
     * can also use them directly.
     */
    public Dao<SimpleMeal, Integer> simpleMealDAO;
    public Dao<MealIngredient, Integer> mealIngredientDAO;
    public Dao<MealCategory, Integer> mealCategoryDAO;

    /**
     * A SQLException from any DAO lookup reaches the caller, so no half-built repository is
     * returned when a lookup throws.
     */
    public MealDbRepository(Context context) throws SQLException {
        super(context);
        simpleMealDAO = db.getSimpleMealDAO();
        mealIngredientDAO = db.getMealIngredientDAO();
        mealCategoryDAO = db.getMealCategoryDAO();
    }

    @Override
    public String getMealCategoryTitle(int mealCategoryId) {
        return null;
    }

    @Override
    public List<SimpleMeal> getMealsInMealCategory(int mealCategoryId) {
        return null;
    }

    @Override
    public List<SimpleMeal> getSimpleMeals(MealCategory mealCategory) {
        // The list is created before the query, so a failed query yields an empty list rather than
        // null.
        List<SimpleMeal> result = new ArrayList<SimpleMeal>();
        try {
            // The category object itself is passed as the value; ORMLite matches it against the
            // foreign key column by its id.
            result.addAll(simpleMealDAO.queryBuilder().where().eq(SimpleMeal.CATEGORY_COLUMN_NAME, mealCategory)
                    .query());
        } catch (SQLException e) {
            Ln.e(e);
        }
        return result;
    }

    @Override
    public List<MealIngredient> getMealIngredients(SimpleMeal simpleMeal) {
        List<MealIngredient> result = new ArrayList<MealIngredient>();
        try {
            result.addAll(mealIngredientDAO.queryBuilder().where().eq(MealIngredient.MEAL_COLUMN_NAME, simpleMeal)
                    .query());
        } catch (SQLException e) {
            Ln.e(e);
        }
        return result;
    }

    @Override
    public List<MealCategory> getMealCategories() {
        // Unlike the two queries above, a failed query here leaves result null, so callers must
        // handle null.
        List<MealCategory> result = null;
        try {
            result = mealCategoryDAO.queryForAll();
        } catch (SQLException e) {
            Ln.e(e);
        }
        return result;
    }

    public void saveMealIngredient(MealIngredient mealIngredient) {
        try {
            mealIngredientDAO.create(mealIngredient);
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    /**
     * Returns false both when no row has this id and when the lookup throws.
     */
    public boolean categoryExists(int id) {
        boolean result = false;
        try {
            result = mealCategoryDAO.idExists(id);
        } catch (SQLException e) {
            Ln.e(e);
        }
        return result;
    }

    /**
     * Stores the category, its meals and their ingredients inside one transaction. Each child gets
     * its parent set before create, so the foreign key column is written.
     */
    public void deeplyCreateCategoryInTransaction(final MealCategory category)
            throws SQLException {
        // callInTransaction commits when call returns normally; when call throws, it rolls back
        // and rethrows the error as a SQLException.
        TransactionManager.callInTransaction(db.getConnectionSource(),
                new Callable<Void>() {
                    public Void call() throws Exception {
                        // The category is inserted first so that the meals written below refer to
                        // a stored row.
                        mealCategoryDAO.create(category);
                        if (category.hasMeals()) {
                            for (SimpleMeal simpleMeal : category.getMeals()) {
                                simpleMeal.setCategory(category);
                                try {
                                    simpleMealDAO.create(simpleMeal);
                                    if (simpleMeal.hasIngredients()) {
                                        for (MealIngredient mealIngredient : simpleMeal.getIngredients()) {
                                            mealIngredient.setMeal(simpleMeal);
                                            mealIngredientDAO.create(mealIngredient);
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
