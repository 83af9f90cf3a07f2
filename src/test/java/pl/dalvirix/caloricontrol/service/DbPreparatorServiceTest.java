/*
 * Checks under Robolectric that preparing the database reports RESULT_SUCCESS and leaves a
 * non-empty database file, and that a second preparation leaves that file untouched. It then reads
 * seed rows through the meal, exercise and preferences repositories. setUp resolves the file's
 * path before each test so the test can inspect the file that preparation writes.
 */
package pl.dalvirix.caloricontrol.service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.db.repository.PreferencesDBRepository;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start's service half: the asset database is copied once and the repositories read it. */
@RunWith(RobolectricTestRunner.class)
public class DbPreparatorServiceTest {

    /**
     * Path of the prepared database file, resolved in setUp; the test checks only its length and
     * modification time and never opens it.
     */
    private File db;

    @Before
    public void setUp() throws Exception {
        TestApp.forgetDatabaseHelpers();
        db = TestApp.context().getDatabasePath("caloricontrol_current.db");
    }

    @Test
    public void copiesTheAssetDatabaseOnceAndTheSeedRowsCanBeRead() throws Exception {
        assertEquals(DbPreparatorService.RESULT_SUCCESS, TestApp.prepareDatabase());
        assertTrue(db.length() > 0);
        // a second start finds the file and reports success without copying again
        db.setLastModified(1000L);
        // The file was stamped with an arbitrary modification time of 1000 ms just before this
        // call, so any rewrite would change lastModified and fail the check on the next line.
        assertEquals(DbPreparatorService.RESULT_SUCCESS, TestApp.prepareDatabase());
        assertEquals(1000L, db.lastModified());

        // The repositories are built after preparation, so they read the prepared file; the counts
        // below are seed-data expectations, not computed values.
        List<MealCategory> categories = new MealDbRepository(TestApp.context()).getMealCategories();
        assertEquals(5, categories.size());
        for (MealCategory category : categories) {
            assertTrue(category.getMealType().getPosition() > 0);
            assertTrue(category.getMeals().size() >= 2);
        }
        ExerciseDBRepository exercises = new ExerciseDBRepository(TestApp.context());
        assertTrue(exercises.exerciseCategoryDAO.countOf() >= 2);
        // The first category's id comes from queryForAll, so this checks that categories link to
        // exercises in the seed data and not only that rows exist.
        assertFalse(exercises.getExercisesBy(exercises.exerciseCategoryDAO.queryForAll().get(0).getId()).isEmpty());
        assertTrue(exercises.exerciseTypeDAO.countOf() > 0);
        // getFirstReminders(3) must return exactly three, so the seed data has to hold at least
        // three reminders.
        assertEquals(3, new PreferencesDBRepository(TestApp.context()).getFirstReminders(3).size());
    }
}
