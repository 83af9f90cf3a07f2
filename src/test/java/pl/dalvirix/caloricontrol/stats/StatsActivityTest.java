/*
 * Opens the stats screen from home after filling the diary through Diary, and compares each figure
 * view's text with values worked out from those entries. It then enters a height through the
 * number picker dialog and checks that the height is stored and that the height and BMI figures
 * refresh. The other tests cover an empty diary, where every figure reads "..." and the weight
 * chart is gone, and a single weight with a height, which gives a BMI but no weight change. setUp
 * prepares the database and calls TestApp.activate before each test.
 */
package pl.dalvirix.caloricontrol.stats;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.stats.StatsActivity;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;

import static org.junit.Assert.assertEquals;

/** The stats screen's figures and the height picker. */
@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    /**
     * Text views of the figures the empty-diary test expects to read "...".
     */
    private static final int[] FIGURES = {R.id.tv_height_1, R.id.tv_daily_water_consumption_1, R.id.tv_bmi_1,
            R.id.tv_whr_1, R.id.tv_daily_kcal_consumption_1, R.id.tv_daily_kcal_burn_1, R.id.tv_weight_change_1};

    @Before
    public void setUp() throws Exception {
        assertEquals(DbPreparatorService.RESULT_SUCCESS, TestApp.prepareDatabase());
        TestApp.activate();
    }


    @Test
    public void showsFiguresFromTheDiaryAndTheHeightPickedRefreshesHeightAndBmi() throws Exception {
        DiaryRepository repository = new DiaryRepository(TestApp.context());
        DateTime today = new DateTime();
        DateTime yesterday = today.minusDays(1);
        DateTime twoDaysAgo = today.minusDays(2);
        // entered out of date order: the figures take the newest by date
        Diary.weight(78.5f, today);
        Diary.weight(80f, yesterday);
        Diary.add(new WaistMeasurement(80f), today);
        // The newest waist, 80 from today, and the newest hips, 100 from yesterday, give the 0.8
        // WHR asserted below; the older 84 waist is not used.
        Diary.add(new WaistMeasurement(84f), twoDaysAgo);
        Diary.add(new HipsMeasurement(100f), yesterday);
        // Water totals 4 + 2 = 6, and over three days with entries that gives the 2.0 per day
        // asserted below.
        Diary.add(new WaterConsumption(4), today);
        Diary.add(new WaterConsumption(2), yesterday);
        MealType mealType = repository.getMealTypes().get(0);
        // 500 kcal today and 700 kcal yesterday total 1200, which over three days gives the 400
        // asserted below.
        for (float kcal : new float[]{500f, 700f}) {
            MealConsumption meal = new MealConsumption();
            meal.setMealType(mealType);
            meal.setMealName("meal");
            meal.setKCal(kcal);
            Diary.add(meal, kcal == 500f ? today : yesterday);
        }
        ExerciseActivity exercise = new ExerciseActivity();
        exercise.setExerciseType(repository.getExerciseTypes().get(0));
        exercise.setWeight(80f);
        // Thirty minutes in milliseconds; the expected burn is 80 kg × rate × 30 minutes, divided
        // over the three days.
        exercise.setDuration(30 * 60000L);
        Diary.add(exercise, yesterday);
        // The rate comes from the first seed exercise type, so the expected burn is computed here
        // and not fixed.
        double rate = exercise.getExerciseType().getkCalForKgBurnedPerMinute();

        StatsActivity stats = TestApp.openFromHome(R.id.btn_stats);
        // three days hold entries (the oldest a waist alone): each average is over three days
        assertEquals("...", TestApp.text(stats, R.id.tv_height_1));
        assertEquals(String.format("%.1f", 2.0f), TestApp.text(stats, R.id.tv_daily_water_consumption_1));
        assertEquals("...", TestApp.text(stats, R.id.tv_bmi_1));
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.tv_bmi_2).getVisibility());
        assertEquals(String.format("%.2f", 0.8f), TestApp.text(stats, R.id.tv_whr_1));
        assertEquals(String.format("%.2f", 400f), TestApp.text(stats, R.id.tv_daily_kcal_consumption_1));
        assertEquals(String.format("%.2f", (float) (80 * rate * 30) / 3), TestApp.text(stats, R.id.tv_daily_kcal_burn_1));
        // Weight change is the newest weight minus the one before it by date, 78.5 − 80 = −1.5,
        // even though the 80 was entered second.
        assertEquals(String.format("%.2f", -1.5f), TestApp.text(stats, R.id.tv_weight_change_1));

        TestApp.click(stats, R.id.btn_height);
        // The picker is found under the builder's DIALOG_TAG, and its input and OK views are
        // reached by their tags.
        DialogFragment picker = TestApp.fragment(stats, NumberPickerBuilder.DIALOG_TAG);
        ((EditText) picker.getView().findViewWithTag("number_input")).setText("180");
        picker.getView().findViewWithTag("ok").performClick();
        TestApp.idle();

        List<HeightMeasurement> heights = repository.heightMeasurementDao.queryForAll();
        assertEquals(1, heights.size());
        assertEquals(180f, heights.get(0).getValue(), 0f);
        assertEquals(String.format("%.1f", 180f), TestApp.text(stats, R.id.tv_height_1));
        // BMI uses the newest weight and the height in metres: 78.5 / (1.8 × 1.8) ≈ 24.23.
        assertEquals(String.format("%.2f", 78.5f / (1.8f * 1.8f)), TestApp.text(stats, R.id.tv_bmi_1));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.tv_bmi_2).getVisibility());
        assertEquals("kg/m2", TestApp.text(stats, R.id.tv_bmi_2));
    }

    @Test
    public void anEmptyDiaryShowsDotsForEveryFigureAndNoChart() throws Exception {
        StatsActivity stats = TestApp.openFromHome(R.id.btn_stats);
        for (int id : FIGURES) {
            assertEquals("...", TestApp.text(stats, id));
        }
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.tv_bmi_2).getVisibility());
        // With no readings the chart frame is GONE, not INVISIBLE.
        assertEquals(View.GONE, stats.findViewById(R.id.fl_weight_chart).getVisibility());
    }

    @Test
    public void oneWeightGivesBmiButNoWeightChange() throws Exception {
        Diary.weight(90f, new DateTime());
        // A height dated three days back still counts, so BMI = 90 / (1.5 × 1.5) = 40.
        Diary.add(new HeightMeasurement(150f), new DateTime().minusDays(3));
        StatsActivity stats = TestApp.openFromHome(R.id.btn_stats);
        assertEquals(String.format("%.2f", 40f), TestApp.text(stats, R.id.tv_bmi_1));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.tv_bmi_2).getVisibility());
        // With only one weight there is nothing to compare it against, so the change reads "...".
        assertEquals("...", TestApp.text(stats, R.id.tv_weight_change_1));
    }
}
