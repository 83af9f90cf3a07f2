/*
 * Shows an optional title and message in a dialog without a title bar that closes when its content
 * or the area outside it is tapped. newInstance packs title, message, width and style into the
 * arguments, and onCreate reads title, message and width back. onCreateDialog builds the Dialog
 * and initDialogContent fills it. A listener passed to setOnDismissListener is called from
 * onDestroy, not from the Dialog itself.
 */
package pl.dalvirix.caloricontrol.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

public class DalvirixAlertDialog extends DialogFragment {

    public static final String TAG = DalvirixAlertDialog.class.getName();

    /**
     * Values for the style argument of newInstance, stored under "style".
     */
    public static final int STYLE_SUCCESS_FIRST = 100;
    public static final int STYLE_SUCCESS_SECOND = 101;
    public static final int STYLE_FAILURE_FIRST = 0;
    public static final int STYLE_FAILURE_SECOND = 1;

    private int width;
    private String message;
    private String title;
    /**
     * Assigned in onCreateDialog before initDialogContent runs, which needs it to set the content
     * view; onDestroy passes it to the listener.
     */
    private Dialog dialog;

    /**
     * Held only in this field, not in the arguments, so it must be set again on a fragment
     * instance the framework recreates.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public static DalvirixAlertDialog newInstance(String title, String msg, int width, int style) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putInt("width", width);
        bundle.putInt("style", style);

        DalvirixAlertDialog alertDialog = new DalvirixAlertDialog();
        alertDialog.setArguments(bundle);

        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        width = getArguments().getInt("width");
        message = getArguments().getString("msg");
        title = getArguments().getString("title");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        initDialogContent();
        return dialog;
    }

    /**
     * The local TextViews shadow the fields, so the strings are read through this.
     */
    private void initDialogContent() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dalvirix_alert, null);
        TextView message = null;
        TextView title = null;

        // A null or empty title is set to GONE so it takes no space; the message below follows the
        // same rule.
        if (this.title != null && !this.title.equals("")) {
            rootView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            title = ((TextView)rootView.findViewById(R.id.tv_title));
            title.setText(this.title);
        } else {
            rootView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }

        if (this.message != null && !this.message.equals("")) {
            rootView.findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
            message = ((TextView)rootView.findViewById(R.id.tv_msg));
            message.setText(this.message);
        } else {
            rootView.findViewById(R.id.tv_msg).setVisibility(View.GONE);
        }

        // A tap dismisses the fragment; the listener is notified once, from onDestroy.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialog.setContentView(rootView);
    }

    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is told on every destroy, whether the dialog was tapped or cancelled, but
        // not when a configuration change such as a rotation recreates the activity, which keeps
        // the dialog. The dialog passed in is the one built in onCreateDialog, or null if none was
        // built.
        if (onDismissListener != null && !getActivity().isChangingConfigurations()) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
