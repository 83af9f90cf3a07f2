/*
 * Lists up to five meal categories loaded from the database and opens the chosen one. onCreate
 * loads and sorts the categories before inflating the layout. initViews writes their names into
 * five fixed slots and registers this activity as each slot's click listener. onClick maps the
 * tapped slot back to its index in the sorted list. Any failure while loading or building the
 * screen is logged and the activity finishes.
 */
package pl.dalvirix.caloricontrol.activity.meal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;

import roboguice.util.Ln;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MealCategoriesActivity extends NavigationActivity implements View.OnClickListener {

    /**
     * Slot i shows categories.get(i) after sorting, and onClick uses the same index, so a slot's
     * label and its tap refer to the same category.
     */
    private static final int[] CATEGORIES_TEXT_VIEWS_IDS = {
            R.id.tv_meal_0,
            R.id.tv_meal_1,
            R.id.tv_meal_2,
            R.id.tv_meal_3,
            R.id.tv_meal_4
    };

    private List<MealCategory> categories;

    {
        categories = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading comes before setContentView, so an empty or failing database closes the screen
        // without inflating anything; catching Exception also covers failures in initViews.
        try {
            initModel();
            setContentView(R.layout.activity_meal_categories);
            initViews();
        } catch (Exception e) {
            Ln.e(e);
            finish();
        }
    }


    private void initModel() throws SQLException {
        MealDbRepository mealRepo = new MealDbRepository(this);
        categories = mealRepo.getMealCategories();
        // Both a null and an empty result become an exception, which onCreate catches to finish
        // the activity.
        if (categories == null || categories.isEmpty()) {
            throw new IllegalStateException("No meal categories in the database.");
        }

        // sorting by the position parameter
        Collections.sort(categories, MealCategory.Comparators.TYPE_POSITION);
    }

    @Override
    protected void initViews() {
        super.initViews();
        String language = getString(R.string.language);
        MealCategory category;
        // With fewer than five categories, the extra slots keep the layout's default text and a
        // tap on them opens nothing; null entries are skipped the same way.
        for (int i = 0; i < CATEGORIES_TEXT_VIEWS_IDS.length; i++){
            if (categories.size() > i) {
                category = categories.get(i);
                if (category != null) {
                    ((TextView) findViewById(CATEGORIES_TEXT_VIEWS_IDS[i])).setText(category.getMealType().getName(language));
                }
            }
        }
        ((TextView) findViewById(R.id.tv_tip)).setText(getString(R.string.meal_categories_tip));

        findViewById(R.id.ll_meal_0).setOnClickListener(this);
        findViewById(R.id.ll_meal_1).setOnClickListener(this);
        findViewById(R.id.ll_meal_2).setOnClickListener(this);
        findViewById(R.id.ll_meal_3).setOnClickListener(this);
        findViewById(R.id.ll_meal_4).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored; each slot's id maps to its fixed index 0 to 4.
        switch (v.getId()) {
            case R.id.ll_meal_0:
                showMealCategory(0);
                break;
            case R.id.ll_meal_1:
                showMealCategory(1);
                break;
            case R.id.ll_meal_2:
                showMealCategory(2);
                break;
            case R.id.ll_meal_3:
                showMealCategory(3);
                break;
            case R.id.ll_meal_4:
                showMealCategory(4);
                break;
        }
    }

    private void showMealCategory(int pos) {
        // Guards the slots without a category: with three categories, tapping ll_meal_4 gives pos
        // 4, which is not below 3, so nothing opens.
        if (pos >= categories.size()) {
            return;
        }
        Intent intent = new Intent(this, MealCategoryActivity.class);
        // MealCategoryActivity reads this back with getSerializableExtra, so the category object
        // itself is sent and the next screen takes its meals from it.
        intent.putExtra(MealCategoryActivity.KEY_MEAL_CATEGORY, categories.get(pos));
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
