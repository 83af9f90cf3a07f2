/*
 * Turns a reminder broadcast into a status-bar notification. onReceive reads the
 * ActivityTimeReminder carried in the intent and picks its title and description for the language
 * string found in the app resources. It then passes them, with the reminder's id, to
 * showNotification. showNotification builds an expandable text notification that opens
 * SplashActivity when tapped.
 */
package pl.dalvirix.caloricontrol.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.SplashActivity;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;

/**
 * Used to receive reminders notifications.
 */
public class CaloriControlReminderReceiver extends BroadcastReceiver {

    /**
     * The sender must store a Serializable ActivityTimeReminder under this key, because onReceive
     * casts whatever it finds there.
     */
    public static final String EXTRA_REMINDER = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityTimeReminder reminder = (ActivityTimeReminder) intent.getSerializableExtra(EXTRA_REMINDER);
        // Request code 0 with FLAG_UPDATE_CURRENT means every reminder reuses one PendingIntent to
        // SplashActivity, updated in place rather than created anew.
        PendingIntent pIntent =
                PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // The language comes from localized resources, so the reminder text follows whichever
        // resource set the device locale selects.
        String language = context.getString(R.string.language);

        // The reminder id doubles as the notification id, so a later reminder with the same id
        // replaces the shown notification instead of adding another.
        showNotification(
                context,
                reminder.getTitle(language),
                reminder.getDescription(language),
                reminder.getId(),
                pIntent);
    }

    /**
     * Shows a given notification
     *
     * @param context - the context that is to be used to show the notification
     * @param title   - the title of notification that is to be shown to user
     * @param desc    - description of the notification
     * @param id      - id of a notification
     */
    private void showNotification(Context context, final String title, final String desc, int id, PendingIntent contentIntent) {
        // With BigTextStyle the full description shows when the notification is expanded;
        // collapsed, only the content text line is shown.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title).bigText(desc);
        // DEFAULT_ALL turns on the default sound, vibration and light, and setLights then asks for
        // cyan blinking 500 ms on and 500 ms off. AutoCancel dismisses the notification once it is
        // tapped.
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(desc)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setStyle(style)
                .setContentIntent(contentIntent)
                .setLights(Color.CYAN, 500, 500)
                .build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }
}
