/*
 * Tests BadgeManager's badge rules and how the badges are shown, against a freshly prepared
 * database. Entries are written through DiaryRepository with their execution and creation times
 * set to the same past moment, then applyBadges runs the manager, and the tests read badges back
 * from the entry, the day or the badge tables. names turns a list into its simple class names,
 * sorted and joined by spaces, so "FitGirl SportGirl" doesn't depend on storage order and "" means
 * no badge. The screen tests go from Home to the diary or to My badges and find views by walking
 * the view tree.
 */
package pl.dalvirix.caloricontrol.badge;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.slidinglayer.SlidingLayer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.activity.diary.MyBadgesActivity;
import pl.dalvirix.caloricontrol.db.DatabaseManager;
import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.dialog.BadgeDetailsDialog;
import pl.dalvirix.caloricontrol.fragment.diary.AboutBadgesFragment;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.FullH2O;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.HalfH2O;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.service.BadgeManager;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;
import pl.dalvirix.caloricontrol.view.diary.DayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Badges granted on the diary's refresh and shown as tiles on the day, My badges,
 * then the badge rules by family. Entries are stored as the diary's forms store them, dated on an
 * earlier day and added that day, so they count as past entries.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgesTest {

    /**
     * These fields are set again in setUp for every test.
     */
    private DiaryRepository repo;
    private ExerciseType exerciseType;
    private List<MealType> mealTypes;

    @Before
    public void setUp() throws Exception {
        // Asserting success stops the test here if preparing the database failed.
        assertEquals(DbPreparatorService.RESULT_SUCCESS, TestApp.prepareDatabase());
        repo = new DiaryRepository(TestApp.context());
        // a round rate keeps the burned kcal exact: 50 kg x 1 kcal/kg/min = 50 kcal a minute
        exerciseType = repo.getExerciseTypes().get(0);
        exerciseType.setkCalForKgBurnedPerMinute(1f);
        // Written through the DAO so the stored exercise type carries the new rate, not only this
        // in-memory copy.
        new DatabaseManager().getDbHelper(TestApp.context()).getExerciseTypeDAO().update(exerciseType);
        mealTypes = repo.getMealTypes();
    }

    // ---- entries and read-back ----

    private static DateTime daysAgo(int days, int hour, int minute) {
        // Takes today's local date minus the days at the given wall time, so daysAgo(1, 9, 0) is
        // yesterday at 09:00.
        return new LocalDate().minusDays(days).toDateTime(new LocalTime(hour, minute));
    }

    private static DateTime weeksAgo(int weeks, int dayOfWeek, int hour) {
        // withDayOfWeek moves within the same Monday-first week, so weeksAgo(1, MONDAY, 12) is
        // noon on last week's Monday, whatever today's weekday is.
        return new LocalDate().minusWeeks(weeks).withDayOfWeek(dayOfWeek).toDateTime(new LocalTime(hour, 0));
    }

    /** Stores an entry done at the given time and added then, as the forms leave it. */
    private <T extends DailyActivity> T add(T entry, DateTime when) throws Exception {
        entry.setDateOfExecution(when.toDate());
        entry.setDateOfCreation(when.toDate());
        // The Day is built from the same moment, so the entry is filed under that day; setDone
        // marks it as done.
        entry.setDay(new Day(when.toDate()));
        entry.setDone(true);
        repo.createActivity(entry);
        return entry;
    }

    private ExerciseActivity exercise(long minutes) {
        ExerciseActivity exercise = new ExerciseActivity();
        exercise.setExerciseType(exerciseType);
        exercise.setWeight(50);
        // The duration is stored in milliseconds: 30 minutes is 1,800,000 ms.
        exercise.setDuration(TimeUnit.MINUTES.toMillis(minutes));
        return exercise;
    }

    private MealConsumption meal(int type, float kCal) {
        MealConsumption meal = new MealConsumption();
        meal.setMealName("meal");
        meal.setMealType(mealTypes.get(type));
        // kCal is per meal, so five meals of 240 kcal total 1200.
        meal.setKCal(kCal);
        return meal;
    }

    private static void applyBadges() {
        new BadgeManager(TestApp.context()).applyBadges();
    }

    private static String names(List<? extends Badge> badges) {
        List<String> names = new ArrayList<>();
        for (Badge badge : badges) {
            names.add(badge.getClass().getSimpleName());
        }
        // Sorting makes the result independent of the order in which the DAO returns badges.
        Collections.sort(names);
        return String.join(" ", names);
    }

    private Day day(DateTime when) throws Exception {
        // A Day is built only to get the date in the form Day stores it; the search covers every
        // stored day and can return null when none matches, which the weekly test allows for.
        return Day.findByDate(new Day(when.toDate()).getDate(), repo.dayDao.queryForAll());
    }

    // ---- the diary's refresh grants badges, their tiles show on the day ----

    @Test
    public void diaryRefreshGrantsBadgesShownAsTilesOnTheDay() throws Exception {
        // The activation is stored first, so the diary button is not locked.
        TestApp.activate();
        // Three glasses stay below HalfH2O's four, so yesterday starts with no tiles.
        add(new WaterConsumption(3), daysAgo(1, 9, 0));
        Activity home = TestApp.start(HomeActivity.class);
        TestApp.click(home, R.id.btn_diary);
        DiaryActivity diary = (DiaryActivity) TestApp.follow(home);
        // minBadges 0 just waits for yesterday's row to appear.
        DayView yesterday = awaitDayView(diary, daysAgo(1, 9, 0), 0);
        assertTrue(badgeTiles(yesterday).isEmpty());

        // entries of yesterday; the add form comes back with RESULT_OK and the diary refreshes
        add(new WaterConsumption(5), daysAgo(1, 10, 0));
        add(exercise(30), daysAgo(1, 12, 0));
        add(exercise(30), daysAgo(1, 13, 0));
        // This opens an add form; receiveResult then hands its RESULT_OK back to the diary, whose
        // refresh grants badges for the entries stored above.
        TestApp.click(diary, R.id.ll_action_1);
        Intent form = shadowOf(diary).getNextStartedActivity();
        shadowOf(diary).receiveResult(form, Activity.RESULT_OK, null);
        // Waits until yesterday's row shows at least one tile.
        yesterday = awaitDayView(diary, daysAgo(1, 9, 0), 1);

        // day badges (8 glasses, an hour of exercise), the week's EASYWorker and an exercise's
        // FatKiller (30 min x 50 kcal = 1500 kcal)
        List<Integer> icons = new ArrayList<>();
        for (BadgeView tile : badgeTiles(yesterday)) {
            // getCreatedFromResId gives the drawable resource each tile's image came from, so
            // tiles are matched by icon rather than by text.
            icons.add(shadowOf(((ImageView) tile.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId());
        }
        for (int icon : new int[]{R.drawable.badge_50_h2o, R.drawable.badge_100_h2o, R.drawable.badge_fit_girl,
                R.drawable.badge_easy_worker, R.drawable.badge_fat_killer}) {
            // The icon's resource name goes into the failure message.
            assertTrue("tile " + TestApp.context().getResources().getResourceEntryName(icon), icons.contains(icon));
        }

        // The index in icons matches the tile's index, since both come from the same walk of the
        // row's views.
        BadgeView tile = badgeTiles(yesterday).get(icons.indexOf(R.drawable.badge_easy_worker));
        tile.performClick();
        TestApp.idle();
        DialogFragment dialog = TestApp.fragment(diary, BadgeDetailsDialog.TAG);
        assertEquals(diary.getString(R.string.badge_name_easy_worker),
                ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    /** Waits for the diary's list to show the given day with at least the given badge tiles. */
    private static DayView awaitDayView(Activity diary, DateTime when, int minBadges) throws Exception {
        LocalDate date = when.toLocalDate();
        // Builds the row header as day.month.year with two-digit day and month, so day 5 of month
        // 3 starts "05.03.".
        String header = String.format("%02d.%02d.%d", date.getDayOfMonth(), date.getMonthOfYear(), date.getYear());
        // Allows 30 s because the list fills asynchronously; on timeout it throws instead of
        // returning null.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            TestApp.idle();
            // The whole window is searched on every pass, since rows can be rebuilt between
            // passes.
            for (DayView dayView : find(diary.getWindow().getDecorView(), DayView.class)) {
                TextView dateView = (TextView) dayView.findViewById(R.id.tv_date);
                if (header.equals(dateView.getText().toString()) && badgeTiles(dayView).size() >= minBadges) {
                    return dayView;
                }
            }
        }
        throw new AssertionError("the diary shows no day " + header + " with " + minBadges + " badges");
    }

    private static List<BadgeView> badgeTiles(View dayView) {
        return find(dayView, BadgeView.class);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first, each parent before its children; the root itself counts when it matches.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    // ---- My badges ----

    @Test
    public void myBadgesShowsEarnedBadgesOpensDetailsAndTheAboutLayer() throws Exception {
        TestApp.activate();
        // Eight glasses earn both FullH2O and HalfH2O; badges are applied before My badges opens,
        // so the grid reads them from storage.
        add(new WaterConsumption(8), daysAgo(1, 9, 0));
        applyBadges();
        Activity home = TestApp.start(HomeActivity.class);
        TestApp.click(home, R.id.btn_badges);
        MyBadgesActivity myBadges = (MyBadgesActivity) TestApp.follow(home);

        GridView grid = (GridView) myBadges.findViewById(R.id.gv_badges);
        // The grid holds 20 cells, earned or not.
        assertEquals(20, grid.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        List<String> unmasked = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
            // A hidden mask marks a badge as earned.
            if (cell.findViewById(R.id.iv_disabled_mask).getVisibility() != View.VISIBLE) {
                unmasked.add(titles.get(i));
            }
        }
        String fullH2OName = myBadges.getString(new FullH2O().getNameResId());
        // Exactly these two are unmasked, and in this order.
        assertEquals(List.of(fullH2OName, myBadges.getString(new HalfH2O().getNameResId())), unmasked);

        int fullH2O = titles.indexOf(fullH2OName);
        // The item click passes the cell's index as both position and id.
        grid.performItemClick(grid.getAdapter().getView(fullH2O, null, grid), fullH2O, fullH2O);
        TestApp.idle();
        DialogFragment dialog = TestApp.fragment(myBadges, BadgeDetailsDialog.TAG);
        assertEquals(myBadges.getString(new FullH2O().getDescriptionResId()),
                ((TextView) dialog.getDialog().findViewById(R.id.tv_description)).getText().toString());
        // The details dialog is dismissed so the touches below reach the activity's window.
        dialog.dismiss();
        TestApp.idle();

        // a tap on the closed layer's strip at the right edge opens "about badges"
        SlidingLayer layer = (SlidingLayer) myBadges.findViewById(R.id.sliding_layer);
        assertFalse(layer.isOpened());
        View root = myBadges.getWindow().getDecorView();
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        // x is 4 px inside the window's right edge; y is the middle of the layer's height,
        // measured from its top in the window.
        float x = root.getWidth() - 4, y = at[1] + layer.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later at the same point makes a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
        assertTrue(layer.isOpened());
        AboutBadgesFragment about = TestApp.fragment(myBadges, AboutBadgesFragment.TAG);
        assertNotNull(about);
        TextView details = (TextView) about.getView().findViewById(R.id.tv_details);
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(details.isShown());
        assertFalse(details.getText().toString().isEmpty());
    }

    // ---- the rules, by family; each refresh is run twice so a badge meant once shows once ----

    @Test
    public void perExerciseTheHighestKCalBadgeAboveItsThreshold() throws Exception {
        // minutes x 50 kcal: 200 and 400 are not above FatLoser's and FatBurner's thresholds
        int[] minutes = {4, 5, 8, 9, 12, 13};
        // At 50 kcal a minute these are 200, 250, 400, 450, 600 and 650 kcal; 600 still gives
        // FatBurner and only 650 gives FatKiller, so each exercise keeps only its highest badge.
        String[] expected = {"", "FatLoser", "FatLoser", "FatBurner", "FatBurner", "FatKiller"};
        List<ExerciseActivity> exercises = new ArrayList<>();
        for (int i = 0; i < minutes.length; i++) {
            // One exercise per day, 2 to 7 days ago.
            exercises.add(add(exercise(minutes[i]), daysAgo(2 + i, 12, 0)));
        }
        applyBadges();
        applyBadges();
        for (int i = 0; i < minutes.length; i++) {
            assertEquals(minutes[i] + " min", expected[i],
                    names(repo.exerciseActivityDao.queryForId(exercises.get(i).getId()).getAllBadges()));
        }
    }

    @Test
    public void perWeightReadingKg5WeightLossForADropOfFiveFromThePreviousReading() throws Exception {
        // The drops are 4.5, 5 and 4.5 kg, and only the 5 kg drop earns the badge; from 80 to 70.5
        // is 9.5 kg, yet it counts nothing, since only the previous reading is compared.
        float[] readings = {80f, 75.5f, 70.5f, 66f};
        String[] expected = {"", "", "Kg5WeightLoss", ""};
        List<WeightMeasurement> measurements = new ArrayList<>();
        for (int i = 0; i < readings.length; i++) {
            // The oldest reading comes first: 80 kg is 10 days ago.
            measurements.add(add(new WeightMeasurement(readings[i]), daysAgo(10 - i, 8, 0)));
        }
        applyBadges();
        applyBadges();
        for (int i = 0; i < readings.length; i++) {
            assertEquals(readings[i] + " kg", expected[i],
                    names(repo.weightMeasurementDao.queryForId(measurements.get(i).getId()).getAllBadges()));
        }
    }

    @Test
    public void perDayBadgesAtTheirThresholds() throws Exception {
        add(new HeightMeasurement(200f), daysAgo(40, 8, 0)); // BMI = weight / 4
        List<String> expected = new ArrayList<>();
        // n is the day offset, starting at 2 and advanced once per day used, so expected entry i
        // belongs to day 2 + i.
        int n = 2;
        // exercise hours: 04:00-07:59 early, from 20:00 late
        add(exercise(1), daysAgo(n++, 7, 59));
        expected.add("EarlyExercise");
        // 08:00 and 19:59 on one day are both outside the early and late hours, so that day gets
        // "".
        add(exercise(1), daysAgo(n, 8, 0));
        add(exercise(1), daysAgo(n++, 19, 59));
        expected.add("");
        add(exercise(1), daysAgo(n++, 20, 0));
        expected.add("LateExercise");
        // an hour of exercise in the day for FitGirl, three for SportGirl
        for (int[] split : new int[][]{{30, 29}, {30, 30}, {90, 89}, {90, 90}}) {
            add(exercise(split[0]), daysAgo(n, 9, 0));
            add(exercise(split[1]), daysAgo(n++, 14, 0));
        }
        Collections.addAll(expected, "", "FitGirl", "FitGirl", "FitGirl SportGirl");
        // PerfectDiet: five meal types, 1200 kcal at most; five meals of one type are one type
        for (float[] diet : new float[][]{{0, 1, 2, 3, 4, 1200}, {0, 1, 2, 3, 4, 1201}, {0, 0, 0, 0, 0, 1000}}) {
            for (int i = 0; i < 5; i++) {
                add(meal((int) diet[i], diet[5] / 5), daysAgo(n, 8 + i, 0));
            }
            n++;
        }
        Collections.addAll(expected, "PerfectDiet", "", "");
        // PerfectBMI: 19.5 to 21.5, with the height read as a height
        for (float weight : new float[]{77.9f, 78f, 86f, 86.1f}) {
            add(new WeightMeasurement(weight), daysAgo(n++, 8, 0));
        }
        Collections.addAll(expected, "", "PerfectBMI", "PerfectBMI", "");
        // glasses of water in the day: 4 for HalfH2O, 8 for FullH2O
        for (int[] glasses : new int[][]{{3}, {3, 1}, {7}, {4, 4}}) {
            for (int i = 0; i < glasses.length; i++) {
                add(new WaterConsumption(glasses[i]), daysAgo(n, 8 + i, 0));
            }
            n++;
        }
        Collections.addAll(expected, "", "HalfH2O", "HalfH2O", "FullH2O HalfH2O");

        applyBadges();
        applyBadges();
        for (int i = 0; i < expected.size(); i++) {
            // Each day's daily badges are read from its stored row, found by its 08:00 moment.
            assertEquals("day " + (2 + i), expected.get(i), names(day(daysAgo(2 + i, 8, 0)).getAllDailyBadges()));
        }
    }

    @Test
    public void perWeekBadgesAtTheirThresholds() throws Exception {
        List<String> expected = new ArrayList<>();
        int week = 1;
        // past exercises in the week: 2 EASYWorker, 4 MEDIUMWorker, 6 HARDWorker
        for (int count = 1; count <= 6; count++, week++) {
            for (int i = 0; i < count; i++) {
                add(exercise(1), weeksAgo(week, DateTimeConstants.MONDAY + i, 12));
            }
        }
        Collections.addAll(expected, "", "EASYWorker", "EASYWorker", "EASYWorker MEDIUMWorker",
                "EASYWorker MEDIUMWorker", "EASYWorker HARDWorker MEDIUMWorker");
        // Roznorodnosc: three kinds of entries in the week
        add(new WaterConsumption(1), weeksAgo(week, DateTimeConstants.MONDAY, 12));
        // week++ runs after this call, so this week has only water and weight, two kinds, and
        // earns nothing; the next week adds a waist reading and earns Roznorodnosc.
        add(new WeightMeasurement(70f), weeksAgo(week++, DateTimeConstants.FRIDAY, 12));
        add(new WaterConsumption(1), weeksAgo(week, DateTimeConstants.MONDAY, 12));
        add(new WeightMeasurement(70f), weeksAgo(week, DateTimeConstants.FRIDAY, 12));
        add(new WaistMeasurement(70f), weeksAgo(week++, DateTimeConstants.SUNDAY, 12));
        Collections.addAll(expected, "", "Roznorodnosc");
        // FoodControl: a whole week of days with three meals each; a day with two, or a day
        // missing, fails it
        for (int[] mealsPerDay : new int[][]{{3, 3, 3, 3, 3, 3, 3}, {3, 3, 2, 3, 3, 3, 3}, {3, 3, 3, 3, 3, 3, 0}}) {
            for (int day = 0; day < 7; day++) {
                for (int i = 0; i < mealsPerDay[day]; i++) {
                    // The i-th meal of a day uses meal type i at 08:00 + i hours.
                    add(meal(i, 300), weeksAgo(week, DateTimeConstants.MONDAY + day, 8 + i));
                }
            }
            week++;
        }
        Collections.addAll(expected, "FoodControl", "", "");

        applyBadges();
        applyBadges();
        for (int i = 0; i < expected.size(); i++) {
            List<Badge> weekly = new ArrayList<>();
            for (int day = 0; day < 7; day++) {
                // A weekly badge may sit on any day of its week, so all seven days are gathered,
                // skipping days with no stored row.
                Day stored = day(weeksAgo(1 + i, DateTimeConstants.MONDAY + day, 12));
                if (stored != null) {
                    weekly.addAll(stored.getAllWeeklyBadges());
                }
            }
            assertEquals("week " + (1 + i), expected.get(i), names(weekly));
        }
    }

    @Test
    public void oneTimeBadgesAtTheirThresholds() throws Exception {
        BadgeRepository badges = new BadgeRepository(TestApp.context());
        // Starting 150 days back keeps the entry three months later still in the past.
        DateTime first = daysAgo(150, 12, 0);
        add(new WeightMeasurement(80f), first);
        // 80 to 79 kg is a drop of exactly 1 kg, which is not enough.
        add(new WeightMeasurement(79f), first.plusDays(1));
        for (int i = 0; i < 9; i++) {
            MealConsumption meal = meal(0, 100);
            meal.setImagePath("/photos/" + i + ".jpg");
            add(meal, first.plusDays(2).plusHours(i));
        }
        // This entry lands exactly three months after the first, which is not enough for
        // FitLifestyle.
        add(new WaterConsumption(1), first.plusMonths(3));
        applyBadges();
        // a drop of exactly 1 kg, nine photos, an entry exactly three months after the first
        assertEquals(0, badges.first1KgWeightLossDAO.countOf());
        assertEquals(0, badges.photoShooterDAO.countOf());
        assertEquals(0, badges.fitLifestyleDAO.countOf());

        // 78.9 kg is 1.1 kg below the first reading of 80 but only 0.1 below 79, so the drop is
        // measured from the first reading.
        add(new WeightMeasurement(78.9f), first.plusDays(3));
        applyBadges();
        applyBadges();
        assertEquals(1, badges.first1KgWeightLossDAO.countOf());
        assertEquals(0, badges.fitLifestyleDAO.countOf());

        // The tenth photo brings the count to ten, which earns PhotoShooter.
        MealConsumption tenth = meal(0, 100);
        tenth.setImagePath("/photos/9.jpg");
        add(tenth, first.plusDays(4));
        // One minute past three months after the first entry earns FitLifestyle.
        add(new WaterConsumption(1), first.plusMonths(3).plusMinutes(1));
        // a one-time badge is stored once, however often the diary refreshes
        for (int i = 0; i < 3; i++) {
            applyBadges();
        }
        // After three more refreshes each one-time table still holds a single row.
        assertEquals(1, badges.first1KgWeightLossDAO.countOf());
        assertEquals(1, badges.photoShooterDAO.countOf());
        // FitLifestyle reads its own table, not Kg1OneTimeWeightLoss's
        assertEquals(1, badges.fitLifestyleDAO.countOf());
    }
}
