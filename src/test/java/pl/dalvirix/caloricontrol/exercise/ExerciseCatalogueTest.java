/*
 * Robolectric tests over the seeded exercise data. The first test opens the exercise catalogue
 * from Home, waits for each category tile's image to load and pages through the first category's
 * exercises. The second deletes rows with raw SQL to show that a category or a catalogue with
 * nothing to list finishes its own screen. The third collects every image path stored for meal
 * types, exercise categories, exercises and exercise types, and reads each one from the assets.
 */
package pl.dalvirix.caloricontrol.exercise;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.exercise.ExerciseCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.exercise.ExerciseCategoryActivity;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.fragment.exercise.ExerciseDetailsFragment;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.exercise.Exercise;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;
import pl.dalvirix.caloricontrol.model.meal.MealType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The exercise catalogue from Home, and the seeded images it loads. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseCatalogueTest {

    /**
     * Each test expects prepareDatabase to return 1 and activates the app through TestApp before
     * anything is opened.
     */
    @Before
    public void setUp() throws Exception {
        assertEquals(1, TestApp.prepareDatabase());
        TestApp.activate();
    }

    /**
     * Throws ClassCastException if the view found under the id is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }


    /**
     * Clicks the row at the position, passing the position as its id too, then idles and returns
     * the activity that the click started. getChildAt counts visible rows only, so the position
     * must be on screen.
     */
    private static Activity openCategory(Activity categories, int position) throws Exception {
        ListView list = (ListView) categories.findViewById(R.id.lv_categories);
        list.performItemClick(list.getChildAt(position), position, position);
        TestApp.idle();
        return TestApp.follow(categories);
    }

    @Test
    public void theCatalogueListsCategoriesWithImagesAndPagesThroughExercises() throws Exception {
        Activity categories = TestApp.<ExerciseCategoriesActivity>openFromHome(R.id.btn_exercise);
        ListView list = (ListView) categories.findViewById(R.id.lv_categories);
        // The adapter holds three categories, but only the first two rows are checked below.
        assertEquals(3, list.getAdapter().getCount());
        String[] titles = {"Cardio exercises", "Strength exercises"};
        for (int i = 0; i < titles.length; i++) {
            View cell = list.getChildAt(i);
            assertEquals(titles[i], text(cell, R.id.tv_title));
            ViewAnimator progress = (ViewAnimator) cell.findViewById(R.id.va_bg_progress);
            // Images load off the main thread, so this polls for up to 10 s. Each round sleeps 20
            // ms and idles the main looper until the animator leaves child 0. Then child 1 must
            // show and the image view must hold a drawable.
            long deadline = System.currentTimeMillis() + 10000;
            while (progress.getDisplayedChild() == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                TestApp.idle();
            }
            assertEquals(1, progress.getDisplayedChild());
            assertNotNull("image of " + titles[i], ((ImageView) cell.findViewById(R.id.iv_bg)).getDrawable());
        }

        ExerciseCategoryActivity category = (ExerciseCategoryActivity) openCategory(categories, 0);
        ViewPager pager = (ViewPager) category.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem hands back the fragment for position 0, whose view holds the page's
        // fields.
        View page = ((ExerciseDetailsFragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals("Jumping jacks", text(page, R.id.tv_name));
        assertEquals("Jump while spreading your arms and legs, then return to the starting position.",
                text(page, R.id.tv_description));
        assertEquals(category.getString(R.string.no_of_reps, "20"), text(page, R.id.tv_repetition));
        assertEquals("Beginner", text(page, R.id.tv_level_1_name));
        assertEquals("Intermediate", text(page, R.id.tv_level_2_name));
        assertEquals("Advanced", text(page, R.id.tv_level_3_name));
        assertEquals("2", text(page, R.id.tv_level_1_no_of_sets));
        assertEquals("3", text(page, R.id.tv_level_2_no_of_sets));
        assertEquals("4", text(page, R.id.tv_level_3_no_of_sets));
        // The page label is the 1-based position over the page count.
        assertEquals("1/2", text(page, R.id.page));

        // false skips the smooth scroll, and the idle lets the pager attach page 1.
        pager.setCurrentItem(1, false);
        TestApp.idle();
        page = ((ExerciseDetailsFragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals("Running in place", text(page, R.id.tv_name));
        assertEquals("2/2", text(page, R.id.page));
    }

    @Test
    public void anEmptyCategoryOrCatalogueFinishesItsScreen() throws Exception {
        ExerciseDBRepository exercises = new ExerciseDBRepository(TestApp.context());
        // Emptying category 1 makes its screen finish as soon as it opens, while category 2 keeps
        // its exercises and stays open.
        exercises.exerciseDAO.executeRaw("DELETE FROM exercise WHERE category_id = 1");
        Activity categories = TestApp.<ExerciseCategoriesActivity>openFromHome(R.id.btn_exercise);
        assertTrue(openCategory(categories, 0).isFinishing());
        assertFalse(openCategory(categories, 1).isFinishing());

        // With no categories left, the catalogue screen finishes itself.
        exercises.exerciseCategoryDAO.executeRaw("DELETE FROM exercisecategory");
        assertTrue(TestApp.<ExerciseCategoriesActivity>openFromHome(R.id.btn_exercise).isFinishing());
    }

    @Test
    public void everySeededImagePathLoadsFromTheAssets() throws Exception {
        ExerciseDBRepository exercises = new ExerciseDBRepository(TestApp.context());
        List<String> paths = new ArrayList<>();
        for (MealType type : new DiaryRepository(TestApp.context()).getMealTypes()) {
            paths.add(type.getImagePath());
        }
        for (ExerciseCategory category : exercises.exerciseCategoryDAO.queryForAll()) {
            paths.add(category.getImagePath());
        }
        for (Exercise exercise : exercises.exerciseDAO.queryForAll()) {
            paths.add(exercise.getImagePath());
        }
        for (ExerciseType type : exercises.exerciseTypeDAO.queryForAll()) {
            paths.add(type.getImagePath());
        }
        // 18 paths: 5 meal types, 3 categories, 5 exercises and 5 exercise types, in the order
        // they were added.
        assertEquals(5 + 3 + 5 + 5, paths.size());
        BaseImageDownloader downloader = new BaseImageDownloader(TestApp.context());
        for (String path : paths) {
            InputStream image = downloader.getStream("assets://" + path, null);
            assertTrue(path, image.read() >= 0);
            image.close();
        }
    }
}
