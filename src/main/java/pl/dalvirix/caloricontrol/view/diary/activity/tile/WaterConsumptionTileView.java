/*
 * Fills a tile for water intake with a water icon and color, and shows the number of glasses after
 * an x, so 3 glasses appear as "x3".
 */
package pl.dalvirix.caloricontrol.view.diary.activity.tile;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;

public class WaterConsumptionTileView extends DailyActivityTileView {

    private Context context;

    public WaterConsumptionTileView(Context context, int defaultTileSize, WaterConsumption activity, OnTileClickListener onActivityTileClickListener) {
        super(context, defaultTileSize, activity, onActivityTileClickListener);
    }

    @Override
    protected void initChildren() {
        super.initChildren();
        // initChildren runs inside the base constructor, before this class's own fields are set
        // up; context has no initializer, so this assignment survives.
        this.context = getContext();
        iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_water));
        contentViewGroup.setBackgroundColor(ContextCompat.getColor(context, R.color.water_tile));
        detailsTextView.setText(getDetails());
    }

    protected String getDetails() {
        WaterConsumption waterConsumption = (WaterConsumption) activity;
        return String.format("x%d", waterConsumption.getGlasses());
    }
}
