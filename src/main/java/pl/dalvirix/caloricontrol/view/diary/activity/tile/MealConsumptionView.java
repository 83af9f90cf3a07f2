/*
 * Fills a tile for a meal with a fixed meal color and an icon picked by the meal type's position.
 * It shows the meal's kilocalories to two decimals, so 450.5 appears as "450.50 kcal".
 */
package pl.dalvirix.caloricontrol.view.diary.activity.tile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;

public class MealConsumptionView extends DailyActivityTileView {

    public MealConsumptionView(Context context, int defaultTileSize, MealConsumption activity, OnTileClickListener onActivityTileClickListener) {
        super(context, defaultTileSize, activity, onActivityTileClickListener);
    }

    @Override
    protected void initChildren() {
        super.initChildren();
        iconImageView.setImageDrawable(getIconDrawable());
        contentViewGroup.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.meal_tile));
        detailsTextView.setText(getDetails());
    }

    protected String getDetails() {
        // The constructor only accepts a MealConsumption, so the cast holds for tiles built
        // through it.
        MealConsumption meal = (MealConsumption) activity;

        return String.format("%.2f kcal", meal.getKCal());
    }

    private Drawable getIconDrawable() {
        MealConsumption mealConsumption = (MealConsumption) activity;
        int iconId;

        // icon chosen by the meal's position in the day
        switch (mealConsumption.getMealType().getPosition()) {
            case 1:
                iconId = R.drawable.ic_breakfast;
                break;
            case 2:
                iconId = R.drawable.ic_breakfast2;
                break;
            case 3:
                iconId = R.drawable.ic_dinner;
                break;
            case 4:
                iconId = R.drawable.ic_fruit;
                break;
            // Positions 1 to 4 have their own icons; any other position, such as 0 or 5, falls
            // back to the supper icon.
            default:
                iconId = R.drawable.ic_supper;
        }

        return getResources().getDrawable(iconId);
    }
}
