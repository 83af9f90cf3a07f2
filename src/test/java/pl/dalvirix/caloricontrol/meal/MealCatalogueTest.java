/*
 * Robolectric tests of the meal catalogue. Five category slots on the categories screen each open
 * a category list, and tapping a meal there slides a SlidingLayer detail panel open. The panel's
 * add button carries the meal into the diary form, which then saves it. Several tests first change
 * the seeded tables with raw SQL through MealDbRepository's DAOs and rely on the seeded ids, names
 * and positions named in their assertions. openSlot and tapMeal hold the shared click-and-follow
 * and list-tap steps. Before each test the database must report 1 from preparation, and the app is
 * activated.
 */
package pl.dalvirix.caloricontrol.meal;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.slidinglayer.SlidingLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.activity.meal.MealCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.meal.MealCategoryActivity;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.db.repository.MealDbRepository;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddMealFragment;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meal catalogue from Home, its panel, and a catalogue meal into the diary. */
@RunWith(RobolectricTestRunner.class)
public class MealCatalogueTest {

    @Before
    public void setUp() throws Exception {
        // Preparation must return 1 here before any test runs, and activation is done for every
        // test in this class.
        assertEquals(1, TestApp.prepareDatabase());
        TestApp.activate();
    }


    /**
     * Casts whatever activity the slot click started, so a slot opening some other screen fails
     * with a ClassCastException.
     */
    private static MealCategoryActivity openSlot(Activity categories, int slotId) throws Exception {
        TestApp.click(categories, slotId);
        return (MealCategoryActivity) TestApp.follow(categories);
    }

