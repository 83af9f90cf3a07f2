/*
 * Drives the app's start under Robolectric. The splash activity asks the host for
 * DbPreparatorService; each test hands that recorded request over, runs the service, then polls
 * the main looper until the splash either opens Home or shows the no-space alert.
 * startSplashAndItsService builds the splash and then runs the service it asked for. The polling
 * loops sleep briefly and idle the looper between checks, up to a 10 s deadline, because the
 * service's result reaches the splash asynchronously.
 */
package pl.dalvirix.caloricontrol;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.activity.SplashActivity;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start. Run alone, this is the app's start under Robolectric:
 * {@code mvn -B -ntp test -Dtest=StartTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before each test, because the database helpers' static fields would otherwise still
     * hold an earlier test's open helpers and files.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.forgetDatabaseHelpers();
    }

    /** Hands the service the splash asked for to the host, as Android would, and runs it. */
    private static void runTheServiceItAskedFor() {
        // Robolectric only records the started service and never runs it, so the test builds it
        // from the recorded intent, which keeps every extra the splash put in it.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DbPreparatorService.class.getName(), service.getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1, as the
        // host would.
        Robolectric.buildService(DbPreparatorService.class, service).create().startCommand(0, 1);
    }

    private static ActivityController<SplashActivity> startSplashAndItsService() {
        // setup() takes the splash through create, start and resume, and that is where it requests
        // the service that the next line runs.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        runTheServiceItAskedFor();
        return splash;
    }

    private static String alertOf(SplashActivity splash) throws Exception {
        String message = null;
        // Polls for up to 10 s in 50 ms steps; returns null if no alert is showing by the
        // deadline, so the caller's assertEquals reports the timeout.
        long deadline = System.currentTimeMillis() + 10000;
        while (message == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            TestApp.idle();
            message = TestApp.alertMessage(splash);
        }
        return message;
    }

    @Test
    public void splashPreparesTheDatabaseAndOpensHome() throws Exception {
        SplashActivity splash = startSplashAndItsService().get();
        File db = TestApp.context().getDatabasePath("caloricontrol_current.db");

        Intent next = null;
        long deadline = System.currentTimeMillis() + 10000;
        // The loop ends only once Home's intent has been recorded and the splash is also
        // finishing, or when the deadline passes.
        while ((next == null || !splash.isFinishing()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            TestApp.idle();
            if (db.exists()) {
                // a touch cuts the 3 s wait short
                splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            }
            if (next == null) {
                // getNextStartedActivity removes the intent from the shadow's record, so it is
                // taken once and kept here rather than read on every pass.
                next = shadowOf(splash).getNextStartedActivity();
            }
        }
        assertNotNull("Home was not opened", next);
        // A non-zero length shows that the copy wrote data, not merely that the file was created.
        assertTrue(db.length() > 0);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Starting Home from the recorded intent checks that the screen the splash asked for
        // builds its layout.
        Activity home = TestApp.start(HomeActivity.class, next);
        assertNotNull(home.findViewById(R.id.btn_meals));
    }

    @Test
    public void aFailedCopyShowsTheNoSpaceAlertAndClosingItFinishes() throws Exception {
        // the databases folder cannot be made: a plain file stands where it should be
        File folder = TestApp.context().getDatabasePath("caloricontrol_current.db").getParentFile();
        // The parent folder is made so that a plain file can be created in the databases folder's
        // place; any existing folder is deleted first, and createNewFile returns false if
        // something still stands there.
        folder.getParentFile().mkdirs();
        folder.delete();
        assertTrue(folder.createNewFile());

        ActivityController<SplashActivity> controller = startSplashAndItsService();
        SplashActivity splash = controller.get();
        assertEquals(splash.getString(R.string.no_space_left_to_run_the_app), alertOf(splash));

        // turning the screen keeps the splash, which asks for the database again
        controller.recreate();
        // This checks the old instance: recreate destroys it without finishing it, so the splash
        // is kept rather than closed.
        assertFalse("the turn closed the splash", splash.isFinishing());
        // After recreate the controller returns the new instance, which has asked for the service
        // again and must be handed it by hand as before.
        splash = controller.get();
        runTheServiceItAskedFor();
        assertEquals(splash.getString(R.string.no_space_left_to_run_the_app), alertOf(splash));

        // Closing the alert must finish the splash and record no next activity, so Home is never
        // opened after a failed copy.
        TestApp.tapAlert(splash);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
