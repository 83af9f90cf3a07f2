/*
 * Scans the whole diary and stores each badge whose condition holds. applyBadges reads days,
 * exercise activities and weight measurements with one query each. A query that throws is logged
 * and its badges are skipped, and an empty result skips them too. Days feed the daily badges and,
 * once grouped by Week.createWeeks, the weekly badges. Each exercise activity gets its activity
 * badges, and each measurement is paired with the one the repository finds before it. One-time
 * badges are checked last against the repositories themselves. After each granted badge is saved,
 * the record it belongs to is refreshed from the database.
 */
package pl.dalvirix.caloricontrol.service;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.Week;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.ExerciseActivityBadge;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatBurner;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatKiller;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatLoser;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.Kg5WeightLoss;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.DailyBadge;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.EarlyExercise;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.FitGirl;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.FullH2O;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.HalfH2O;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.LateExercise;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.PerfectBMI;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.PerfectDiet;
import pl.dalvirix.caloricontrol.model.diary.badge.daily.SportGirl;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.FitLifestyle;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.Kg1OneTimeWeightLoss;
import pl.dalvirix.caloricontrol.model.diary.badge.onetime.PhotoShooter;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.EASYWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.FoodControl;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.HARDWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.MEDIUMWorker;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.Roznorodnosc;
import pl.dalvirix.caloricontrol.model.diary.badge.weekly.WeeklyBadge;

import roboguice.util.Ln;

/**
 * Checks if it is possible to grant a badge and grants badge if it is.
 */
public class BadgeManager {

    /**
     * Source for every check, and also passed into PerfectBMI and the one-time badges so they can
     * query it themselves.
     */
    private final DiaryRepository diaryRepository;

    private final BadgeRepository badgeRepository;

    /**
     * Both repositories come from the same context, and no query result is kept between
     * applyBadges calls.
     */
    public BadgeManager(Context context) {
        diaryRepository = new DiaryRepository(context);
        badgeRepository = new BadgeRepository(context);
    }

    /**
     * Nothing here skips badges already granted; whether a repeat run saves a badge again rests
     * solely on each badge's canBeGranted.
     */
    public void applyBadges() {
        List<Day> days = null;
        try {
            days = diaryRepository.dayDao.queryForAll();
        } catch (SQLException e) {
            Ln.e(e);
        }
        // Weeks are built only from this day list, so with no days neither daily nor weekly badges
        // are checked.
        if (days != null && !days.isEmpty()) {
            applyDailyBadges(days);
            applyWeeklyBadges(Week.createWeeks(days));
        }

        List<ExerciseActivity> exerciseActivities = null;
        try {
            exerciseActivities = diaryRepository.exerciseActivityDao.queryForAll();
        } catch (SQLException e) {
            Ln.e(e);
        }
        if (exerciseActivities != null && !exerciseActivities.isEmpty()) {
            applyExerciseBadges(exerciseActivities);
        }

        List<WeightMeasurement> measurements = null;
        try {
            measurements = diaryRepository.weightMeasurementDao.queryForAll();
        } catch (SQLException e) {
            Ln.e(e);
        }
        if (measurements != null && !measurements.isEmpty()) {
            applyWeightMeasurementsBadges(measurements);
        }

        // Runs even when all three queries failed or came back empty, since one-time badges do
        // their own querying.
        applyOneTimeBadges();
    }

    private void applyWeightMeasurementsBadges(List<WeightMeasurement> measurements) {
        for (final WeightMeasurement measurement : measurements) {
            // This is one repository lookup per measurement, so the cost grows with the number of
            // stored measurements.
            final WeightMeasurement previousMeasurement = diaryRepository.getWeightMeasurementBefore(measurement.getDateOfExecution());
            if (previousMeasurement != null) { //we won't apply a Kg5WeightLoss badge if there has been no measurement before.
                Kg5WeightLoss kg5WeightLoss = new Kg5WeightLoss(previousMeasurement, measurement);
                if (kg5WeightLoss.canBeGranted()) {
                    badgeRepository.createBadge(kg5WeightLoss);
                    // Re-reads the measurement after the badge is saved, so the in-memory copy
                    // matches the stored state.
                    diaryRepository.refresh(measurement);
                }
            }
        }
    }

