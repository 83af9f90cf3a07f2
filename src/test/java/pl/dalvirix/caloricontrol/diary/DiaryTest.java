/*
 * Drives the diary as a user would: from HomeActivity into DiaryActivity, through the four entry
 * forms in DiaryItemActivity, and into the tile details in a sliding layer. Results are checked
 * both on screen and through DiaryRepository. The diary loads and refreshes asynchronously, so
 * waitUntil polls a condition while running the paused main looper. Pickers are filled through
 * views found by their tags, and form results are handed back to the diary explicitly. The repo
 * field is rebuilt before each test, and the diary field is set by openDiary. Any fixed Joda clock
 * is reset after each test.
 */
package pl.dalvirix.caloricontrol.diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.slidinglayer.SlidingLayer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.PhotoFragment;
import pl.dalvirix.caloricontrol.fragment.actions.DailyActivityActionsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.DaysListFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.DailyActivityRootFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.*;
import pl.dalvirix.caloricontrol.model.diary.*;
import pl.dalvirix.caloricontrol.model.meal.Meal;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.DailyActivityTileView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The diary, its forms, tiles, details and their actions; the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Rebuilt in each setUp; tests use it both to seed entries directly and to read back what a
     * form or the diary stored.
     */
    private DiaryRepository repo;
    /**
     * Null until openDiary runs; list(), shown(), openForm() and the details helpers all read
     * through it.
     */
    private DiaryActivity diary;

    @Before
    public void setUp() throws Exception {
        // Each test expects prepareDatabase to report 1 before it does anything else.
        assertEquals(1, TestApp.prepareDatabase());
        TestApp.activate();
        repo = new DiaryRepository(TestApp.context());
    }

    @After
    public void tearDown() {
        // Undoes DateTimeUtils.setCurrentMillisFixed from the planned-meal test; without this,
        // later tests would see that frozen time through Joda.
        DateTimeUtils.setCurrentMillisSystem();
    }

    // ---- helpers: a user's taps and the host's part ----

    private static void waitUntil(String what, BooleanSupplier done) throws Exception {
        // The condition is checked before any waiting, so a state that already holds returns at
        // once. Otherwise each round sleeps 10 ms of real time for background work, then runs
        // main-looper tasks due within 50 ms.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Home (activated) -> btn_diary -> DiaryActivity, its first refresh done. */
    private void openDiary() throws Exception {
        Activity home = TestApp.start(HomeActivity.class);
        TestApp.click(home, R.id.btn_diary);
        diary = (DiaryActivity) TestApp.follow(home);
        // A refresh is finished once the list fragment has a view, its progress bar is hidden, and
        // either the empty text or the day list shows.
        waitUntil("the day list", () -> {
            DaysListFragment list = TestApp.fragment(diary, DaysListFragment.TAG);
            return list != null && list.getView() != null && !visible(list.getView(), R.id.pb)
                    && (visible(list.getView(), R.id.tv_no_entries) || visible(list.getView(), R.id.lv_days));
        });
    }

    private static boolean visible(View root, int id) {
        View view = root.findViewById(id);
        // A view missing from the layout counts as not visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private ListView list() {
        return (ListView) diary.findViewById(R.id.lv_days);
    }

    /** The dates of the days shown, then the entries' tiles, newest day first. */
    private List<View> shown(boolean tilesOfEntries) {
        List<View> shown = new ArrayList<>();
        // Visibility is rechecked on every step, so a hidden list gives an empty result. Only the
        // rows the ListView currently has as children are read, not every adapter item. Other
        // children of a row's rl_tiles group are skipped, keeping only DailyActivityTileView
        // tiles.
        for (int i = 0; list().getVisibility() == View.VISIBLE && i < list().getChildCount(); i++) {
            ViewGroup grid = (ViewGroup) list().getChildAt(i).findViewById(R.id.rl_tiles);
            if (!tilesOfEntries) {
                shown.add(list().getChildAt(i).findViewById(R.id.tv_date));
            }
            for (int j = 0; tilesOfEntries && j < grid.getChildCount(); j++) {
                if (grid.getChildAt(j) instanceof DailyActivityTileView) {
                    shown.add(grid.getChildAt(j));
                }
            }
        }
        return shown;
    }

    private String dates() {
        // The dates of the visible rows joined by single spaces, e.g. "dd.MM.yyyy dd.MM.yyyy" for
        // two rows, with the trailing space trimmed.
        StringBuilder dates = new StringBuilder();
        for (View date : shown(false)) {
            dates.append(((TextView) date).getText()).append(' ');
        }
        return dates.toString().trim();
    }

    private void waitForTiles(int count) throws Exception {
        // Waits for exactly this many tiles; more tiles never end the wait.
        waitUntil(count + " tiles", () -> shown(true).size() == count);
    }

    /** One of the diary's four action buttons -> DiaryItemActivity and its form. */
    private DiaryItemActivity openForm(int actionId) throws Exception {
        // In these tests ll_action_1 opens the water form, ll_action_2 the body measurements,
        // ll_action_3 the exercise form and ll_action_4 the meal form.
        TestApp.click(diary, actionId);
        return (DiaryItemActivity) TestApp.follow(diary);
    }

    private static Fragment form(DiaryItemActivity item) {
        return item.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static View view(DiaryItemActivity item, int id) {
        return form(item).getView().findViewById(id);
    }

    private static String text(DiaryItemActivity item, int id) {
        return ((TextView) view(item, id)).getText().toString();
    }

    /** Clicks a form's field, fills the picker it opens (views found by their tags), taps OK. */
    private static void pick(DiaryItemActivity item, int fieldId, String dialogTag, Object... tagValue) {
        // tagValue holds pairs of a tag and a value. A LocalDate goes to a DatePicker, with the
        // month lowered by one because DatePicker months start at 0. An Integer hour goes to a
        // TimePicker, whose minute is set to 0. A String goes to an EditText. For example,
        // ("number_input", "72.5") types 72.5.
        view(item, fieldId).performClick();
        // The dialog is added on the main looper, so it only appears in the child fragment manager
        // after this idle.
        TestApp.idle();
        DialogFragment dialog = (DialogFragment) form(item).getChildFragmentManager().findFragmentByTag(dialogTag);
        View root = dialog.getDialog().getWindow().getDecorView();
        for (int i = 0; i < tagValue.length; i += 2) {
            View input = root.findViewWithTag(tagValue[i]);
            if (input instanceof DatePicker) {
                LocalDate date = (LocalDate) tagValue[i + 1];
                ((DatePicker) input).updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
            } else if (input instanceof TimePicker) {
                ((TimePicker) input).setHour((Integer) tagValue[i + 1]);
                ((TimePicker) input).setMinute(0);
            } else {
                ((EditText) input).setText((String) tagValue[i + 1]);
            }
        }
        root.findViewWithTag("ok").performClick();
        TestApp.idle();
    }

    /** Taps the form's save; true when it closed with RESULT_OK, which is handed to the diary. */
    private boolean save(DiaryItemActivity item) throws Exception {
        view(item, R.id.btn_save).performClick();
        TestApp.idle();
        // A form that refused its input, for example with a toast, stays open; its result is then
        // neither read nor forwarded.
        if (!item.isFinishing()) {
            return false;
        }
        // Robolectric does not route the finished form's result to the diary by itself, so the
        // result code is delivered here, as onActivityResult would receive it.
        shadowOf(diary).receiveResult(new Intent(diary, DiaryItemActivity.class), shadowOf(item).getResultCode(), null);
        TestApp.idle();
        return shadowOf(item).getResultCode() == Activity.RESULT_OK;
    }

    /** Taps a tile and waits for the new details in the sliding layer. */
    private Fragment openDetails(int tile) throws Exception {
        // Keeping the previous details fragment makes the wait require a new instance, not the one
        // left over from an earlier tap.
        Fragment before = details();
        shown(true).get(tile).performClick();
        waitUntil("the details", () -> details() != null && details() != before && details().getView() != null);
        return details();
    }

    private Fragment details() {
        DailyActivityRootFragment root = TestApp.fragment(diary, DailyActivityRootFragment.TAG);
        // The details live in the root fragment's own container, so there are none while no root
        // fragment is attached.
        return root == null ? null : root.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private View actionsView() {
        Fragment actions = details().getChildFragmentManager().findFragmentByTag(DailyActivityActionsFragment.TAG);
        return actions == null ? null : actions.getView();
    }

    /** Opens a tile's details; the action buttons they show, as "DELETE EDIT ACKNOWLEDGE PHOTO". */
    private String actionsOf(int tile) throws Exception {
        openDetails(tile);
        StringBuilder shown = new StringBuilder();
        int[] ids = {R.id.btn_remove, R.id.btn_edit, R.id.btn_done, R.id.btn_photo_view};
        String[] names = {"DELETE", "EDIT", "ACKNOWLEDGE", "PHOTO"};
        for (int i = 0; i < ids.length; i++) {
            shown.append(actionsView() != null && visible(actionsView(), ids[i]) ? " " + names[i] : "");
        }
        return shown.toString().trim();
    }

    private void tapAction(int id) {
        actionsView().findViewById(id).performClick();
        TestApp.idle();
    }

    private static <T extends DailyActivity> T at(T entry, Date when) {
        // Execution time and Day are set from the same date, so the entry lands in that date's
        // row.
        entry.setDateOfExecution(when);
        entry.setDay(new Day(when));
        return entry;
    }

    /**
     * Always 250 kcal and the first meal type; the done flag decides whether a refresh after its
     * time removes it, as the refresh test shows.
     */
    private MealConsumption meal(String name, Date when, boolean done) {
        MealConsumption meal = at(new MealConsumption(), when);
        meal.setMealName(name);
        meal.setKCal(250f);
        meal.setMealType(repo.getMealTypes().get(0));
        meal.setDone(done);
        return meal;
    }

    private static Date hoursFromNow(int hours) {
        // Built from Joda's clock, so it follows any time fixed with DateTimeUtils.
        return new DateTime().plusHours(hours).toDate();
    }

    @Test
    public void diaryListsDaysWithEntriesNewestFirstAndLoadsOlderOnScroll() throws Exception {
        openDiary();
        // With an empty database, the first refresh ends on the no-entries text.
        assertTrue(visible(diary.findViewById(R.id.container_diary), R.id.tv_no_entries));

        repo.createActivity(new WaterConsumption(1));
        repo.createActivity(new WeightMeasurement(80f, new DateTime().minusDays(1).toDate()));
        // Days 0 to 29 hold entries (today, yesterday, then days 2 to 29), which is 30 rows. Days
        // 35 to 38 add 4 more, so 34 are expected after the older days load.
        for (int day = 2; day < 39; day++) {
            // days 30 to 34 hold only missed meals, which the refresh deletes: a gap of five days
            Date date = new DateTime().minusDays(day).toDate();
            repo.createActivity(day < 30 || day > 34 ? at(new WaterConsumption(1), date) : meal("missed", date, false));
        }
        openDiary();
        waitUntil("the newest days", () -> dates().startsWith(new LocalDate().toString("dd.MM.yyyy")
                + " " + new LocalDate().minusDays(1).toString("dd.MM.yyyy")));
        assertEquals(30, list().getAdapter().getCount());
        // Selecting row 29, the last loaded, is what triggers the load of older days in this test.
        list().setSelection(29);
        waitUntil("older days", () -> list().getAdapter().getCount() == 34);

        // a change reported while the list shows: the list is told at once that its days are
        // gone, and the latest days come back
        ((DaysListFragment) TestApp.fragment(diary, DaysListFragment.TAG)).onDataHasChanged();
        assertEquals(0, list().getCount());
        waitUntil("the latest days", () -> list().getAdapter().getCount() == 30);
    }

    @Test
    public void waterFormSavesTheGlassesOnThePickedDay() throws Exception {
        openDiary();
        DiaryItemActivity item = openForm(R.id.ll_action_1);
        view(item, R.id.btn_add).performClick();
        view(item, R.id.btn_add).performClick();
        view(item, R.id.btn_subtract).performClick();
        // Two adds and one subtract leave the form showing 2 glasses.
        assertEquals("2", text(item, R.id.tv_glasses_count));
        LocalDate yesterday = new LocalDate().minusDays(1);
        pick(item, R.id.tv_date_1, "fragment_date_picker_name", "date_picker", yesterday);
        assertTrue(save(item));

        waitForTiles(1);
        WaterConsumption water = (WaterConsumption) repo.getAllActivites().get(0);
        assertEquals(2, water.getGlasses());
        // Exactly one day row is expected, and it is the picked day, not today.
        assertEquals(yesterday.toString("dd.MM.yyyy"), dates());
    }

    @Test
    public void weightFormSavesEachFilledFieldAsItsOwnMeasurement() throws Exception {
        openDiary();
        DiaryItemActivity item = openForm(R.id.ll_action_2);
        pick(item, R.id.tv_weight_1_1, "number_dialog", "number_input", "72.5");
        pick(item, R.id.tv_hip_size_1, "number_dialog", "number_input", "98");
        assertTrue(save(item));

        // Weight and hips are each stored as a separate entry, so two tiles and two rows are
        // expected.
        waitForTiles(2);
        List<DailyActivity> saved = repo.getAllActivites();
        assertEquals(2, saved.size());
        assertEquals(72.5f, ((WeightMeasurement) saved.get(0)).getValue(), 0.001f);
        // The checks expect the weight to be read back first and the hips second.
        assertEquals(98f, ((HipsMeasurement) saved.get(1)).getValue(), 0.001f);
    }

    @Test
    public void exerciseFormWantsAWeightFirstThenCountsKcalFromIt() throws Exception {
        openDiary();
        DiaryItemActivity item = openForm(R.id.ll_action_3);
        // With no weight stored, the form shows only its notice and hides the exercise fields.
        assertTrue(visible(form(item).getView(), R.id.tv_no_weight_measurement));
        assertFalse(visible(form(item).getView(), R.id.rl_add_exercise_content));
        item.finish();

        // A weight from an hour ago is what the exercise form then uses as the body weight for
        // kcal.
        repo.createActivity(new WeightMeasurement(80f, hoursFromNow(-1)));
        item = openForm(R.id.ll_action_3);
        assertFalse(visible(form(item).getView(), R.id.tv_no_weight_measurement));
        ((Spinner) view(item, R.id.spinner_activity_type)).setSelection(1);
        TestApp.idle();
        pick(item, R.id.tv_length_1, "hms_dialog", "hours", "0", "minutes", "30", "seconds", "15");
        ExerciseType type = repo.getExerciseTypes().get(1);
        assertEquals("00:30:15", text(item, R.id.tv_length_1));
        // Kcal is expected from whole minutes only: weight × rate × 30, with the 15 seconds left
        // out. For example, a rate of 0.1 gives 80 × 0.1 × 30 = 240, shown as "240.00".
        assertEquals(String.format("%.2f", 80 * type.getkCalForKgBurnedPerMinute() * 30),
                text(item, R.id.tv_kcal_1));
        assertTrue(save(item));

        // The second tile is the exercise itself; the first is the seeded weight, so the exercise
        // is read at index 1.
        waitForTiles(2);
        ExerciseActivity exercise = (ExerciseActivity) repo.getAllActivites().get(1);
        assertEquals(type, exercise.getExerciseType());
        // The stored duration does include the seconds: 30 × 60000 + 15000 = 1,815,000 ms.
        assertEquals(30 * 60000 + 15000, exercise.getDuration());
        assertEquals(80f, exercise.getWeight(), 0.001f);
        assertTrue(exercise.isDone());
    }

    @Test
    public void mealFormTakesACatalogueMealOfTheTypeAndSavesIt() throws Exception {
        openDiary();
        DiaryItemActivity item = openForm(R.id.ll_action_4);
        ((Spinner) view(item, R.id.spinner_activity_type)).setSelection(2);
        TestApp.idle();
        MealType type = repo.getMealTypes().get(2);
        Meal first = repo.getMealCategoryByMealType(type).getMeals().get(0);

        view(item, R.id.btn_select_meal).performClick();
        TestApp.idle();
        // Choosing item 0 of the meal list is expected to fill in the first catalogue meal of the
        // selected type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestApp.idle();
        assertEquals(first.getName(), text(item, R.id.ed_meal_title_1));
        assertEquals(String.format("%.2f", (float) first.getKcal()), text(item, R.id.tv_kcal_1));

        // Typing a kcal value afterwards overrides the catalogue kcal.
        pick(item, R.id.tv_kcal_1, "number_dialog", "number_input", "350");
        ((EditText) view(item, R.id.ed_meal_description)).setText("with salad");
        assertTrue(save(item));

        waitForTiles(1);
        MealConsumption meal = (MealConsumption) repo.getAllActivites().get(0);
        assertEquals(type, meal.getMealType());
        assertEquals(first.getName(), meal.getMealName());
        assertEquals(350f, meal.getKCal(), 0.001f);
        assertEquals("with salad", meal.getDescription());
    }

    @Test
    public void plannedMealIsSavedNotDoneAndAcknowledgedOnItsDay() throws Exception {
        LocalDate day = new LocalDate().plusDays(2);
        openDiary();
        DiaryItemActivity item = openForm(R.id.ll_action_4);
        ((EditText) view(item, R.id.ed_meal_title_1)).setText("Planned supper");
        pick(item, R.id.tv_kcal_1, "number_dialog", "number_input", "400");
        pick(item, R.id.tv_date_1, "fragment_date_picker_name", "date_picker", day);
        pick(item, R.id.tv_time_1, "fragment_time_picker_name", "time_picker", 20);
        assertTrue(save(item));
        waitForTiles(1);
        // Saved for a later day, the meal is stored as not done, and its details offer no
        // ACKNOWLEDGE.
        assertFalse(((MealConsumption) repo.getAllActivites().get(0)).isDone());
        assertEquals("DELETE EDIT", actionsOf(0));

        // its day comes (Joda's clock, which the day checks read; the entry is due at 20:00)
        diary.onBackPressed();
        DateTimeUtils.setCurrentMillisFixed(day.toDateTime(new LocalTime(8, 0)).getMillis());
        // At 08:00 on the meal's day, ACKNOWLEDGE is offered even though the entry is due at
        // 20:00.
        assertEquals("DELETE EDIT ACKNOWLEDGE", actionsOf(0));
        tapAction(R.id.btn_done);
        waitUntil("done", () -> ((MealConsumption) repo.getAllActivites().get(0)).isDone());
        // Acknowledging also closes the sliding layer.
        assertFalse(((SlidingLayer) diary.findViewById(R.id.sliding_layer)).isOpened());
    }

    @Test
    public void eachTileOpensTheDetailsOfItsTypeAndBackClosesThem() throws Exception {
        repo.createActivity(new WaterConsumption(3));
        repo.createActivity(new WeightMeasurement(70f, hoursFromNow(-1)));
        repo.createActivity(meal("Soup", hoursFromNow(-1), true));
        ExerciseActivity exercise = at(new ExerciseActivity(), hoursFromNow(-1));
        exercise.setExerciseType(repo.getExerciseTypes().get(0));
        exercise.setDone(true);
        // The exercise gets a real PNG file, so its details can be checked for a decoded photo.
        File photo = new File(TestApp.context().getFilesDir(), "run.png");
        writeImage(photo);
        exercise.setImagePath(photo.getAbsolutePath());
        repo.createActivity(exercise);
        openDiary();
        waitForTiles(4);

        SlidingLayer layer = (SlidingLayer) diary.findViewById(R.id.sliding_layer);
        List<Class<?>> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Fragment details = openDetails(i);
            shown.add(details.getClass());
            if (details instanceof ExerciseActivityDetailsFragment) {
                waitUntil("its photo", () -> photo(details.getView(), R.id.iv_bg));
            }
            assertTrue(layer.isOpened());
            diary.onBackPressed();
            assertFalse(layer.isOpened());
        }
        // Tile order is not asserted; it only matters that each of the four detail types was
        // opened once.
        assertTrue(shown.containsAll(Arrays.asList(WaterConsumptionDetailsFragment.class,
                BodyPartMeasurementDetailsFragment.class, MealConsumptionDetailsFragment.class,
                ExerciseActivityDetailsFragment.class)));
        // Each back press closed the layer; none of them finished the diary.
        assertFalse(diary.isFinishing());

        // a tap, and the user leaves the screen before the details come
        Fragment before = TestApp.fragment(diary, DailyActivityRootFragment.TAG);
        shown(true).get(0).performClick();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(diary);
        host.callActivityOnSaveInstanceState(diary, new Bundle());
        host.callActivityOnStop(diary);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the host pauses, saves state and stops the diary, the fragment under the root tag
        // is expected to be a different instance from the one seen before the tap.
        assertNotSame(before, TestApp.fragment(diary, DailyActivityRootFragment.TAG));
    }

    @Test
    public void editOpensTheFormPrefilledAndSavingUpdatesTheEntry() throws Exception {
        // Created now, so it was created today and its details offer EDIT.
        repo.createActivity(meal("Porridge", hoursFromNow(0), true));
        openDiary();
        waitForTiles(1);
        openDetails(0);
        tapAction(R.id.btn_edit);
        DiaryItemActivity item = (DiaryItemActivity) TestApp.follow(diary);
        assertEquals("Porridge", text(item, R.id.ed_meal_title_1));
        assertEquals(String.format("%.2f", 250f), text(item, R.id.tv_kcal_1));
        pick(item, R.id.tv_kcal_1, "number_dialog", "number_input", "300");
        assertTrue(save(item));

        waitUntil("the update", () -> ((MealConsumption) repo.getAllActivites().get(0)).getKCal() == 300f);
        // Saving an edit changes the existing row and does not add a second one.
        assertEquals(1, repo.getAllActivites().size());
    }

    @Test
    public void deleteAsksYesOrNoAndYesRemovesTheEntry() throws Exception {
        repo.createActivity(new WaterConsumption(1));
        openDiary();
        waitForTiles(1);
        openDetails(0);
        tapAction(R.id.btn_remove);
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative answer leaves the entry stored.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertEquals(1, repo.getAllActivites().size());

        tapAction(R.id.btn_remove);
        question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(0, repo.getAllActivites().size());
        // Once the last entry is removed, the diary falls back to the empty text.
        waitUntil("the empty diary", () -> visible(diary.findViewById(R.id.container_diary), R.id.tv_no_entries));
    }

    @Test
    public void aPhotoFromTheCameraIsShownSavedAndOpenedFromTheDetails() throws Exception {
        // Calls the app makes to the MediaStore authority reach MediaProvider below, which records
        // the file path it is given.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        openDiary();
        DiaryItemActivity item = openForm(R.id.ll_action_4);
        view(item, R.id.btn_photo).performClick();
        TestApp.idle();
        Intent chooser = shadowOf(item).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the camera writes its picture to the file it was handed and answers OK without data
        File photo = new File(MediaProvider.scanned);
        writeImage(photo);
        // The result is delivered with OK and no data, so the form has to load the picture from
        // the file it chose.
        shadowOf(item).receiveResult(chooser, Activity.RESULT_OK, null);
        waitUntil("the photo in the form", () -> photo(form(item).getView(), R.id.iv_bg));

        ((EditText) view(item, R.id.ed_meal_title_1)).setText("Cake");
        pick(item, R.id.tv_kcal_1, "number_dialog", "number_input", "500");
        assertTrue(save(item));
        waitForTiles(1);
        assertEquals(photo.getAbsolutePath(), repo.getAllActivites().get(0).getImagePath());
        waitUntil("the photo on the tile", () -> photo(shown(true).get(0), R.id.iv_photo));

        // This meal was created today and has a photo, so PHOTO is offered alongside DELETE and
        // EDIT.
        assertEquals("DELETE EDIT PHOTO", actionsOf(0));
        waitUntil("the photo in the details", () -> photo(details().getView(), R.id.iv_image));
        tapAction(R.id.btn_photo_view);
        DailyActivityRootFragment root = TestApp.fragment(diary, DailyActivityRootFragment.TAG);
        waitUntil("the photo", () -> {
            Fragment shown = root.getChildFragmentManager().findFragmentByTag(PhotoFragment.TAG);
            return shown != null && shown.getView() != null
                    && photo(shown.getView(), R.id.iv_photo);
        });
    }

    /** The host's media store: turns the camera's output file into a content URI. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance and the test cannot reach it;
         * it stays set across tests in the same JVM.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static boolean photo(View root, int id) {
        // True only once the ImageView holds a BitmapDrawable, i.e. a decoded picture rather than
        // a placeholder or nothing.
        return ((ImageView) root.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // ImageIO.write returns false when no PNG writer is found, so the assertion ensures the
        // file was really written.
        assertTrue(ImageIO.write(image, "png", file));
    }

    // ---- rules the diary rests on ----

    private static void assertRefused(DiaryItemActivity item, int toastId) {
        // Resetting first makes the latest toast the one produced by this tap, not by an earlier
        // one.
        ShadowToast.reset();
        view(item, R.id.btn_save).performClick();
        TestApp.idle();
        assertFalse(item.isFinishing());
        assertEquals(item.getString(toastId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formsRefuseTheirHarmlessMistakesWithAToast() throws Exception {
        repo.createActivity(new WeightMeasurement(80f, hoursFromNow(-1)));
        openDiary();
        DiaryItemActivity item = openForm(R.id.ll_action_2);
        // An empty weight form is refused.
        assertRefused(item, R.string.toast_complete_any_form_field_up_to_date);
        pick(item, R.id.tv_weight_1_1, "number_dialog", "number_input", "70");
        // A weight dated tomorrow is refused with the same toast as an empty form.
        pick(item, R.id.tv_date_1, "fragment_date_picker_name", "date_picker", new LocalDate().plusDays(1));
        assertRefused(item, R.string.toast_complete_any_form_field_up_to_date);
        item.finish();

        // A weight exists, so the exercise form shows its fields, and it is refused only for the
        // missing duration.
        assertRefused(openForm(R.id.ll_action_3), R.string.toast_add_exercise_duration);
        item = openForm(R.id.ll_action_4);
        pick(item, R.id.tv_kcal_1, "number_dialog", "number_input", "200");
        // A meal with kcal but no title is refused.
        assertRefused(item, R.string.toast_complete_form);
        // Only the seeded weight remains, so none of the refused forms stored anything.
        assertEquals(1, repo.getAllActivites().size());
    }

    @Test
    public void diaryRefreshDeletesUndoneMealsAndExercisesWhoseTimeHasPassed() throws Exception {
        repo.createActivity(meal("missed", hoursFromNow(-1), false));
        repo.createActivity(meal("eaten", hoursFromNow(-1), true));
        repo.createActivity(meal("planned", new DateTime().plusDays(2).toDate(), false));
        ExerciseActivity missed = at(new ExerciseActivity(), hoursFromNow(-1));
        missed.setExerciseType(repo.getExerciseTypes().get(0));
        repo.createActivity(missed);
        openDiary();

        // Every cast to MealConsumption must succeed, so the undone exercise must be gone; the
        // order expected is eaten, then planned.
        List<String> left = new ArrayList<>();
        for (DailyActivity entry : repo.getAllActivites()) {
            left.add(((MealConsumption) entry).getMealName());
        }
        assertEquals(Arrays.asList("eaten", "planned"), left);
        waitForTiles(2);
    }

    @Test
    public void onlyEntriesCreatedTodayOfferEditAndDelete() throws Exception {
        Date yesterday = new DateTime().minusDays(1).toDate();
        WaterConsumption old = at(new WaterConsumption(1), yesterday);
        old.setDateOfCreation(yesterday);
        repo.createActivity(old);
        MealConsumption oldMeal = meal("old", yesterday, true);
        oldMeal.setDateOfCreation(yesterday);
        repo.createActivity(oldMeal);
        repo.createActivity(new WaterConsumption(2));
        openDiary();
        waitForTiles(3);

        List<String> offered = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            offered.add(actionsOf(i));
        }
        // Newest day first puts today's water at tile 0, and only it offers actions; both entries
        // created yesterday offer none.
        assertEquals(Arrays.asList("DELETE EDIT", "", ""), offered);
    }

    @Test
    public void kcalTypedWithACommaIsSavedInACommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // In the German locale a comma is the decimal separator, both for typing and for the
        // "%.2f" display.
        Locale.setDefault(Locale.GERMANY);
        try {
            openDiary();
            DiaryItemActivity item = openForm(R.id.ll_action_4);
            ((EditText) view(item, R.id.ed_meal_title_1)).setText("Strudel");
            pick(item, R.id.tv_kcal_1, "number_dialog", "number_input", "250,5");
            assertEquals("250,50", text(item, R.id.tv_kcal_1));
            assertTrue(save(item));
            assertEquals(250.5f, ((MealConsumption) repo.getAllActivites().get(0)).getKCal(), 0.001f);
        } finally {
            // Restored in finally so later tests are not run in the German locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void rangeQueriesReturnTheEntriesExecutedInTheRange() throws Exception {
        Date tenDaysAgo = new DateTime().minusDays(10).toDate();
        ExerciseActivity exercise = at(new ExerciseActivity(), hoursFromNow(-2));
        exercise.setExerciseType(repo.getExerciseTypes().get(0));
        repo.createActivities(Arrays.<DailyActivity>asList(at(new WaterConsumption(1), hoursFromNow(-2)),
                meal("in range", hoursFromNow(-2), true), exercise, meal("old", tenDaysAgo, true),
                new WeightMeasurement(80f, hoursFromNow(-2)), new WeightMeasurement(81f, tenDaysAgo)));
        // The range is the last 24 hours up to now; entries ten days old fall outside it.
        Date from = hoursFromNow(-24), to = new Date();

        assertEquals(3, repo.getAllActivities(from, to).size());
        // Only the 80 kg weight, executed two hours ago, matches by execution date; the 81 kg
        // weight is ten days old.
        assertEquals(1, repo.getWeightMeasurements(from, to, DailyActivity.COLUMN_NAME_DATE_OF_EXECUTION).size());
    }
}
