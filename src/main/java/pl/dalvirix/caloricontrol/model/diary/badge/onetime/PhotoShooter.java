/*
 * One-time badge granted once at least ten past exercise or meal entries carry an image path.
 * Construction with repositories checks whether the badge table already has a row, then collects
 * all exercises followed by all meals into one list. Both checks count pictured past entries over
 * that list in that order, not by date.
 */
package pl.dalvirix.caloricontrol.model.diary.badge.onetime;

import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;

import roboguice.util.Ln;

@DatabaseTable
public class PhotoShooter extends OneTimeBadge {

    /**
     * Initialised here so the list is empty rather than null when a query fails or the no-argument
     * constructor is used.
     */
    private List<DailyActivity> activities = new ArrayList<DailyActivity>();

    public PhotoShooter() {
    }

    public PhotoShooter(DiaryRepository diaryRepository, BadgeRepository badgeRepository){
        init(diaryRepository, badgeRepository);
    }

    private void init(DiaryRepository diaryRepository, BadgeRepository badgeRepository) {
        try {
            // This runs before the activity queries. Any SQLException sets isAlreadyGranted to
            // true, so canBeGranted returns false, and entries already added stay in the list.
            isAlreadyGranted = badgeRepository.photoShooterDAO.countOf() > 0;
            List<ExerciseActivity> exerciseActivities = diaryRepository.exerciseActivityDao.queryForAll();
            if (exerciseActivities != null){
                activities.addAll(exerciseActivities);
            }

            List<MealConsumption> mealConsumptions = diaryRepository.mealConsumptionDao.queryForAll();
            if (mealConsumptions != null){
                activities.addAll(mealConsumptions);
            }
        } catch (SQLException e) {
            isAlreadyGranted = true;
            Ln.e(e);
        }
    }

    @Override
    public void initDayOfGrant() {
        // Unlike canBeGranted, this keeps counting past the tenth match and does not check
        // isAlreadyGranted. It reassigns dayOfGrant for each later pictured entry, so with twelve
        // such entries it ends on the twelfth entry's day.
        int pastPictureDailyActivitiesCount = 0;
        for (DailyActivity activity : activities){
            if (activity.isPastActivity()){
                if (activity.hasImagePath()){
                    pastPictureDailyActivitiesCount++;
                    // The threshold is inclusive: the tenth pictured past entry is enough, nine
                    // are not.
                    if (pastPictureDailyActivitiesCount >= 10){
                        dayOfGrant = activity.getDay();
                    }
                }
            }
        }
    }

    @Override
    public boolean canBeGranted() {
        boolean grantable = false;
        int pastPictureDailyActivitiesCount = 0;
        for (DailyActivity activity : activities){
            // Because the isAlreadyGranted check sits inside the loop, a true flag means no entry
            // is counted and the result is false.
            if (!isAlreadyGranted && activity.isPastActivity()){
                if (activity.hasImagePath()){
                    pastPictureDailyActivitiesCount++;
                    if (pastPictureDailyActivitiesCount >= 10){
                        grantable = true;
                        break;
                    }
                }
            }
        }
        return grantable;
    }

    @Override
    public int getNameResId() {
        return R.string.badge_name_photo_shooter;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.badge_desc_photo_shooter;
    }
}
