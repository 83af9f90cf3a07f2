/*
 * Stand-in for Better Pickers' NumberPickerDialogFragment (com.doomonafireball.betterpickers),
 * which no registry serves: a support DialogFragment with a number field built in code, an
 * optional +/- button, "Cancel" and "OK". OK hands the number to the handlers and closes.
 * Its views carry the tags "number_input", "plus_minus", "ok" and "cancel" (findViewWithTag).
 */
package com.doomonafireball.betterpickers.numberpicker;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog to enter a number, decimals allowed. Shown by {@link NumberPickerBuilder}.
 */
public class NumberPickerDialogFragment extends DialogFragment {
    private static final String ARG_STYLE_RES_ID = "styleResId";
    private static final String ARG_PLUS_MINUS_VISIBILITY = "plusMinusVisibility";
    private static final int MAX_LENGTH = 10;

    private final List<NumberPickerDialogHandler> handlers = new ArrayList<NumberPickerDialogHandler>();
    private EditText numberInput;
    private Button okButton;
    private boolean negativeAllowed;

    /**
     * Told the number the user confirms.
     */
    public interface NumberPickerDialogHandler {
        /**
         * @param reference   the dialog's reference (always 0: the builder sets none)
         * @param number      the integer part, with the number's sign
         * @param decimal     the fractional part, 0 <= decimal < 1
         * @param isNegative  whether the number is below zero
         * @param fullNumber  the whole number
         */
        void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber);
    }

    static NumberPickerDialogFragment newInstance(int styleResId, int plusMinusVisibility) {
        NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STYLE_RES_ID, styleResId);
        args.putInt(ARG_PLUS_MINUS_VISIBILITY, plusMinusVisibility);
        fragment.setArguments(args);
        return fragment;
    }

    /** The handlers are kept in memory only; a dialog recreated by the system has none. */
    void setNumberPickerDialogHandlers(List<NumberPickerDialogHandler> handlers) {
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
        Bundle args = getArguments();
        int styleResId = args.getInt(ARG_STYLE_RES_ID);
        int plusMinusVisibility = args.getInt(ARG_PLUS_MINUS_VISIBILITY, View.VISIBLE);
        negativeAllowed = plusMinusVisibility == View.VISIBLE;
        Context context = styleResId != 0 ? new ContextThemeWrapper(getActivity(), styleResId) : getActivity();
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        Button plusMinusButton = new Button(context);
        plusMinusButton.setText("+/-");
        plusMinusButton.setTag("plus_minus");
        plusMinusButton.setVisibility(plusMinusVisibility);
        plusMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSign();
            }
        });
        inputRow.addView(plusMinusButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The number is typed into a plain EditText with the system keyboard, unlike Better
        // Pickers, which enters digits through its own on-screen keypad.
        numberInput = new EditText(context);
        numberInput.setTag("number_input");
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        numberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        numberInput.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        numberInput.setMinEms(6);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                okButton.setEnabled(readNumber() != null);
            }
        });
        inputRow.addView(numberInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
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
        okButton.setEnabled(false);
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

    /**
     * Reads the field: digits with a '.' or ',' decimal separator, a leading '-' only where the
     * +/- button shows. Returns null when the field holds no such number.
     */
    private BigDecimal readNumber() {
        String text = numberInput.getText().toString().trim().replace(',', '.');
        if (text.isEmpty() || (!negativeAllowed && text.startsWith("-"))) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void toggleSign() {
        String text = numberInput.getText().toString();
        numberInput.setText(text.startsWith("-") ? text.substring(1) : "-" + text);
        numberInput.setSelection(numberInput.getText().length());
    }

    private void onOk() {
        BigDecimal value = readNumber();
        if (value == null) {
            return;
        }
        boolean isNegative = value.signum() < 0;
        BigDecimal magnitude = value.abs();
        int integerPart = magnitude.intValue();
        double decimal = magnitude.subtract(new BigDecimal(integerPart)).doubleValue();
        int number = isNegative ? -integerPart : integerPart;
        double fullNumber = value.doubleValue();
        for (NumberPickerDialogHandler handler : handlers) {
            // The reference is a fixed 0 here, whereas Better Pickers passes the reference given
            // to its builder, so handlers in this stub cannot tell several pickers apart by it.
            handler.onDialogNumberSet(0, number, decimal, isNegative, fullNumber);
        }
        dismiss();
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
