/*
 * Fills a tile for an exercise. The icon is the exercise type's image, loaded from the app's
 * assets; the background uses the exercise color with white text, and the details show the burned
 * kilocalories.
 */
package pl.dalvirix.caloricontrol.view.diary.activity.tile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.view.diary.TileHighlightRules;

public class ExerciseView extends DailyActivityTileView {

    public ExerciseView(Context context, int defaultTileSize, ExerciseActivity activity, OnTileClickListener onActivityTileClickListener) {
        super(context, defaultTileSize, activity, onActivityTileClickListener);
    }

    @Override
    protected void initChildren() {
        super.initChildren();
        imageLoader.displayImage("assets://" + ((ExerciseActivity) activity).getExerciseType().getImagePath(),
                iconImageView, bgImageLoaderOptions);
        contentViewGroup.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.exercise_tile));
        detailsTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        detailsTextView.setText(getDetails());
    }

    protected SpannableString getDetails() {
        ExerciseActivity exerciseActivity = (ExerciseActivity) activity;

        // Two decimals in the default locale, so 123.456 becomes "123.46 kcal".
        String valueString = String.format("%.2f", exerciseActivity.calculateBurnedKCal());
        String unitString = " kcal";
        return getDetails(valueString, unitString);
    }

    private SpannableString getDetails(String valueString, String unitString) {
        SpannableString details = new SpannableString(valueString + unitString);

        // Only highlighted tiles without a photo get the number enlarged 1.5 times. The span
        // covers the number but not " kcal", for example characters 0 to 6 of "123.46 kcal".
        if (TileHighlightRules.canBeHighlighted(activity) && !activity.hasImagePath()) {
            details.setSpan(new RelativeSizeSpan(1.5f),
                    0, valueString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return details;
    }
}
