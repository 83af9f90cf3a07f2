package pl.dalvirix.caloricontrol.fragment.diary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.view.diary.activity.HorizontalRulerView;

/**
 * Lets the user pick a weight on a {@link HorizontalRulerView}. The value under the centre of the
 * ruler, rounded to whole kilograms, is handed to the {@link WeightMeasurementDialogListener}
 * when the user confirms; cancelling hands nothing on.
 */
public class WeightMeasurementDialog extends DialogFragment {

    public static final String TAG = WeightMeasurementDialog.class.getName();

    private static final String STATE_WEIGHT = "STATE_WEIGHT";
    private static final float DEFAULT_WEIGHT = 60;

    private WeightMeasurementDialogListener dialogListener;

    private float selectedWeight = DEFAULT_WEIGHT;
    private TextView weightTextView;

    public WeightMeasurementDialog() {
    }

    /**
     * The listener is kept in a field only, so a dialog recreated by the system has none until it
     * is set again.
     */
    public void setDialogListener(WeightMeasurementDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedWeight = savedInstanceState.getFloat(STATE_WEIGHT, DEFAULT_WEIGHT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the dialog window does not exist yet.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_weight_measurement, null);

        weightTextView = (TextView) contentView.findViewById(R.id.tv_weight_value);
        updateWeightView();

        HorizontalRulerView rulerView = (HorizontalRulerView) contentView.findViewById(R.id.hrv_weight);
        rulerView.setOnScrollStoppedListener(new HorizontalRulerView.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped(float value) {
                selectedWeight = value;
                updateWeightView();
            }
        });
        // Scrolls once the ruler is laid out, so the current weight sits under the centre mark.
        rulerView.setValue(selectedWeight);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.weight_measurement_dialog_title))
                .setView(contentView)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.onWeightSelected(getSelectedWeight(), new Date());
                        }
                    }
                })
                .setNegativeButton(getString(R.string.weight_measurement_dialog_cancel), null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(STATE_WEIGHT, selectedWeight);
    }

    /**
     * @return the picked weight rounded to whole kilograms, e.g. 72.6 gives 73.
     */
    private int getSelectedWeight() {
        return Math.round(selectedWeight);
    }

    private void updateWeightView() {
        weightTextView.setText(getString(R.string.weight_measurement_dialog_value, getSelectedWeight()));
    }

    /**
     * Receives the weight the user confirmed.
     */
    public interface WeightMeasurementDialogListener {

        /**
         * @param weight the chosen weight in whole kilograms
         * @param time  when the weight was chosen
         */
        void onWeightSelected(int weight, Date time);
    }
}
