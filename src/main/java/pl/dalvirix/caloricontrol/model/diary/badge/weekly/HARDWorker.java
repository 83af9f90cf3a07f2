/*
 * Weekly exercise badge needing at least six past exercises in the week. canBeGranted returns
 * false when the week already holds a HARDWorker, and otherwise defers to the shared
 * ExerciseWorker count.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import com.j256.ormlite.table.DatabaseTable;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Week;

@DatabaseTable
public class HARDWorker extends ExerciseWorker {

    public HARDWorker(){
    }

    public HARDWorker(Week week){
        super(week, 6);
    }

    @Override
    public boolean canBeGranted() {
        return week.hasBadge(HARDWorker.class) ? false : super.canBeGranted();
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_hard_worker;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_hard_worker;
    }
}
