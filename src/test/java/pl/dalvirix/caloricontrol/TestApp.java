package pl.dalvirix.caloricontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.OldDatabaseHelper;
import pl.dalvirix.caloricontrol.db.repository.CurrentDbHelper;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's database prepared as the start prepares it, the process-wide
 * helpers forgotten between tests (Robolectric keeps static fields from one test to the next), the
 * activation set from test code, and the host's part of starting screens.
 */
public final class TestApp {

    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets the database helpers that an earlier test opened in its own files folder. */
    public static void forgetDatabaseHelpers() throws Exception {
        for (Class<?> type : new Class<?>[]{CurrentDbHelper.class, OldDatabaseHelper.class, DatabaseHelper.class}) {
            Field helper = type.getDeclaredField("helper");
            helper.setAccessible(true);
            helper.set(null, null);
            Field counter = type.getDeclaredField("usageCounter");
            counter.setAccessible(true);
            ((AtomicInteger) counter.get(null)).set(0);
        }
    }

    /** Runs the start's DbPreparatorService to its result; returns the result code it sent. */
    public static int prepareDatabase() throws Exception {
        forgetDatabaseHelpers();
        final int[] result = {-1};
        Intent intent = new Intent(context(), DbPreparatorService.class);
        intent.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                result[0] = resultCode;
            }
        });
        Robolectric.buildService(DbPreparatorService.class, intent).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == -1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle();
        }
        return result[0];
    }

    /** Activation set by test code alone, the way a stored activation code sets it. */
    public static void activate() {
        new UserPreferenceManager(context()).saveActivationCode("TEST-CODE", "hash");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds, creates, starts and resumes the activity the given intent names. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** Starts the activity that the given one asked the host to start. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started from " + from.getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    /** Starts Home, taps the given button and starts the screen it asks for. */
    public static <T extends Activity> T openFromHome(int button) throws Exception {
        Activity home = start(HomeActivity.class);
        click(home, button);
        @SuppressWarnings("unchecked")
        T screen = (T) follow(home);
        return screen;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, String tag) {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /** Taps the app's alert dialog showing on the activity, as a user closes it. */
    public static void tapAlert(FragmentActivity activity) {
        DialogFragment alert = fragment(activity, DalvirixAlertDialog.TAG);
        ViewGroup content = (ViewGroup) alert.getDialog().findViewById(android.R.id.content);
        content.getChildAt(0).performClick();
        idle();
    }

    /** The message of the app's alert dialog showing on the activity, or null. */
    public static String alertMessage(FragmentActivity activity) {
        DialogFragment alert = fragment(activity, DalvirixAlertDialog.TAG);
        if (alert == null || alert.getDialog() == null || !alert.getDialog().isShowing()) {
            return null;
        }
        View root = alert.getDialog().findViewById(R.id.tv_msg);
        return ((TextView) root).getText().toString();
    }
}