    private void applyExerciseBadges(List<ExerciseActivity> exerciseActivities) {
        for (final ExerciseActivity exerciseActivity : exerciseActivities) {
            // The three badges are tested independently, so one activity can earn more than one of
            // them in a single pass.
            for (ExerciseActivityBadge exerciseActivityBadge : getDailyActivityBadges(exerciseActivity)) {
                if (exerciseActivityBadge.canBeGranted()) {
                    badgeRepository.createBadge(exerciseActivityBadge);
                    diaryRepository.refresh(exerciseActivity);
                }
            }
        }
    }

    /**
     * One time badges are granted when certain conditions are met throughout the entire app use, not for certain day.
     */
    private void applyOneTimeBadges() {
        // One-time badges receive the repositories instead of a record because they judge the
        // whole history; note that the constructors take the two repositories in differing order.
        Kg1OneTimeWeightLoss first1KgWeightLoss = new Kg1OneTimeWeightLoss(badgeRepository, diaryRepository);
        if (first1KgWeightLoss.canBeGranted()) {
            badgeRepository.createBadge(first1KgWeightLoss);
        }

        PhotoShooter photoShooter = new PhotoShooter(diaryRepository, badgeRepository);
        if (photoShooter.canBeGranted()) {
            badgeRepository.createBadge(photoShooter);
        }

        FitLifestyle fitLifestyle = new FitLifestyle(badgeRepository, diaryRepository);
        if(fitLifestyle.canBeGranted()) {
            badgeRepository.createBadge(fitLifestyle);
        }
    }

    private void applyDailyBadges(List<Day> days) {
        for (final Day day : days) {
            // Up to eight daily badges can be granted for the same day, each followed by its own
            // refresh of that day.
            for (DailyBadge dailyBadge : getDailyBadges(day)) {
                if (dailyBadge.canBeGranted()) {
                    badgeRepository.createBadge(dailyBadge);
                    diaryRepository.refresh(day);
                }
            }
        }
    }

    private void applyWeeklyBadges(List<Week> weeks) {
        for (final Week week : weeks) {
            for (WeeklyBadge weeklyBadge : getWeeklyBadges(week)) {
                if (weeklyBadge.canBeGranted()) {
                    // This sets the day that getDayOfGrant returns below, so it has to run before
                    // the refresh that uses it.
                    weeklyBadge.initDayOfGrant();
                    badgeRepository.createBadge(weeklyBadge);
                    diaryRepository.refresh(weeklyBadge.getDayOfGrant());
                }
            }
        }
    }

    private ExerciseActivityBadge[] getDailyActivityBadges(ExerciseActivity exerciseActivity) {
        // The array order is the order in which these badges are tested and saved for one
        // activity.
        return new ExerciseActivityBadge[]{
                new FatKiller(exerciseActivity),
                new FatBurner(exerciseActivity),
                new FatLoser(exerciseActivity)
        };
    }

    private DailyBadge[] getDailyBadges(Day day) {
        // PerfectBMI alone is given the diary repository in addition to the day.
        return new DailyBadge[]{
                new EarlyExercise(day),
                new LateExercise(day),
                new FitGirl(day),
                new SportGirl(day),
                new PerfectDiet(day),
                new PerfectBMI(diaryRepository, day),
                new FullH2O(day),
                new HalfH2O(day)
        };
    }

    private WeeklyBadge[] getWeeklyBadges(Week week) {
        // New badge objects are built for every week, so no state carries over from one week to
        // the next.
        return new WeeklyBadge[]{
                new EASYWorker(week),
                new MEDIUMWorker(week),
                new HARDWorker(week),
                new Roznorodnosc(week),
                new FoodControl(week)
        };
    }
}
