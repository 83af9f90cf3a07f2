/*
 * Weekly exercise badge needing at least four past exercises in the week. canBeGranted returns
 * false when the week already holds a MEDIUMWorker, and otherwise defers to the shared
 * ExerciseWorker count.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.weekly;

import com.j256.ormlite.table.DatabaseTable;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.Week;

@DatabaseTable
public class MEDIUMWorker extends ExerciseWorker {

    public MEDIUMWorker(){
    }

    public MEDIUMWorker(Week week){
        super(week, 4);
    }

    @Override
    public boolean canBeGranted() {
        return week.hasBadge(MEDIUMWorker.class) ? false : super.canBeGranted();
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_medium_worker;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_medium_worker;
    }
}
