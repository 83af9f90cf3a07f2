/*
 * Fills a diary tile for a body measurement. After the base class has found the child views, this
 * class chooses the icon and background color by the measurement's class and shows the value with
 * its unit.
 */
package pl.dalvirix.caloricontrol.view.diary.activity.tile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

public class BodyPartMeasurementView extends DailyActivityTileView {

    public BodyPartMeasurementView(Context context, int defaultTileSize, BodyPartMeasurement activity, OnTileClickListener onActivityTileClickListener) {
        super(context, defaultTileSize, activity, onActivityTileClickListener);
    }

    @Override
    protected void initChildren() {
        // Must run first: it looks up iconImageView, contentViewGroup and detailsTextView, which
        // stay null until then.
        super.initChildren();
        iconImageView.setImageDrawable(getIconDrawable());
        contentViewGroup.setBackgroundColor(getBackgroundColor());
        detailsTextView.setText(getDetails());
    }

    private int getBackgroundColor() {
        int colorId;

        // Any BodyPartMeasurement that is neither waist nor weight gets the hips color, and
        // getIconDrawable below uses the same fallback.
        if(activity instanceof WaistMeasurement) {
            colorId = R.color.waist_tile;
        } else if (activity instanceof  WeightMeasurement) {
            colorId = R.color.weight_tile;
        } else { //hipsMeasurement
            colorId = R.color.hips_tile;
        }

        return ContextCompat.getColor(getContext(), colorId);
    }

    private Drawable getIconDrawable() {
        int iconId;

        if(activity instanceof WaistMeasurement) {
            iconId = R.drawable.ic_waist;
        } else if (activity instanceof WeightMeasurement) {
            iconId = R.drawable.ic_weight;
        } else { //hipsMeasurement
            iconId = R.drawable.ic_hips;
        }

        return ContextCompat.getDrawable(getContext(), iconId);
    }

    protected String getDetails() {
        String unit = "cm";

        if(activity instanceof WeightMeasurement){
            unit = "kg";
        }

        // The constructor only accepts a BodyPartMeasurement, so this cast holds for tiles built
        // through it.
        BodyPartMeasurement measurement = (BodyPartMeasurement) activity;

        // Two decimals in the default locale, so a weight of 72.5 gives "72.50 kg" and a waist of
        // 80 gives "80.00 cm".
        return String.format("%.2f %s", measurement.getValue(), unit);
    }

}
