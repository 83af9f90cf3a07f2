/*
 * Wraps the app's default SharedPreferences with typed accessors for tip rotation, activation
 * state, a pending barcode code, the guide introduction flag and the reminder switch. Every setter
 * commits at once. Every getter returns a fixed default when its key is absent: -1 for the tip id
 * and timestamp, false for the flags, and null for strings.
 */
package pl.dalvirix.caloricontrol.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Use it to manage user preferences (shared preferences) stored in the application.
 */
public class UserPreferenceManager {

    /**
     * These are the context package's default preferences, so any other code that reads the
     * defaults sees the same keys.
     */
    private final SharedPreferences sharedPreferences;

    /**
     * These strings are the stored key names; changing one makes values saved under the old name
     * unreadable through this class.
     */
    private static final String LAST_SEEN_TIP_ID = "LAST_SEEN_TIP_ID";

    private static final String LAST_TIP_CHANGE_TIMESTAMP = "LAST_TIP_CHANGE_TIMESTAMP";

    private static final String IS_ACTIVATION_PURCHASED = "IS_ACTIVATION_PURCHASED";

    private static final String ACTIVATION_CODE = "ACTIVATION_CODE";

    private static final String ACTIVATION_HASH = "ACTIVATION_HASH";

    private static final String PENDING_BARCODE_ACTIVATION_CODE = "PENDING_BARCODE_ACTIVATION_CODE";

    private static final String WAS_GUIDE_INTRODUCTION_SEEN = "WAS_GUIDE_INTRODUCTION_SEEN";

    private static final String IS_CALORI_CONTROL_REMINDER_ON = "IS_CALORI_CONTROL_REMINDER_ON";

    public UserPreferenceManager(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getLastSeenTipId() {
        // -1 means no tip id has been saved yet.
        return sharedPreferences.getInt(LAST_SEEN_TIP_ID, -1);
    }

    public void saveLastSeenTipId(int tipId) {
        // commit writes to storage before returning, so every setter here blocks until its write
        // completes.
        sharedPreferences.edit().putInt(LAST_SEEN_TIP_ID, tipId).commit();
    }

    public long getTimestampOfLastTipChange() {
        // -1 means no tip change has been recorded yet.
        return sharedPreferences.getLong(LAST_TIP_CHANGE_TIMESTAMP, -1);
    }

    public void saveLastTipChangeTimestamp(long timestamp) {
        sharedPreferences.edit().putLong(LAST_TIP_CHANGE_TIMESTAMP, timestamp).commit();
    }

    public void saveActivationPurchased(boolean wasActivationPurchased) {
        sharedPreferences.edit().putBoolean(IS_ACTIVATION_PURCHASED, wasActivationPurchased).commit();
    }

    /**
     * Saves the given activation code together with its hash.
     */
    public void saveActivationCode(String activationCode, String base64Hash) {
        // The code and its hash are written as two separate commits, one after the other.
        sharedPreferences.edit().putString(ACTIVATION_CODE, activationCode).commit();
        sharedPreferences.edit().putString(ACTIVATION_HASH, base64Hash).commit();
    }

    /**
     * Checks if the app was activated (either by purchase in app store or by entering a correct premium code).
     *
     * @return true if the app was activated (premium version) - otherwise false.
     */
    public boolean isApplicationPremiumVersion() {
        // Either a stored activation code of any value or the purchase flag makes this true; the
        // stored hash plays no part here.
        return sharedPreferences.getString(ACTIVATION_CODE, null) != null || sharedPreferences.getBoolean(IS_ACTIVATION_PURCHASED, false);
    }

    public String getPendingActivationBarcode() {
        return sharedPreferences.getString(PENDING_BARCODE_ACTIVATION_CODE, null);
    }

    public void savePendingBarcodeActivationCode(String code) {
        sharedPreferences.edit().putString(PENDING_BARCODE_ACTIVATION_CODE, code).commit();
    }

    public void clearPendingBarcodeActivationCode() {
        // Storing null through putString removes the key, so getPendingActivationBarcode returns
        // null afterwards.
        savePendingBarcodeActivationCode(null);
    }

    public void saveGuideIntroductionWasSeen(boolean wasIntroductionSeen) {
        sharedPreferences.edit().putBoolean(WAS_GUIDE_INTRODUCTION_SEEN, wasIntroductionSeen).commit();
    }

    public boolean wasGuideIntroductionSeen() {
        return sharedPreferences.getBoolean(WAS_GUIDE_INTRODUCTION_SEEN, false);
    }

    public void saveIsCaloriControlReminderON(boolean isReminderON) {
        sharedPreferences.edit().putBoolean(IS_CALORI_CONTROL_REMINDER_ON, isReminderON).commit();
    }

    public boolean isCaloriControlReminderON() {
        // The reminder counts as off until a value has been saved.
        return sharedPreferences.getBoolean(IS_CALORI_CONTROL_REMINDER_ON, false);
    }

}
