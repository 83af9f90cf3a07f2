/*
 * Decides whether DayView draws an item as a big 2x2 tile. Badges never qualify. A daily activity
 * qualifies if it has an image path, or if it is an exercise burning over 300 kcal. Anything else,
 * including null, does not.
 */
package pl.dalvirix.caloricontrol.view.diary;

import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;

public class TileHighlightRules {
    public static boolean canBeHighlighted(Object object) {
        boolean canBeHighlighted = false;

        if (object instanceof Badge) {
            canBeHighlighted = false;
        } else if (object instanceof DailyActivity) {
            if (((DailyActivity) object).hasImagePath()) {
                canBeHighlighted = true;
            } else if (object instanceof ExerciseActivity) {
                ExerciseActivity exerciseActivity = (ExerciseActivity) object;
                // The check is strictly greater, so exactly 300 kcal stays a normal tile.
                if (exerciseActivity.calculateBurnedKCal() > 300) {
                    canBeHighlighted = true;
                }
            }
        }

        return canBeHighlighted;
    }
}