    private static void tapMeal(MealCategoryActivity category, int position) {
        ListView list = (ListView) category.findViewById(R.id.lv_meals);
        // getChildAt only reaches rows already laid out, so position must be a visible row. It is
        // passed as both position and id.
        list.performItemClick(list.getChildAt(position), position, position);
        // The 500 ms idle on the main looper lets the panel's slide finish before its state and
        // texts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theCatalogueShowsAMealInThePanelAndBackClosesItFirst() throws Exception {
        Activity categories = TestApp.<MealCategoriesActivity>openFromHome(R.id.btn_meals);
        String[] types = {"Breakfast", "Second breakfast", "Dinner", "Fruit", "Supper"};
        int[] slots = {R.id.tv_meal_0, R.id.tv_meal_1, R.id.tv_meal_2, R.id.tv_meal_3, R.id.tv_meal_4};
        // Slots 0 to 4 must show the meal-type names in position order, Breakfast first and Supper
        // last.
        for (int i = 0; i < slots.length; i++) {
            assertEquals(types[i], TestApp.text(categories, slots[i]));
        }

        MealCategoryActivity category = openSlot(categories, R.id.ll_meal_0);
        assertEquals("Breakfast", TestApp.text(category, R.id.tv_meal_category_title));
        ListView list = (ListView) category.findViewById(R.id.lv_meals);
        // The seeded Breakfast category holds two meals, the first being "Porridge with apple".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Porridge with apple", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        SlidingLayer layer = (SlidingLayer) category.findViewById(R.id.sliding_layer);
        assertFalse(layer.isOpened());
        // A closed panel is shifted right by its own full width, which keeps it off screen. The
        // 0.5 tolerance absorbs float rounding.
        assertEquals("closed panel fully hidden", layer.getWidth(), layer.getTranslationX(), 0.5);

        tapMeal(category, 0);
        assertTrue(layer.isOpened());
        assertEquals(0, layer.getTranslationX(), 0.5);
        assertEquals("Porridge with apple", TestApp.text(category, R.id.tv_meal_title));
        // The calories line is the meal_kcal_value string formatted with the stored value of 320.
        assertEquals(category.getString(R.string.meal_kcal_value, 320), TestApp.text(category, R.id.tv_kcal));
        assertEquals("Boil the oats in milk, add the grated apple and cinnamon.", TestApp.text(category, R.id.tv_recipe));
        assertEquals(View.VISIBLE, category.findViewById(R.id.tv_recipe).getVisibility());
        LinearLayout ingredients = (LinearLayout) category.findViewById(R.id.tl_ingredients);
        assertEquals(View.VISIBLE, ingredients.getVisibility());
        assertEquals(8, ingredients.getChildCount()); // four rows, each with its separator
        // Even children are ingredient rows and odd children are their separators, so child 0 is
        // the first ingredient.
        assertEquals("oat flakes", ((TextView) ingredients.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("50 g", ((TextView) ingredients.getChildAt(0).findViewById(R.id.tv_quantity)).getText().toString());

        TestApp.click(category, R.id.btn_close);
        // Closing animates as well, so the same 500 ms idle is needed before the panel reads
        // closed and shifted by its width again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(layer.isOpened());
        assertEquals(layer.getWidth(), layer.getTranslationX(), 0.5);

        // a meal with neither ingredients nor recipe hides both parts
        category.onBackPressed();
        // In the second slot, the meal at position 1 has neither ingredients nor a recipe.
        category = openSlot(categories, R.id.ll_meal_1);
        tapMeal(category, 1);
        assertEquals("Cottage cheese sandwich", TestApp.text(category, R.id.tv_meal_title));
        assertEquals(View.GONE, category.findViewById(R.id.tl_ingredients).getVisibility());
        assertEquals(View.GONE, category.findViewById(R.id.tv_recipe).getVisibility());

        // The layer is looked up again because category now refers to a new activity.
        layer = (SlidingLayer) category.findViewById(R.id.sliding_layer);
        assertTrue(layer.isOpened());
        // The first back press only closes the open panel and keeps the screen. The second back
        // press, with the panel closed, finishes the screen.
        category.onBackPressed();
        TestApp.idle();
        assertFalse(layer.isOpened());
        assertFalse(category.isFinishing());
        category.onBackPressed();
        TestApp.idle();
        assertTrue(category.isFinishing());
    }

    @Test
    public void thePanelsAddButtonPutsTheMealIntoTheDiary() throws Exception {
        // Slot 2 is the Dinner category, and its first meal is "Chicken breast with vegetables".
        MealCategoryActivity category = openSlot(TestApp.<MealCategoriesActivity>openFromHome(R.id.btn_meals), R.id.ll_meal_2);
        tapMeal(category, 0);
        TestApp.click(category, R.id.btn_add);
        DiaryItemActivity diary = (DiaryItemActivity) TestApp.follow(category);
        AddMealFragment form = (AddMealFragment) diary.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(form.isVisible());
        assertEquals("Chicken breast with vegetables", TestApp.text(diary, R.id.ed_meal_title_1));
        // The form shows calories through String.format("%.2f") in the default locale. For
        // example, 450 becomes "450.00" where the decimal mark is a point.
        assertEquals(String.format("%.2f", 450f), TestApp.text(diary, R.id.tv_kcal_1));
        MealType type = (MealType) ((Spinner) diary.findViewById(R.id.spinner_activity_type)).getSelectedItem();
        // The meal type spinner comes preselected to the dinner position of the slot the meal was
        // chosen from.
        assertEquals(MealType.DINNER_POSITION, type.getPosition());

        TestApp.click(diary, R.id.btn_save);
        assertTrue(diary.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(diary).getResultCode());
        // Saving must write exactly one diary entry. It is read back as a MealConsumption carrying
        // the name, calories and type, marked done.
        List<DailyActivity> entries = new DiaryRepository(diary).getAllActivites();
        assertEquals(1, entries.size());
        MealConsumption meal = (MealConsumption) entries.get(0);
        assertEquals("Chicken breast with vegetables", meal.getMealName());
        assertEquals(450f, meal.getKCal(), 0.001);
        assertEquals(MealType.DINNER_POSITION, meal.getMealType().getPosition());
        assertTrue(meal.isDone());
    }

    @Test
    public void theSlotsFollowTheMealTypePositionNotTheRowOrder() throws Exception {
        MealDbRepository meals = new MealDbRepository(TestApp.context());
        // Together, the two updates turn each position p into 6 - p, which reverses the order. For
        // example, a position of 1 becomes 5 and a position of 5 becomes 1.
        meals.mealCategoryDAO.executeRaw("UPDATE mealtype SET position = -position");
        meals.mealCategoryDAO.executeRaw("UPDATE mealtype SET position = 6 + position");

        Activity categories = TestApp.<MealCategoriesActivity>openFromHome(R.id.btn_meals);
        // After the reversal, slot 0 shows Supper and slot 4 shows Breakfast, although the table
        // rows keep their order.
        assertEquals("Supper", TestApp.text(categories, R.id.tv_meal_0));
        assertEquals("Breakfast", TestApp.text(categories, R.id.tv_meal_4));
        MealCategoryActivity category = openSlot(categories, R.id.ll_meal_0);
        assertEquals("Supper", TestApp.text(category, R.id.tv_meal_category_title));
        tapMeal(category, 0);
        // The first meal of the Supper category is "Tuna salad", which shows that the slot opened
        // the category by position.
        assertEquals("Tuna salad", TestApp.text(category, R.id.tv_meal_title));
    }

    @Test
    public void anEmptyCategoryOrCatalogueFinishesItsScreen() throws Exception {
        MealDbRepository meals = new MealDbRepository(TestApp.context());
        // Removes every meal of category 1, so only the first slot's list is empty.
        meals.simpleMealDAO.executeRaw("DELETE FROM simplemeal WHERE category_id = 1");
        Activity categories = TestApp.<MealCategoriesActivity>openFromHome(R.id.btn_meals);
        assertFalse(categories.isFinishing());
        // A category with no meals finishes its screen at once, while the catalogue screen and the
        // other slots are unaffected.
        assertTrue(openSlot(categories, R.id.ll_meal_0).isFinishing());
        assertFalse(openSlot(categories, R.id.ll_meal_1).isFinishing());

        // with four categories the fifth slot opens nothing
        meals.mealCategoryDAO.executeRaw("DELETE FROM mealcategory WHERE id = 5");
        // The catalogue is reopened so that it reads the four remaining categories.
        categories = TestApp.<MealCategoriesActivity>openFromHome(R.id.btn_meals);
        TestApp.click(categories, R.id.ll_meal_4);
        // Clicking the fifth slot starts no activity at all.
        assertNull(shadowOf(categories).getNextStartedActivity());

        meals.mealCategoryDAO.executeRaw("DELETE FROM mealcategory");
        // With no categories left, the catalogue screen finishes itself.
        assertTrue(TestApp.<MealCategoriesActivity>openFromHome(R.id.btn_meals).isFinishing());
    }

    @Test
    public void theLanguageChoosesTheColumnPolishBeingTheUnsuffixedOne() throws Exception {
        // The first meal type is breakfast. Its name is picked by language code, and "fr" has no
        // column of its own, so it falls back to the English name.
        MealType breakfast = new DiaryRepository(TestApp.context()).getMealTypes().get(0);
        assertEquals("Śniadanie", breakfast.getName("pl"));
        assertEquals("Frühstück", breakfast.getName("de"));
        assertEquals("Colazione", breakfast.getName("it"));
        assertEquals("Desayuno", breakfast.getName("es"));
        assertEquals("Breakfast", breakfast.getName("en"));
        assertEquals("Breakfast", breakfast.getName("fr"));
        // The app's language string is "en", which is why the screens above show English names.
        assertEquals("en", TestApp.context().getString(R.string.language));

        // Meal id 1 is the seeded porridge, whose title is picked by language in the same way as
        // the meal-type names.
        SimpleMeal meal = new MealDbRepository(TestApp.context()).simpleMealDAO.queryForId(1);
        assertEquals("Owsianka z jabłkiem", meal.getTitle("pl"));
        assertEquals("Haferbrei mit Apfel", meal.getTitle("de"));
        assertEquals("Porridge with apple", meal.getTitle("en"));
        // a meal without an English title falls back to the Polish one
        assertEquals("Owsianka", new SimpleMeal("Owsianka").getTitle("en"));
    }

    @Test
    public void aDeeplyCreatedCategoryIsStoredWithItsMeals() throws Exception {
        MealDbRepository meals = new MealDbRepository(TestApp.context());
        MealCategory category = new MealCategory();
        category.setMeals(Collections.singletonList(meals.simpleMealDAO.queryForId(1)));
        // Creating the category in a transaction must give it an id and store its meal link, which
        // getSimpleMeals then reads back.
        meals.deeplyCreateCategoryInTransaction(category);

        assertTrue(category.hasId() && meals.categoryExists(category.getId()));
        assertEquals("Porridge with apple", meals.getSimpleMeals(category).get(0).getTitle("en"));
    }
}
