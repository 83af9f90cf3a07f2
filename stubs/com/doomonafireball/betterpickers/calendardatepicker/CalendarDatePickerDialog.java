/*
 * Stand-in for Better Pickers' CalendarDatePickerDialog (com.doomonafireball.betterpickers), which
 * no registry serves: a support DialogFragment built in code around android.widget.DatePicker,
 * with "Cancel" and "OK". OK hands the picked date to the listener and closes. Its views carry the
 * tags "date_picker", "ok" and "cancel" (findViewWithTag).
 */
package com.doomonafireball.betterpickers.calendardatepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * Dialog to pick a date. Months are zero-based, as in java.util.Calendar.
 */
public class CalendarDatePickerDialog extends DialogFragment {
    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";
    private static final String ARG_DAY = "day";

    private OnDateSetListener listener;
    private DatePicker datePicker;

    /**
     * Told the date the user confirms.
     */
    public interface OnDateSetListener {
        /**
         * @param monthOfYear zero-based month (0 = January)
         */
        void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Creates the dialog opening at the given date; show it with
     * {@link #show(android.support.v4.app.FragmentManager, String)}.
     *
     * @param monthOfYear zero-based month (0 = January)
     */
    public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, monthOfYear);
        args.putInt(ARG_DAY, dayOfMonth);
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
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);

        datePicker = new DatePicker(getActivity());
        datePicker.setTag("date_picker");
        // Where the theme shows spinners, leave out the small calendar next to them.
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(args.getInt(ARG_YEAR), args.getInt(ARG_MONTH), args.getInt(ARG_DAY));
        root.addView(datePicker);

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
                datePicker.clearFocus();
                if (listener != null) {
                    listener.onDateSet(CalendarDatePickerDialog.this, datePicker.getYear(),
                            datePicker.getMonth(), datePicker.getDayOfMonth());
                }
                dismiss();
            }
        });
        buttonRow.addView(okButton);
        root.addView(buttonRow);
        return root;
    }
}
