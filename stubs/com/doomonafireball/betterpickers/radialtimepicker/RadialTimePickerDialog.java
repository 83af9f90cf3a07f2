/*
 * Stand-in for Better Pickers' RadialTimePickerDialog (com.doomonafireball.betterpickers), which no
 * registry serves: a support DialogFragment built in code around a RadialPickerLayout (an
 * android.widget.TimePicker, tag "time_picker"), with "Cancel" and "OK". OK hands the picked hour
 * and minute to the listener and closes. Its buttons carry the tags "ok" and "cancel".
 */
package com.doomonafireball.betterpickers.radialtimepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Dialog to pick a time of day.
 */
public class RadialTimePickerDialog extends DialogFragment {
    private static final String ARG_HOUR = "hourOfDay";
    private static final String ARG_MINUTE = "minute";
    private static final String ARG_24_HOUR = "is24HourMode";

    private OnTimeSetListener listener;
    private RadialPickerLayout pickerLayout;

    /**
     * Told the time the user confirms.
     */
    public interface OnTimeSetListener {
        /**
         * @param view      the dialog's time input
         * @param hourOfDay 0 to 23
         */
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    /**
     * Creates the dialog opening at the given time; show it with
     * {@link #show(android.support.v4.app.FragmentManager, String)}.
     *
     * @param hourOfDay    0 to 23
     * @param is24HourMode whether the input shows 24 hours instead of AM/PM
     */
    public static RadialTimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        RadialTimePickerDialog dialog = new RadialTimePickerDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_HOUR, hourOfDay);
        args.putInt(ARG_MINUTE, minute);
        args.putBoolean(ARG_24_HOUR, is24HourMode);
        dialog.setArguments(args);
        // Kept in memory only; a dialog recreated by the system has no listener.
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);

        pickerLayout = new RadialPickerLayout(getActivity());
        pickerLayout.setTime(args.getInt(ARG_HOUR), args.getInt(ARG_MINUTE), args.getBoolean(ARG_24_HOUR));
        root.addView(pickerLayout);

        LinearLayout buttonRow = new LinearLayout(getActivity());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        Button cancelButton = new Button(getActivity());
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setTag("cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonRow.addView(cancelButton);
        Button okButton = new Button(getActivity());
        okButton.setText("OK");
        okButton.setTag("ok");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSet(pickerLayout, pickerLayout.getHours(), pickerLayout.getMinutes());
                }
                dismiss();
            }
        });
        buttonRow.addView(okButton);
        root.addView(buttonRow);
        return root;
    }
}
