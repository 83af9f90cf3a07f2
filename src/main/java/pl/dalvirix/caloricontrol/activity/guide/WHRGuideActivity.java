/*
 * Shows the waist-to-hip guide with a calculator. The calculate button parses the two fields,
 * passes the waist and then the second measure to WHRCalculator, shows the result and tints either
 * the pear or the apple image. The two input fields and the image tints are the shared state, and
 * focusing the waist field clears both fields, hides the result and removes both tints. The layout
 * must be inflated before initViews, which looks up every view it wires.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.WHRCalculator;

public class WHRGuideActivity extends GuideActivity {

    private EditText waistEditText;
    private EditText loinsSizeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard from popping up by itself when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_whr_guide);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onBackPressed();
                    }
                }
        );
        ((ImageView)findViewById(R.id.iv_apple)).setColorFilter(null);
        ((ImageView)findViewById(R.id.iv_pear)).setColorFilter(null);

        waistEditText = (EditText) findViewById(R.id.ed_waist);
        // Entering the waist field begins a new measurement, so the old inputs, result and tint
        // are cleared together.
        waistEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearWHRCalculations();
                }
            }
        });

        loinsSizeEditText = (EditText) findViewById(R.id.ed_loins_size);
        findViewById(R.id.btn_calculate_whr).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String loinsSize = loinsSizeEditText.getText().toString();
                        String waist = waistEditText.getText().toString();

                        // Both fields must be non-empty. Text that cannot be parsed is caught and
                        // only logged, leaving the screen as it was.
                        if (!loinsSize.equals("") && !waist.equals("")) {
                            try {
                                // The fields are read loins first but passed waist first, matching
                                // the parameter order of calculateWHR.
                                float whr = calculateWHR(
                                        Float.parseFloat(waist),
                                        Float.parseFloat(loinsSize)
                                );
                                showWHRCalculationsResult(whr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
        ((TextView)findViewById(R.id.tv_title)).setText(getResources().getString(R.string.tv_whr_guide_title));
    }

    /**
     * Shows the ratio with one decimal in the default locale, switches the animator to its result
     * child and hides the keyboard before tinting.
     */
    private void showWHRCalculationsResult(float whr) {
        ((TextView) findViewById(R.id.tv_your_whr)).setText(String.format("%.1f", whr));
        ((ViewAnimator) findViewById(R.id.va_your_whr)).setDisplayedChild(1);
        hideSoftKeyboard();

        // The comparison uses the unrounded value, so 0.78 displays as "0.8" yet tints the pear.
        // The pear is tinted below 0.8, the apple at 0.8 and above, and never both.
        if (whr < 0.8) {
            ((ImageView)findViewById(R.id.iv_pear)).setColorFilter(ContextCompat.getColor(this, R.color.exercise_tile2));
            ((ImageView)findViewById(R.id.iv_apple)).setColorFilter(null);
        } else {
            ((ImageView)findViewById(R.id.iv_pear)).setColorFilter(null);
            ((ImageView)findViewById(R.id.iv_apple)).setColorFilter(ContextCompat.getColor(this, R.color.exercise_tile2));
        }
    }

    /**
     * Child 0 of the animator is the state before any result, and clearing both filters returns
     * the images to their untinted look.
     */
    private void clearWHRCalculations() {
        waistEditText.setText("");
        loinsSizeEditText.setText("");
        ((ViewAnimator) findViewById(R.id.va_your_whr)).setDisplayedChild(0);

        ((ImageView)findViewById(R.id.iv_apple)).setColorFilter(null);
        ((ImageView)findViewById(R.id.iv_pear)).setColorFilter(null);
    }

    private float calculateWHR(float waistInCm, float loinsInCm) {
        // Passes the waist and then the other measure, unchanged, to WHRCalculator.calculate.
        return WHRCalculator.calculate(waistInCm, loinsInCm);
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it forcibly; the window token
        // comes from the currently focused view.
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
