/*
 * Exercise badge with a 600 kcal threshold that relies on KCalBurner's grant check and supplies
 * its own name and description strings.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.activity;

import com.j256.ormlite.table.DatabaseTable;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;

@DatabaseTable
public class FatKiller extends KCalBurner {

    /**
     * Used by ORMLite, which then reads minKCal back from its stored column.
     */
    @SuppressWarnings("unused")
    public FatKiller() {
    }

    public FatKiller(ExerciseActivity activity) {
        super(activity, 600);
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_fat_killer;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_fat_killer;
    }
}
