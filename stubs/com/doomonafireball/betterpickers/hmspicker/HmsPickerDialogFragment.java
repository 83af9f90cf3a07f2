/*
 * Stand-in for Better Pickers' HmsPickerDialogFragment (com.doomonafireball.betterpickers), which
 * no registry serves: a support DialogFragment built in code with three number fields (hours 0-99,
 * minutes 0-59, seconds 0-59; an empty field counts as 0), "Cancel" and "OK". OK hands the values
 * to the handlers and closes. Its views carry the tags "hours", "minutes", "seconds", "ok" and
 * "cancel" (findViewWithTag).
 */
package com.doomonafireball.betterpickers.hmspicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog to enter a duration as hours, minutes and seconds. Shown by {@link HmsPickerBuilder}.
 */
public class HmsPickerDialogFragment extends DialogFragment {
    private static final String ARG_STYLE_RES_ID = "styleResId";
    private static final int MAX_HOURS = 99;
    private static final int MAX_MINUTES_OR_SECONDS = 59;

    private final List<HmsPickerDialogHandler> handlers = new ArrayList<HmsPickerDialogHandler>();
    private EditText hoursInput;
    private EditText minutesInput;
    private EditText secondsInput;
    private Button okButton;

    /**
     * Told the duration the user confirms.
     */
    public interface HmsPickerDialogHandler {
        /**
         * @param reference the dialog's reference (always 0: the builder sets none)
         */
        void onDialogHmsSet(int reference, int hours, int minutes, int seconds);
    }

    static HmsPickerDialogFragment newInstance(int styleResId) {
        HmsPickerDialogFragment fragment = new HmsPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STYLE_RES_ID, styleResId);
        fragment.setArguments(args);
        return fragment;
    }

    /** The handlers are kept in memory only; a dialog recreated by the system has none. */
    void setHmsPickerDialogHandlers(List<HmsPickerDialogHandler> handlers) {
        this.handlers.clear();
        this.handlers.addAll(handlers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int styleResId = getArguments().getInt(ARG_STYLE_RES_ID);
        Context context = styleResId != 0 ? new ContextThemeWrapper(getActivity(), styleResId) : getActivity();
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER);
        hoursInput = addField(context, inputRow, "hours", "h");
        minutesInput = addField(context, inputRow, "minutes", "m");
        secondsInput = addField(context, inputRow, "seconds", "s");
        root.addView(inputRow);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setTag("cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttonRow.addView(cancelButton);
        okButton = new Button(context);
        okButton.setText("OK");
        okButton.setTag("ok");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        buttonRow.addView(okButton);
        root.addView(buttonRow);
        return root;
    }

    /** Adds a two-digit field followed by its unit label. */
    private EditText addField(Context context, LinearLayout row, String tag, String unit) {
        EditText field = new EditText(context);
        field.setTag(tag);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        field.setHint("0");
        field.setGravity(Gravity.CENTER);
        field.setMinEms(2);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                okButton.setEnabled(readValues() != null);
            }
        });
        row.addView(field);
        TextView unitLabel = new TextView(context);
        unitLabel.setText(unit);
        unitLabel.setPadding(0, 0, dp(context, 8), 0);
        row.addView(unitLabel);
        return field;
    }

    /** Returns {h, m, s}, or null when a field holds no number in its range. */
    private int[] readValues() {
        int hours = readField(hoursInput, MAX_HOURS);
        int minutes = readField(minutesInput, MAX_MINUTES_OR_SECONDS);
        int seconds = readField(secondsInput, MAX_MINUTES_OR_SECONDS);
        if (hours < 0 || minutes < 0 || seconds < 0) {
            return null;
        }
        return new int[]{hours, minutes, seconds};
    }

    /** Returns the field's value (0 when empty), or -1 when it is not a number in [0, max]. */
    private static int readField(EditText field, int max) {
        String text = field.getText().toString().trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            int value = Integer.parseInt(text);
            return value <= max ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void onOk() {
        int[] values = readValues();
        if (values == null) {
            return;
        }
        for (HmsPickerDialogHandler handler : handlers) {
            handler.onDialogHmsSet(0, values[0], values[1], values[2]);
        }
        dismiss();
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
