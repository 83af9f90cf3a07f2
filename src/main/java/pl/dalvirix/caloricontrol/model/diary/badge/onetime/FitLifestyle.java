/*
 * One-time badge granted once any recorded activity takes place more than three months after the
 * earliest one. The repository-taking constructor loads every activity, sorts them oldest first,
 * derives the grant threshold from the first, and checks whether a FitLifestyle row already
 * exists. canBeGranted and initDayOfGrant then both scan that loaded list. The no-argument
 * constructor leaves the list and both dates null, so only the other constructor prepares the
 * object for these checks.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.onetime;

import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;

import roboguice.util.Ln;

@DatabaseTable
public class FitLifestyle extends OneTimeBadge {
    private List<DailyActivity> activities;
    /**
     * The first activity's date plus three months, and an activity must fall strictly after it.
     * For a first activity at noon on 10 January, one at noon on 10 April does not count, but one
     * a moment later does.
     */
    private DateTime dateOfGrant;
    private DateTime firstActivityDateTime;

    public FitLifestyle() {
    }

    public FitLifestyle(BadgeRepository badgeRepository, DiaryRepository diaryRepository){
        init(badgeRepository, diaryRepository);
    }

    private void init(BadgeRepository badgeRepository, DiaryRepository diaryRepository){
        try {
            activities = diaryRepository.getAllActivites();
            if (activities != null && !activities.isEmpty()){
                // Sorting makes index 0 the earliest activity, which anchors the three-month
                // window.
                Collections.sort(activities, DailyActivity.Comparators.DATE_ASC);
                firstActivityDateTime = new DateTime(activities.get(0).getDateOfExecution());
                dateOfGrant = firstActivityDateTime.plusMonths(3);
            }

            // Any stored row means the badge was already given, and canBeGranted then returns
            // false. If a query throws, the error is only logged and fields set before it keep
            // their values.
            isAlreadyGranted = badgeRepository.fitLifestyleDAO.countOf() > 0;
        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    @Override
    public void initDayOfGrant() {
        // The loop does not stop at the first match. Each later qualifying activity overwrites
        // dayOfGrant, so it ends on the day of the last qualifying activity in date order.
        for (DailyActivity activity : activities){
            if (activity.getDateOfExecution().after(dateOfGrant.toDate())){
                dayOfGrant = activity.getDay();
            }
        }
    }

    @Override
    public boolean canBeGranted() {
        boolean grantable = false;

        // The null and empty checks also cover dateOfGrant, which init sets only when at least one
        // activity was loaded.
        if (!isAlreadyGranted
                && activities != null
                && !activities.isEmpty()){
            for (DailyActivity activity : activities){
                if (activity.getDateOfExecution().after(dateOfGrant.toDate())){
                    grantable = true;
                    break;
                }
            }
        }

        return grantable;
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_fit_lifestyle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_fit_lifestyle;
    }
}
