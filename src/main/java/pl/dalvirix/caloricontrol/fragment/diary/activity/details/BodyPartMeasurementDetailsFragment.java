/*
 * Shows the details of a body measurement entry: a title naming the measured part, an icon, and a
 * table with the date and time and the measured value. The shared base class drives the lifecycle
 * and calls bindViews. Each helper calls getDailyActivity again, reading the entry from the
 * arguments that newInstance stored. The subtype (weight, hips or waist) picks the title, the unit
 * and the icon.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

import roboguice.inject.InjectView;

public class BodyPartMeasurementDetailsFragment extends DailyActivityDetailsFragment {

    private static final String TAG = BodyPartMeasurementDetailsFragment.class.getName();

    @InjectView(R.id.ll_details)
    private ViewGroup detailsLayout;

    @InjectView(R.id.tv_title)
    private TextView titleTextView;

    public static BodyPartMeasurementDetailsFragment newInstance(BodyPartMeasurement activity) {
        BodyPartMeasurementDetailsFragment fragment = new BodyPartMeasurementDetailsFragment();
        Bundle args = new Bundle();
        // The key "measurement" must match the one read in getDailyActivity.
        args.putSerializable("measurement", activity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BodyPartMeasurement getDailyActivity() {
        return (BodyPartMeasurement) getArguments().getSerializable("measurement");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_body_part_measurement_details;
    }

    @Override
    protected void bindViews() {
        // The title comes from printMeasurementType and the header icon from getIconDrawable, so
        // both follow the same subtype checks as the table rows.
        titleTextView.setText(printMeasurementType());
        ((ImageView) getView().findViewById(R.id.iv_icon)).setImageDrawable(getIconDrawable());
        buildDetailsTable();
    }

    private void buildDetailsTable() {
        // Clearing first keeps rows from piling up when bindViews runs again on the same view.
        detailsLayout.removeAllViews();

        // Inflated with no parent and added below, so layout params from the cell's root are not
        // applied against detailsLayout.
        ViewGroup date = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((TextView) date.findViewById(R.id.tv_title_1)).setText(printActivityDate());
        ((TextView) date.findViewById(R.id.tv_title_2)).setText(printActivityTime());
        ((ImageView) date.findViewById(R.id.iv_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_calendar));


        // The value row sets only the first text field; the second keeps whatever the cell layout
        // defines.
        ViewGroup valueRow = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((TextView) valueRow.findViewById(R.id.tv_title_1)).setText(printMeasurementValue());
        ((ImageView) valueRow.findViewById(R.id.iv_icon)).setImageDrawable(getIconDrawable());


        // The resulting order is separator, date row, separator, value row, separator, so the rows
        // are framed on both sides.
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(date);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(valueRow);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
    }

    /**
     * Only the three listed subtypes produce a title; any other subtype keeps the initial value.
     * The result is upper-cased in the default locale.
     */
    private String printMeasurementType() {
        String type = "";
        if (getDailyActivity() instanceof WeightMeasurement) {
            type = getString(R.string.weight);
        } else if (getDailyActivity() instanceof HipsMeasurement) {
            type = getString(R.string.hips);
        } else if (getDailyActivity() instanceof WaistMeasurement) {
            type = getString(R.string.waist);
        }

        return type.toUpperCase();
    }

    /**
     * Weight is shown in kg and every other subtype in cm. For example, a weight of 72.5 prints as
     * "72.50 kg" and a waist value of 80 as "80.00 cm". The decimal separator follows the default
     * locale.
     */
    private String printMeasurementValue() {
        String metric = "cm";
        if (getDailyActivity() instanceof WeightMeasurement) {
            metric = "kg";
        }
        return String.format("%.2f %s", getDailyActivity().getValue(), metric);
    }

    /**
     * Waist and weight get their own icons, and every other subtype, including unrecognised ones,
     * falls through to the hips icon.
     */
    private Drawable getIconDrawable() {
        int iconId;

        if (getDailyActivity() instanceof WaistMeasurement) {
            iconId = R.drawable.ic_waist;
        } else if (getDailyActivity() instanceof WeightMeasurement) {
            iconId = R.drawable.ic_weight;
        } else {
            iconId = R.drawable.ic_hips;
        }

        return ContextCompat.getDrawable(getActivity(), iconId);
    }

    @Override
    public String getFragmentTag() {
        // DailyActivityRootFragment uses this value as the child fragment's tag.
        return TAG;
    }
}
