package pl.dalvirix.caloricontrol.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.adapter.ItemsAdapter;

/**
 * Contains helping methods for dialogs management and building.
 *
 * @see {@link android.app.AlertDialog}, {@link android.app.Dialog}, {@link android.app.DialogFragment}.
 * @see {@link com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog}.
 */
public class DialogUtil {

    /**
     * Builds a single choice alert dialog.
     * Allows user to choose one item from a given array.
     *
     * @param context  - context of dialog
     * @param title    - title of the dialog
     * @param adapter  - adapter containing items from which user must choose one
     * @param listener - OnItemClickListener. Performs an action after user has clicked on certain item.
     * @return the built dialog
     */
    public static AlertDialog buildSingleChoiceListDialog(Context context, String title, ItemsAdapter adapter, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title leaves the dialog without a title.
        if (title != null) {
            builder.setTitle(title);
        }
        // With setAdapter, tapping an item calls the listener with its position and dismisses the
        // dialog.
        builder.setAdapter(adapter, listener);
        return builder.create();
    }

    /**
     * Helps to build instances of date / time pickers. All time pickers are of type {@link RadialTimePickerDialog} in this app.
     */
    public static class Picker {

        public static RadialTimePickerDialog getRadialTimePickerDialog(Context context, RadialTimePickerDialog.OnTimeSetListener onTimeSetListener) {
            // The picker opens at the current local time. Whether it uses a 12- or 24-hour display
            // follows the device setting.
            DateTime now = new DateTime();
            return RadialTimePickerDialog.newInstance(onTimeSetListener, now.getHourOfDay(),
                    now.getMinuteOfHour(), DateFormat.is24HourFormat(context));

        }
    }
}
