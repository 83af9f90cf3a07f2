/*
 * Lists every exercise category from the database, and tapping a row opens
 * ExerciseCategoryActivity for that category's id. onCreate loads the categories before building
 * the list. Any failure in either step, including an empty category table, is logged and closes
 * the screen. The exercise-section base class supplies the green "exercises" title and an icon
 * that cannot be clicked. The context is wrapped for Calligraphy fonts.
 */
package pl.dalvirix.caloricontrol.activity.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.adapter.exercise.ExerciseCategoriesAdapter;
import pl.dalvirix.caloricontrol.db.repository.ExerciseDBRepository;
import pl.dalvirix.caloricontrol.model.exercise.ExerciseCategory;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_exercise_categories)
public class ExerciseCategoriesActivity extends NavigationActivity {

    @InjectView(R.id.lv_categories)
    private ListView categoriesListView;
    /**
     * The row position indexes categories directly, which matches because the adapter is built
     * from this same list.
     */
    private AdapterView.OnItemClickListener onCategoryItemClickListener = new AdapterView.OnItemClickListener() {

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(ExerciseCategoriesActivity.this, ExerciseCategoryActivity.class);
            intent.putExtra(ExerciseCategoryActivity.KEY_CATEGORY_ID, categories.get(position).getId());
            startActivity(intent);
        }
    };
    /**
     * Starts as an empty list so the field is never null before initModel replaces it with the
     * query result.
     */
    private List<ExerciseCategory> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs inside the try as well, so an error while setting up the views also logs
        // the exception and finishes the activity.
        try {
            initModel();
            initViews();
        } catch (Exception e) {
            Ln.e(e);
            finish();
        }
    }

    private void initModel() throws SQLException {
        // Opens a new repository on each call and reads every row from the category table.
        ExerciseDBRepository dbRepository = new ExerciseDBRepository(this);
        categories = dbRepository.exerciseCategoryDAO.queryForAll();
        // An empty or null result throws, so the list is never shown without rows and the catch in
        // onCreate closes the screen.
        if (categories == null || categories.isEmpty()) {
            throw new IllegalStateException("No exercise categories in the database.");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ExerciseCategoriesAdapter adapter = new ExerciseCategoriesAdapter(this, categories);
        categoriesListView.setAdapter(adapter);
        categoriesListView.setOnItemClickListener(onCategoryItemClickListener);
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.exercise_categories_tip));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its custom fonts to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
