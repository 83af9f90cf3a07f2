/*
 * Checks Home's buttons against the activation. LOCKED_BUTTONS and LOCKED_SCREENS are parallel
 * arrays: once the app is activated, button i opens screen i. Unactivated, each locked button
 * shows the locked alert and starts nothing, while the barcode, info and tip buttons still open
 * their screens. Activated, every button opens its screen, and the barcode button shows the
 * already-activated alert instead.
 */
package pl.dalvirix.caloricontrol.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.activity.diary.MyBadgesActivity;
import pl.dalvirix.caloricontrol.activity.exercise.ExerciseCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.guide.GuideIntroductionActivity;
import pl.dalvirix.caloricontrol.activity.information.ProductsListActivity;
import pl.dalvirix.caloricontrol.activity.meal.MealCategoriesActivity;
import pl.dalvirix.caloricontrol.activity.reminder.CaloriControlReminderActivity;
import pl.dalvirix.caloricontrol.activity.stats.StatsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's buttons, behind the activation and in front of it. */
@RunWith(RobolectricTestRunner.class)
public class HomeGateTest {

    /**
     * Order matters: each entry pairs with the LOCKED_SCREENS entry at the same index, and both
     * arrays hold seven entries.
     */
    private static final int[] LOCKED_BUTTONS = {R.id.btn_guide, R.id.btn_meals, R.id.btn_exercise,
            R.id.btn_diary, R.id.btn_calori_control_reminder, R.id.btn_stats, R.id.btn_badges};
    private static final Class<?>[] LOCKED_SCREENS = {GuideIntroductionActivity.class,
            MealCategoriesActivity.class, ExerciseCategoriesActivity.class, DiaryActivity.class,
            CaloriControlReminderActivity.class, StatsActivity.class, MyBadgesActivity.class};

    @Before
    public void setUp() throws Exception {
        // A fresh database carries no activation, so a test is activated only when it calls
        // TestApp.activate.
        TestApp.prepareDatabase();
    }

    private static void assertOpens(HomeActivity home, int button, Class<?> screen) throws Exception {
        TestApp.click(home, button);
        // peek leaves the intent recorded, so follow can still take it and start the screen.
        Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity opened = TestApp.follow(home);
        // isInstance confirms the started activity is of the class named, not just that the intent
        // names it.
        assertTrue(screen.isInstance(opened));
    }

    @Test
    public void lockedButtonsShowTheLockedAlertUntilActivated() throws Exception {
        HomeActivity home = TestApp.start(HomeActivity.class);
        for (int button : LOCKED_BUTTONS) {
            TestApp.click(home, button);
            assertEquals(home.getString(R.string.dialog_msg_app_locked), TestApp.alertMessage(home));
            assertNull(shadowOf(home).getNextStartedActivity());
            // Each alert is closed before the next button, so alertMessage reads the new alert
            // rather than an old one.
            TestApp.tapAlert(home);
        }
        TestApp.click(home, R.id.btn_barcode);
        assertEquals(ActivationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertOpens(home, R.id.btn_info, ProductsListActivity.class);
        assertOpens(home, R.id.btn_tip, PanicActivity.class);
    }

    @Test
    public void activatedEveryButtonOpensItsScreen() throws Exception {
        // The activation is stored before Home starts.
        TestApp.activate();
        HomeActivity home = TestApp.start(HomeActivity.class);
        for (int i = 0; i < LOCKED_BUTTONS.length; i++) {
            assertOpens(home, LOCKED_BUTTONS[i], LOCKED_SCREENS[i]);
        }
        assertOpens(home, R.id.btn_info, ProductsListActivity.class);
        assertOpens(home, R.id.btn_tip, PanicActivity.class);

        TestApp.click(home, R.id.btn_barcode);
        assertEquals(home.getString(R.string.dialog_msg_app_already_activated), TestApp.alertMessage(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
