/*
 * Lets the user set up to three daily reminder times and switch their alarms on or off together.
 * onCreate loads the first three stored reminders and closes the screen if there are none;
 * otherwise each reminder is bound by position to a time view. Picking a new time saves that
 * reminder and, while the on/off preference is set, cancels and reschedules every alarm. The
 * toggle schedules or cancels one repeating daily broadcast per reminder and stores the flag. The
 * reminders list is shared by the views and all alarm methods, so it must be loaded before
 * initViews runs.
 */
package pl.dalvirix.caloricontrol.activity.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.db.repository.PreferencesDBRepository;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;
import pl.dalvirix.caloricontrol.receiver.CaloriControlReminderReceiver;
import pl.dalvirix.caloricontrol.util.DialogUtil;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_calori_control_reminder)
public class CaloriControlReminderActivity extends NavigationActivity {

    @InjectView(R.id.tb_on_off)
    private ToggleButton onOffButton;
    private LocalTime[] reminderTimes = new LocalTime[]{new LocalTime(), new LocalTime(), new LocalTime()};
    private TextView[] remindersTextView;
    private UserPreferenceManager userPreferences;
    private PreferencesDBRepository preferencesDBRepo;
    /**
     * Loaded once in initModel. The pickers change these same objects, so an edited time is both
     * what gets saved and what the next scheduling pass reads.
     */
    private List<ActivityTimeReminder> reminders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userPreferences = new UserPreferenceManager(this);
        preferencesDBRepo = new PreferencesDBRepository(this);
        // initModel may call finish() when nothing is stored, and the check below depends on that.
        initModel();
        // no reminders to show, the activity is already closing
        if (isFinishing()) {
            return;
        }
        initViews();
    }

    private void initModel() {
        // bindReminders binds one reminder per time view, as many as this list holds, up to three.
        reminders = preferencesDBRepo.getFirstReminders(3);
        if (reminders == null || reminders.isEmpty()) {
            finish();
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The saved state is applied before the listener is attached, so restoring it here neither
        // schedules nor cancels any alarm.
        if (userPreferences.isCaloriControlReminderON()) {
            onOffButton.setChecked(true);
        } else {
            onOffButton.setChecked(false);
        }
        // Both branches also write the flag to user preferences, so the toggle and the stored flag
        // stay in step.
        onOffButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    turnAlarmRemindersOn();
                } else {
                    turnAlarmRemindersOff();
                }
            }
        });
        bindReminders();
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.select_calori_control_reminder_description));
    }

    private void bindReminders() {
        // The three views map by position to reminders 0, 1 and 2; a view without a reminder
        // stays empty.
        remindersTextView = new TextView[]{(TextView) findViewById(R.id.tv_hours_1),
                (TextView) findViewById(R.id.tv_hours_3), (TextView) findViewById(R.id.tv_hours_5)};
        for (int i = 0; i < remindersTextView.length && i < reminders.size(); i++) {
            // The anonymous listeners need final copies. Each view keeps its own index and
            // reminder object.
            final int finalI = i;
            final ActivityTimeReminder reminder = reminders.get(i);
            remindersTextView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.Picker.getRadialTimePickerDialog(CaloriControlReminderActivity.this, new RadialTimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
                            // The view is updated first, then the shared reminder object, and only
                            // then is it persisted and rescheduled.
                            updateReminderView(hourOfDay, minute, finalI);
                            reminder.setHour(hourOfDay);
                            reminder.setMinute(minute);
                            update(reminder);
                        }
                    }).show(CaloriControlReminderActivity.this.getSupportFragmentManager(), "radial_time_picker");
                }
            });
            updateReminderView(reminder.getHour(), reminder.getMinute(), i);
        }


    }

    private void updateReminderView(int hourOfDay, int minute, int index) {
        // The "00" pattern pads to two digits: hour 7 and minute 5 give "07:05".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        remindersTextView[index].setText(String.format("%s:%s", decimalFormat.format(hourOfDay), decimalFormat.format(minute)));
    }

    /**
     * These overrides feed the NavigationActivity header: icon, title text, colour, and an icon
     * that does not react to clicks.
     */
    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_calori_control_reminder_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.reminder);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        return false;
    }

    /**
     * A failed save is only logged. The alarm reset below still runs and schedules from the
     * in-memory values.
     */
    private void update(final ActivityTimeReminder reminder) {
        try {
            preferencesDBRepo.activityReminderDAO.createOrUpdate(reminder);
        } catch (SQLException e) {
            Ln.e(e);
        }
        // Rescheduling happens only while alarms are on, so editing a time while they are off does
        // not switch them on.
        if (userPreferences.isCaloriControlReminderON()) {
            resetAlarmReminders();
        }
    }

    private void resetAlarmReminders() {
        // Cancelling first replaces the old trigger times. Off stores false and On then stores
        // true, so the flag ends up true.
        turnAlarmRemindersOff();
        turnAlarmRemindersOn();
    }

    private void turnAlarmRemindersOff() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        for (ActivityTimeReminder reminder : reminders) {
            try {
                // AlarmManager cancels by PendingIntent match (request code and intent, extras
                // ignored). Any exception is swallowed so the remaining reminders still get
                // cancelled.
                alarmManager.cancel(getReminderIntent(reminder));
            } catch (Exception e) {
                //do nothing
            }
        }
        userPreferences.saveIsCaloriControlReminderON(false);
    }

    private void turnAlarmRemindersOn() {
        for (ActivityTimeReminder reminder : reminders) {
            scheduleDailyReminderNotification(reminder);
        }
        userPreferences.saveIsCaloriControlReminderON(true);
    }

    private void scheduleDailyReminderNotification(final ActivityTimeReminder reminder) {
        // Worked example: at 14:30, a reminder for 08:00 gives today 08:00. That is already past,
        // so it moves to tomorrow 08:00; a reminder for 18:00 stays today.
        DateTime reminderTime = new DateTime()
                .withTime(reminder.getHour(), reminder.getMinute(), 0, 0);

        if (reminderTime.isBeforeNow()) {
            reminderTime = reminderTime.plusDays(1);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time even while the device sleeps, and INTERVAL_DAY
        // repeats every 24 hours from the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reminderTime.getMillis(), AlarmManager.INTERVAL_DAY, getReminderIntent(reminder));
    }

    private PendingIntent getReminderIntent(ActivityTimeReminder reminder) {

        Intent intent = new Intent(this, CaloriControlReminderReceiver.class);
        // The whole reminder travels as an extra, so the receiver gets the hour and minute as they
        // were when the PendingIntent was last created or updated.
        intent.putExtra(CaloriControlReminderReceiver.EXTRA_REMINDER, reminder);
        // The reminder id is the request code that keeps the three alarms apart. Two reminders
        // with the same id would share one alarm. FLAG_UPDATE_CURRENT puts the reminder as it is
        // now into the extras of an intent that already exists.
        return PendingIntent.getBroadcast(this, reminder.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy apply its custom fonts to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
