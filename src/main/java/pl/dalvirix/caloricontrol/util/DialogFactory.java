package pl.dalvirix.caloricontrol.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import pl.dalvirix.caloricontrol.R;

/**
 * Builds the plain dialogs shared by several screens.
 */
public class DialogFactory {

    private DialogFactory() {
    }

    /**
     * Builds (does not show) a dialog with "yes" and "no" buttons. The message and either listener
     * may be null; a button without a listener only dismisses the dialog.
     */
    public static Dialog buildYesNoDialog(Context context, String title, String message,
                                          DialogInterface.OnClickListener yesListener,
                                          DialogInterface.OnClickListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(context.getString(R.string.dialog_btn_yes), yesListener)
                .setNegativeButton(context.getString(R.string.dialog_btn_no), noListener);
        if (message != null) {
            builder.setMessage(message);
        }
        return builder.create();
    }
}
