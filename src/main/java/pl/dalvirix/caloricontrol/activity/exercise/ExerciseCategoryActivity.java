/*
 * Shows the exercises of one category as swipeable pages, with one ExerciseDetailsFragment per
 * exercise. The category id comes from the intent extra KEY_CATEGORY_ID. If the lookup fails or
 * the category has no exercises, the error is logged, the activity finishes, and onCreate returns
 * before any views are built. The pager adapter reads the category's exercise list on every call
 * for both the page count and each page.
 */
package pl.dalvirix.caloricontrol.activity.exercise;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.fragment.exercise.ExerciseDetailsFragment;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_exercise_category)
public class ExerciseCategoryActivity extends NavigationActivity {

    /**
     * Extra key for the int id of the category to show; ExerciseCategoriesActivity puts it in the
     * intent.
     */
    public static final String KEY_CATEGORY_ID = "category";

    private ExerciseCategory category;
    @InjectView(R.id.vp) private ViewPager exercisesViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initModel();
        } catch (Exception e) {
            Ln.e(e);
            finish();
            // finish does not stop onCreate, so this return keeps initViews from building a pager
            // for a category that failed to load.
            return;
        }
        initViews();
    }

    private void initModel() throws Exception {
        // A missing extra gives -1, which is passed to the lookup unchanged; only a null result is
        // rejected below.
        int categoryId = getIntent().getIntExtra(KEY_CATEGORY_ID, -1);
        ExerciseDBRepository dbRepository = new ExerciseDBRepository(this);
        category = dbRepository.getCategoryById(categoryId);
        if (category == null) throw new IllegalStateException("Intent must include exercise category");
        // Rejects a category with no exercises, which would otherwise produce an empty pager. The
        // message shows the title in the language named by R.string.language.
        if (!category.hasExercises()) throw new IllegalArgumentException("No exercises in category: " + category.getTitle(getString(R.string.language)));
    }

    @Override
    protected void initViews() {
        super.initViews();
        exercisesViewPager.setAdapter(new ExercisesFragmentAdapter(getSupportFragmentManager()));
    }

    @Override
    protected int getNavIconDrawable() {
        // Overrides the exercise base class, which uses the hex icon and makes it unclickable;
        // here the icon is an arrow that can be clicked.
        return R.drawable.shape_btn_home_exercise_arrow;
    }

    @Override
    protected boolean isNavIconClickable() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private class ExercisesFragmentAdapter extends FragmentPagerAdapter {
        public ExercisesFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Passes the exercise id, the page position and the total count. With five exercises,
            // page 2 gets (id of the third exercise, 2, 5).
            return ExerciseDetailsFragment.newInstance(category.getExercises().get(i).getId(), i, getCount());
        }

        @Override
        public int getCount() {
            // Uses the live size of the exercise list, so the page count always matches what
            // getItem can index.
            return category.getExercises().size();
        }
    }
}
