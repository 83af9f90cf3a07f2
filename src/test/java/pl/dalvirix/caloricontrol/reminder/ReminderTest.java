/*
 * Robolectric tests of the CaloriControl reminder screen and its alarms. Times are changed through
 * the radial time-picker dialog and stored through PreferencesDBRepository. The on/off toggle is
 * stored in UserPreferenceManager and, while on, one daily RTC_WAKEUP broadcast alarm is kept per
 * stored reminder, each carrying its ActivityTimeReminder. Alarms are read back from Robolectric's
 * shadow AlarmManager. One alarm's intent is parcelled and broadcast by hand to check the
 * notification it posts and the screen its tap opens. Before each test the database must prepare
 * successfully, and the app is activated.
 */
package pl.dalvirix.caloricontrol.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.joda.time.LocalTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.SplashActivity;
import pl.dalvirix.caloricontrol.activity.reminder.CaloriControlReminderActivity;
import pl.dalvirix.caloricontrol.db.repository.PreferencesDBRepository;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;
import pl.dalvirix.caloricontrol.receiver.CaloriControlReminderReceiver;
import pl.dalvirix.caloricontrol.service.DbPreparatorService;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder times, their daily alarms and the notification an alarm posts. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Before
    public void setUp() throws Exception {
        assertEquals(DbPreparatorService.RESULT_SUCCESS, TestApp.prepareDatabase());
        TestApp.activate();
    }


    /** Taps a time, sets it in the picker and confirms, as a user does. */
    @SuppressWarnings("deprecation")
    private static void pickTime(CaloriControlReminderActivity screen, int view, int hour, int minute) {
        // The click opens the picker dialog found by the tag "radial_time_picker". Inside it, the
        // picker and its OK button are found by view tags. The deprecated hour and minute setters
        // are why the warning is suppressed.
        TestApp.click(screen, view);
        DialogFragment picker = TestApp.fragment(screen, "radial_time_picker");
        View content = picker.getDialog().findViewById(android.R.id.content);
        TimePicker input = (TimePicker) content.findViewWithTag("time_picker");
        input.setCurrentHour(hour);
        input.setCurrentMinute(minute);
        content.findViewWithTag("ok").performClick();
        // Idling lets the confirmed time reach the label, the store and any alarm before the
        // caller checks them.
        TestApp.idle();
    }

    private static List<ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) TestApp.context().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms();
    }

    private static ActivityTimeReminder reminderOf(ScheduledAlarm alarm) {
        // The alarm's PendingIntent keeps the intent it was built from, and the reminder travels
        // in it as a Serializable extra.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        return (ActivityTimeReminder) intent.getSerializableExtra(CaloriControlReminderReceiver.EXTRA_REMINDER);
    }

    /** The alarms as "HH:MM" of their first trigger, each checked to be a daily wake-up ahead. */
    private static List<String> alarmTimes() {
        List<String> times = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // Each first trigger must lie ahead of now, and each alarm must repeat every day.
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
            // The trigger is shown in the default time zone.
            times.add(new LocalTime(alarm.getTriggerAtMs()).toString("HH:mm"));
        }
        // Sorting makes the comparison independent of the order in which alarms were scheduled.
        Collections.sort(times);
        return times;
    }

    private static boolean switchStored() {
        return new UserPreferenceManager(TestApp.context()).isCaloriControlReminderON();
    }

    @Test
    public void job31_timesArePickedAndSavedAndTheSwitchSchedulesAndCancelsThreeDailyAlarms() throws Exception {
        CaloriControlReminderActivity screen = TestApp.openFromHome(R.id.btn_calori_control_reminder);
        // The seeded defaults fill the odd-numbered labels tv_hours_1, tv_hours_3 and tv_hours_5.
        assertEquals("07:30", TestApp.text(screen, R.id.tv_hours_1));
        assertEquals("13:00", TestApp.text(screen, R.id.tv_hours_3));
        assertEquals("18:30", TestApp.text(screen, R.id.tv_hours_5));

        pickTime(screen, R.id.tv_hours_3, 21, 5);
        assertEquals("21:05", TestApp.text(screen, R.id.tv_hours_3));
        // Index 1 of the first three stored reminders is the one shown in tv_hours_3. In the same
        // way, index 0 goes with tv_hours_1 and index 2 with tv_hours_5.
        ActivityTimeReminder stored = new PreferencesDBRepository(screen).getFirstReminders(3).get(1);
        assertEquals(21, stored.getHour());
        assertEquals(5, stored.getMinute());
        // Picking a time while the switch is off stores it but schedules nothing.
        assertTrue(alarms().isEmpty());

        TestApp.click(screen, R.id.tb_on_off);
        // Switching on schedules one alarm per reminder. After sorting, the changed 21:05 comes
        // last.
        assertEquals(Arrays.asList("07:30", "18:30", "21:05"), alarmTimes());
        assertTrue(switchStored());

        // The second click switches off, cancelling every alarm and storing false.
        TestApp.click(screen, R.id.tb_on_off);
        assertTrue(alarms().isEmpty());
        assertFalse(switchStored());
    }

    @Test
    public void whileOnAChangedTimeMovesItsAlarmAndTheScreenReopensWithTheSwitchOn() throws Exception {
        CaloriControlReminderActivity screen = TestApp.openFromHome(R.id.btn_calori_control_reminder);
        TestApp.click(screen, R.id.tb_on_off);
        pickTime(screen, R.id.tv_hours_1, 6, 45);
        // Changing a time while on replaces its alarm at 06:45 instead of adding one, so there are
        // still three.
        assertEquals(Arrays.asList("06:45", "13:00", "18:30"), alarmTimes());
        assertTrue(switchStored());

        CaloriControlReminderActivity again = TestApp.openFromHome(R.id.btn_calori_control_reminder);
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_on_off)).isChecked());
        assertEquals("06:45", TestApp.text(again, R.id.tv_hours_1));
        // Reopening restores the switch and the time from storage and leaves exactly three alarms,
        // with no duplicates.
        assertEquals(3, alarms().size());
    }

    @Test
    public void withTwoStoredRemindersTheScreenShowsTwoAndWithNoneItClosesWithoutScheduling() throws Exception {
        PreferencesDBRepository repository = new PreferencesDBRepository(TestApp.context());
        // With reminder 3 gone, two remain and the third label shows an empty string.
        repository.activityReminderDAO.deleteById(3);
        CaloriControlReminderActivity two = TestApp.openFromHome(R.id.btn_calori_control_reminder);
        assertFalse(two.isFinishing());
        assertEquals("13:00", TestApp.text(two, R.id.tv_hours_3));
        assertEquals("", TestApp.text(two, R.id.tv_hours_5));

        // Once every reminder is deleted, the screen finishes on opening and schedules nothing.
        repository.activityReminderDAO.delete(repository.activityReminderDAO.queryForAll());

        CaloriControlReminderActivity screen = TestApp.openFromHome(R.id.btn_calori_control_reminder);
        assertTrue(screen.isFinishing());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void job32_theAlarmsBroadcastPostsTheReminderInEnglishAndItsTapOpensSplash() throws Exception {
        CaloriControlReminderActivity screen = TestApp.openFromHome(R.id.btn_calori_control_reminder);
        TestApp.click(screen, R.id.tb_on_off);
        ScheduledAlarm morning = null;
        for (ScheduledAlarm alarm : alarms()) {
            // The morning alarm is the one whose reminder has id 1.
            if (reminderOf(alarm).getId() == 1) {
                morning = alarm;
            }
        }
        assertNotNull(morning);

        // the host carries the alarm's intent as a parcel to the receiver the manifest declares
        Intent sent = shadowOf(morning.operation).getSavedIntent();
        // The parcel round trip mimics how the alarm's intent is delivered. The rebuilt intent
        // must still name the receiver class explicitly.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(CaloriControlReminderReceiver.class.getName(), delivered.getComponent().getClassName());
        // Idling lets the receiver run and post its notification before the manager is queried.
        TestApp.context().sendBroadcast(delivered);
        TestApp.idle();

        NotificationManager manager = (NotificationManager) TestApp.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1, and its title and big text must be the English
        // morning texts.
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        assertEquals("Morning reminder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Take CaloriControl before breakfast.",
                notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        PendingIntent tap = notification.contentIntent;
        // The content intent must be an activity intent, and sending it starts SplashActivity.
        assertTrue(shadowOf(tap).isActivityIntent());
        tap.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
