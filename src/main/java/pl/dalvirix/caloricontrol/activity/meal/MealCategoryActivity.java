/*
 * Shows the meals of one category passed in the intent. Tapping a meal slides in a panel with its
 * calories, ingredients and recipe, and from there the meal can be sent to the diary screen.
 * onCreate checks and refreshes the meals, prepares the image loader, binds the views and only
 * then fills the list. The adapter and the click handler share the category's getMeals list, and
 * visibleMeal keeps the meal last shown in the panel for the add button.
 */
package pl.dalvirix.caloricontrol.activity.meal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.slidinglayer.SlidingLayer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.adapter.meals.MealsAdapter;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_meal_category)
public class MealCategoryActivity extends NavigationActivity {

    public static final String KEY_MEAL_CATEGORY = "KEY_MEAL_CATEGORY";

    /**
     * Background image in a panel's body
     */
    @InjectView(R.id.iv_bg)
    private ImageView bgImageView;

    /**
     * Meal ingredients table layout.
     * only visible if a meal has ingredients.
     */
    @InjectView(R.id.tl_ingredients)
    private LinearLayout ingredientsTableLayout;

    @InjectView(R.id.tv_kcal)
    private TextView mealKCalTextView;
    @InjectView(R.id.tv_recipe)
    private TextView recipeTextView;

    @InjectView(R.id.btn_add)
    private ImageView addMealToDiaryButton;

    @InjectView(R.id.btn_close)
    private ImageView closeSlidingLayerButton;

    /**
     * Set by showMeal; the add button sends this meal to the diary screen.
     */
    private SimpleMeal visibleMeal;
    private SlidingLayer slidingLayer;
    private TextView mealTitleTextView;

    private ListView mealsListView;
    private MealCategory mealCategory;

    private MealDbRepository mealRepo;

    private ImageLoader imageLoader;
    private DisplayImageOptions bgImageLoaderOptions;

    private View.OnClickListener closeSlidingLayerButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            slidingLayer.closeLayer(true);
        }
    };

    private View.OnClickListener onAddMealToDiaryButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String language = getString(R.string.language);
            // The consumption record is built from the shown meal in the current language and
            // passed whole to DiaryItemActivity.
            MealConsumption mealConsumption = new MealConsumption(visibleMeal, language);

            Intent intent = new Intent(MealCategoryActivity.this, DiaryItemActivity.class);
            intent.putExtra(DiaryItemActivity.ARG_DAILY_ACTIVITY, mealConsumption);
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener onMealItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row position indexes the same list the adapter was given in initMealList, so the
            // tapped row and the shown meal match.
            showMeal(mealCategory.getMeals().get(position));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            initModel();
        } catch (Exception e) {
            // A missing category extra, a category without meals or a failed refresh all end here:
            // the error is logged and the screen closes before any view is touched.
            Ln.e(e);
            finish();
            return;
        }
        // Has to precede initViews, which uses imageLoader and bgImageLoaderOptions for the
        // background image.
        initImageLoader();
        initViews(); // must be called before initMealList() !!!
        // initViews assigns mealsListView, which this method needs in order to attach the adapter.
        initMealList();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // White shows while the image loads. RGB_565 stores two bytes per pixel instead of the
        // four of ARGB_8888, and the bitmap fades in over 250 ms.
        bgImageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(getResources().getDrawable(R.color.white))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(250))
                .build();
    }

    private void initModel() throws Exception {
        mealRepo = new MealDbRepository(this);

        // A missing extra leaves this null, so hasMeals throws and onCreate closes the screen.
        mealCategory = (MealCategory) getIntent().getSerializableExtra(KEY_MEAL_CATEGORY);
        if (!mealCategory.hasMeals()) {
            String language = getString(R.string.language);
            throw new IllegalArgumentException("No meals in category: " + mealCategory.getMealType().getName(language));
        }

        // Refreshing meals in category to get fully loaded data
        for (SimpleMeal meal : mealCategory.getMeals()) {
            // The return value of refresh is ignored; what matters is the data it loads into each
            // meal object of the category's own list, which the adapter and showMeal then use.
            mealRepo.simpleMealDAO.refresh(meal);
        }
    }

    @Override
    public void onBackPressed() {
        // While a meal panel is open, Back only closes it; a second Back leaves the screen.
        if (slidingLayer.isOpened()) {
            slidingLayer.closeLayer(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        slidingLayer = (SlidingLayer) findViewById(R.id.sliding_layer);

        closeSlidingLayerButton.setOnClickListener(closeSlidingLayerButtonListener);
        addMealToDiaryButton.setOnClickListener(onAddMealToDiaryButtonListener);

        mealsListView = (ListView) findViewById(R.id.lv_meals);
        mealsListView.setOnItemClickListener(onMealItemClickListener);

        String language = getString(R.string.language);
        TextView categoryTitleTextView = (TextView) findViewById(R.id.tv_meal_category_title);
        categoryTitleTextView.setText(mealCategory.getMealType().getName(language));

        mealTitleTextView = (TextView) findViewById(R.id.tv_meal_title);

        imageLoader.displayImage(
                "assets://" + mealCategory.getMealType().getImagePath(),
                bgImageView,
                bgImageLoaderOptions);
    }

    private void initMealList() {
        MealsAdapter<SimpleMeal> adapter =
                new MealsAdapter<>(this, mealCategory.getMeals());
        mealsListView.setAdapter(adapter);
    }

    private void showMeal(SimpleMeal selectedMeal) {
        this.visibleMeal = selectedMeal;

        String language = getString(R.string.language);
        mealTitleTextView.setText(selectedMeal.getTitle(language));

        // The meal_kcal_value string is a format template that receives getKcal().
        mealKCalTextView.setText(String.format(getString(R.string.meal_kcal_value), selectedMeal.getKcal()));

        buildMealIngredientsTable(selectedMeal);

        // Without a recipe the view is set to GONE, so it takes no space in the panel.
        if (selectedMeal.hasRecipe()) {
            recipeTextView.setText(selectedMeal.getRecipe(language));
            recipeTextView.setVisibility(View.VISIBLE);
        } else {
            recipeTextView.setVisibility(View.GONE);
        }

        slidingLayer.openLayer(true);
    }

    private void buildMealIngredientsTable(SimpleMeal meal) {
        // Cleared first because the same layout is reused for every meal shown; without this, rows
        // from earlier meals would pile up.
        ingredientsTableLayout.removeAllViews();
        String language = getString(R.string.language);
        if (meal.hasIngredients()) {
            ingredientsTableLayout.setVisibility(View.VISIBLE);
            for (MealIngredient ingredient : meal.getIngredients()) {
                LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.row_meal_ingredient, null);

                ((TextView) row.findViewById(R.id.tv_title)).setText(ingredient.getIngredient(language));
                ((TextView) row.findViewById(R.id.tv_quantity)).setText(ingredient.getQuantity(language));
                ingredientsTableLayout.addView(row);
                // Every ingredient adds a row and then a separator, so three ingredients give six
                // children, with a separator after the last row too.
                ingredientsTableLayout.addView(getLayoutInflater().inflate(R.layout.row_meal_ingredient_separator, null));
            }
        } else {
            ingredientsTableLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.shape_btn_home_meals_arrow;
    }

    @Override
    protected boolean isNavIconClickable() {
        // Overrides the meal base class, which returns false, so this screen's icon can be tapped.
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
