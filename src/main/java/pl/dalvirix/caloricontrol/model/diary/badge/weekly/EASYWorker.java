/*
 * Weekly exercise badge needing at least two past exercises in the week. canBeGranted returns
 * false when the week already holds an EASYWorker, and otherwise defers to the shared
 * ExerciseWorker count.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import com.j256.ormlite.table.DatabaseTable;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Week;

@DatabaseTable
public class EASYWorker extends ExerciseWorker {

    public EASYWorker(){
    }

    public EASYWorker(Week week){
        super(week, 2);
    }

    @Override
    public boolean canBeGranted() {
        return week.hasBadge(EASYWorker.class) ? false : super.canBeGranted();
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_easy_worker;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_easy_worker;
    }
}
