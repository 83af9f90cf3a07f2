/*
 * Shows the BMI guide with a small calculator. The calculate button parses the weight and height
 * fields, passes them to BMICalculator, and shows the result with one of five range rows
 * highlighted. The two input fields are the shared state, and focusing the weight field empties
 * both and returns the result panel to its first child. The layout must be set before initViews,
 * which looks up every view it wires.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.BMICalculator;

public class BMIGuideActivity extends GuideActivity {

    private EditText heightEditText;
    private EditText bodyWeightEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard from opening by itself when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_bmi_guide);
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

        heightEditText = (EditText) findViewById(R.id.ed_height);
        bodyWeightEditText = (EditText) findViewById(R.id.ed_body_weight);
        // Entering the weight field starts a fresh calculation, so an old result never sits beside
        // new numbers.
        bodyWeightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearBMICalculations();
                }
            }
        });
        findViewById(R.id.btn_calculate_bmi).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        String weightInKg = bodyWeightEditText.getText().toString();
                        String heightInCm = heightEditText.getText().toString();

                        // If either field is empty, nothing happens. Text that Float.parseFloat
                        // rejects, such as "abc", is caught and only logged, leaving the display
                        // as it was.
                        if (!weightInKg.equals("") && !heightInCm.equals("")) {
                            try {
                                float bmi = calculateBMI(
                                        Float.parseFloat(weightInKg),
                                        Float.parseFloat(heightInCm)
                                );
                                showBMICalculationsResult(bmi);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
        ((TextView)findViewById(R.id.tv_title)).setText(getResources().getString(R.string.tv_bmi_guide_title));
        ((TextView)findViewById(R.id.tv_bmi_example)).setText(Html.fromHtml(getResources().getString(R.string.tv_bmi_example)));
    }

    /**
     * Writes the value with one decimal in the default locale, switches the animator to its result
     * child and hides the keyboard. It then clears all five rows so that only one band stays lit.
     */
    private void showBMICalculationsResult(float bmi) {
        ((TextView) findViewById(R.id.tv_your_bmi)).setText(String.format("%.1f", bmi));
        ((ViewAnimator) findViewById(R.id.va_your_bmi)).setDisplayedChild(1);
        hideSoftKeyboard();
        findViewById(R.id.tr_result_1).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tr_result_2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tr_result_3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tr_result_4).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.tr_result_5).setBackgroundColor(Color.TRANSPARENT);

        int color = ContextCompat.getColor(this, R.color.exercise_tile2);

        // Bands: below 18.5 is row 1, 18.5 to under 25 is row 2, 25 to under 30 is row 3, 30
        // through 40 is row 4, and above 40 is row 5. A BMI of 24.96 shows as "25.0" but is
        // compared unrounded, so it lights row 2. A NaN result matches no branch and leaves all
        // rows clear.
        if (bmi < 18.5) {
            findViewById(R.id.tr_result_1).setBackgroundColor(color);
        } else if (bmi >= 18.5 && bmi < 25) {
            findViewById(R.id.tr_result_2).setBackgroundColor(color);
        } else if (bmi >= 25 && bmi < 30) {
            findViewById(R.id.tr_result_3).setBackgroundColor(color);
        } else if (bmi >= 30 && bmi <= 40) {
            findViewById(R.id.tr_result_4).setBackgroundColor(color);
        } else if (bmi > 40) {
            findViewById(R.id.tr_result_5).setBackgroundColor(color);
        }
    }

    /**
     * Empties both inputs and returns the animator to child 0; row highlights are not touched
     * here.
     */
    private void clearBMICalculations() {
        heightEditText.setText("");
        bodyWeightEditText.setText("");
        ((ViewAnimator) findViewById(R.id.va_your_bmi)).setDisplayedChild(0);
    }

    private float calculateBMI(float weightInKg, float heightInCm) {
        return BMICalculator.calculate(weightInKg, heightInCm);
    }

    private void hideSoftKeyboard() {
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it forcibly; the window token
        // comes from the currently focused view.
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
