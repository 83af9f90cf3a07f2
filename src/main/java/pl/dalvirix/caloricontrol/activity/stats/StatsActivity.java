/*
 * Shows body and diary statistics: height, average daily water, BMI, WHR, average daily kcal
 * intake and burn, weight change, and a weight chart. Every figure comes from the BodyStats
 * instance built in onCreate. Each update method reads one value and writes it formatted into its
 * view, or "..." when the value is missing. The chart area holds a daily or monthly chart fragment
 * chosen through a dialog, and is hidden when no weight measurements exist. Entering a height
 * through the number picker saves it and refreshes the height and BMI views.
 */
package pl.dalvirix.caloricontrol.activity.stats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.stats.DailyWeightChartSelectionFragment;
import pl.dalvirix.caloricontrol.fragment.stats.MonthlyWeightChartSelectionFragment;
import pl.dalvirix.caloricontrol.manager.stats.BodyStats;
import pl.dalvirix.caloricontrol.model.diary.HeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.BMICalculator;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_stats)
public class StatsActivity extends NavigationActivity {

    @InjectView(R.id.btn_height)
    protected ImageView heightButton;

    @InjectView(R.id.chart_type_button)
    protected TextView chartTypeButton;

    /**
     * Created in onCreate before initViews, because every update method reads from it.
     */
    private BodyStats bodyStats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bodyStats = new BodyStats(this);
        // initViews is called here, after bodyStats exists, rather than before it.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateHeight();
        updateDailyWaterConsumption();
        updateBMI();
        updateWHR();
        updateDailyKCalConsumption();
        updateDailyKCalBurn();
        updateWeightChange();
        initWeightGraphSelectionSpinner();
        // When the weight-measurement count is zero, the chart container is hidden instead of
        // getting an empty chart fragment.
        if (isWeightMeasurementDataAvailable()) {
            showDailyWeightChart();
        } else {
            onWeightDataNotAvailable();
        }
        heightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeightPickerDialog();
            }
        });
    }

    private void updateWHR() {
        TextView valueTextView = (TextView) findViewById(R.id.tv_whr_1);
        Float whr = bodyStats.calculateLatestWHR();
        // A null result means BodyStats returned no WHR, and the placeholder is shown instead.
        if (whr != null) {
            valueTextView.setText(String.format("%.2f", whr));
        } else {
            valueTextView.setText("...");
        }
    }

    private void updateBMI() {
        TextView valueTextView = (TextView) findViewById(R.id.tv_bmi_1);
        WeightMeasurement lastWeightMeasurement = bodyStats.getLastWeightMeasurement();
        HeightMeasurement lastHeightMeasurement = bodyStats.getLastHeightMeasurement();
        // BMI needs both the latest weight and the latest height. The unit label is INVISIBLE
        // rather than GONE, so it keeps its space and the row does not shift when a value appears.
        if (lastHeightMeasurement != null && lastWeightMeasurement != null) {
            float bmi = BMICalculator.calculate(lastWeightMeasurement.getValue(), lastHeightMeasurement.getValue());
            valueTextView.setText(String.format("%.2f", bmi));
            ((TextView) findViewById(R.id.tv_bmi_2)).setText(Html.fromHtml("kg/m<sup>2</sup>"));
            findViewById(R.id.tv_bmi_2).setVisibility(View.VISIBLE);
        } else {
            valueTextView.setText("...");
            findViewById(R.id.tv_bmi_2).setVisibility(View.INVISIBLE);
        }
    }


    private void updateWeightChange() {
        TextView valueTextView = (TextView) findViewById(R.id.tv_weight_change_1);
        Float change = bodyStats.getWeightChange();
        if (change != null) {
            // String.format without a Locale uses the device default, so the decimal separator may
            // be a comma, e.g. "1,25".
            valueTextView.setText(String.format("%.2f", change));
        } else {
            valueTextView.setText("...");
        }
    }


    private void updateDailyKCalBurn() {
        TextView valueTextView = (TextView) findViewById(R.id.tv_daily_kcal_burn_1);
        Float average = bodyStats.getDailyAverageKCalBurn();
        if (average != null) {
            valueTextView.setText(String.format("%.2f", average));
        } else {
            valueTextView.setText("...");
        }
    }

    private void updateDailyKCalConsumption() {
        TextView consumptionTextView = (TextView) findViewById(R.id.tv_daily_kcal_consumption_1);
        Float average = bodyStats.getDailyAverageKCalConsumption();
        if (average != null) {
            consumptionTextView.setText(String.format("%.2f", average));
        } else {
            consumptionTextView.setText("...");
        }
    }

    private void updateDailyWaterConsumption() {
        TextView waterConsumptionTextView = (TextView) findViewById(R.id.tv_daily_water_consumption_1);
        Float average = bodyStats.getAverageDailyWaterConsumption();
        if (average != null) {
            // Water uses one decimal place, unlike the kcal averages, which use two.
            waterConsumptionTextView.setText(String.format("%.1f", average));
        } else {
            waterConsumptionTextView.setText("...");
        }
    }

    private void updateHeight() {
        TextView heightTextView = (TextView) findViewById(R.id.tv_height_1);
        HeightMeasurement measurement = bodyStats.getLastHeightMeasurement();
        if (measurement != null) {
            // One decimal place, e.g. 178.5.
            heightTextView.setText(String.format("%.1f", measurement.getValue()));
        } else {
            heightTextView.setText("...");
        }
    }

    private boolean isWeightMeasurementDataAvailable() {
        DiaryRepository repository = new DiaryRepository(this);
        // A new repository is built for this single count query.
        return repository.getCountOfWeightMeasurements() > 0;
    }


    private void showHeightPickerDialog() {
        // The sign control is hidden, so the picker offers no way to enter a negative height.
        new NumberPickerBuilder()
                .setFragmentManager(getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light)
                .setPlusMinusVisibility(View.GONE)
                .addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // fullNumber carries both the integer and decimal parts, e.g. 180.5,
                        // narrowed to float. BMI is refreshed too because it reads the latest
                        // height.
                        bodyStats.saveHeight(new HeightMeasurement((float) fullNumber));
                        updateHeight();
                        updateBMI();
                    }
                }).show();
    }

    private void initWeightGraphSelectionSpinner() {
        final String[] chartTypes = getResources().getStringArray(R.array.stats_weight_graph_types);
        chartTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(StatsActivity.this);
                builder.setItems(chartTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Index 0 selects the daily chart. Any other index falls through to the
                        // monthly chart labelled with chartTypes[1], so the array needs at least
                        // two entries.
                        switch (i){
                            case 0:
                                chartTypeButton.setText(chartTypes[0]);
                                showDailyWeightChart();
                                break;
                            default:
                                chartTypeButton.setText(chartTypes[1]);
                                showMonthlyWeightChart();
                        }
                    }
                });
                builder.create().show();
            }
        });
        // The initial label matches the daily chart that initViews shows. With no weight data the
        // container stays GONE even after a chart type is picked.
        chartTypeButton.setText(chartTypes[0]);
    }


    private void onWeightDataNotAvailable() {
        findViewById(R.id.fl_weight_chart).setVisibility(View.GONE);
    }

    private void showMonthlyWeightChart() {
        // replace removes whichever chart fragment the container holds, so only one chart is
        // attached at a time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_weight_chart, new MonthlyWeightChartSelectionFragment(), MonthlyWeightChartSelectionFragment.TAG).commit();
    }

    private void showDailyWeightChart() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_weight_chart, new DailyWeightChartSelectionFragment(), DailyWeightChartSelectionFragment.TAG).commit();
    }

    /**
     * These overrides supply the NavigationActivity header: icon, title, colour, and a
     * non-clickable icon.
     */
    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_stats_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.stats);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
