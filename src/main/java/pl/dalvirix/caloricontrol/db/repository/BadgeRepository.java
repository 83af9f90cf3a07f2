/*
 * Records and checks earned badges, using one ORMLite DAO per concrete Badge subclass. All DAOs
 * come from the DatabaseHelper that DatabaseManager supplies at construction. createBadge and
 * hasBadge both dispatch on the badge's runtime class through the same instanceof chain to reach
 * the matching DAO. hasBadge counts the rows in that table, so it reports whether any badge of
 * that type was ever stored, not whether the given instance was. A SQLException is logged through
 * Ln and not passed on, so a failed write goes unnoticed by the caller and a failed check reads as
 * false.
 */
package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.DatabaseManager;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatBurner;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatKiller;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.FatLoser;
import pl.dalvirix.caloricontrol.model.diary.badge.activity.Kg5WeightLoss;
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

import roboguice.util.Ln;

public class BadgeRepository {

    /**
     * Helper that every DAO below is taken from.
     */
    private DatabaseHelper db;

    /**
     * One DAO per badge table, keyed by Integer id. A DAO stays null if the constructor's lookup
     * failed before reaching it.
     */
    private Dao<EASYWorker, Integer> easyWorkerDAO;
    private Dao<MEDIUMWorker, Integer> mediumWorkerDAO;
    private Dao<HARDWorker, Integer> hardWorkerDAO;
    private Dao<FatLoser, Integer> fatLoserDAO;
    private Dao<FatBurner, Integer> fatBurnerDAO;
    private Dao<FatKiller, Integer> fatKillerDAO;
    private Dao<Kg5WeightLoss, Integer> kg5WeightLossDAO;
    private Dao<EarlyExercise, Integer> earlyExerciseDAO;
    private Dao<LateExercise, Integer> lateExerciseDAO;
    private Dao<Roznorodnosc, Integer> roznorodnoscDAO;
    private Dao<FitGirl, Integer> fitGirlDAO;
    private Dao<SportGirl, Integer> sportGirlDAO;
    private Dao<PerfectDiet, Integer> perfectDietDAO;
    private Dao<PerfectBMI, Integer> perfectBMIDAO;
    private Dao<FoodControl, Integer> foodControlDAO;
    private Dao<FullH2O, Integer> fullH2OBadgeDAO;
    private Dao<HalfH2O, Integer> halfH2OBadgeDAO;

    /**
     * These one-time badge DAOs are public, so other classes can query their tables directly as
     * well as through the methods here.
     */
    public Dao<Kg1OneTimeWeightLoss, Integer> first1KgWeightLossDAO;
    public Dao<PhotoShooter, Integer> photoShooterDAO;
    public Dao<FitLifestyle, Integer> fitLifestyleDAO;

    /**
     * Fetches the DAOs in the listed order. The first SQLException ends the sequence and is
     * logged, leaving the remaining fields null, while the object is still constructed.
     */
    public BadgeRepository(Context context) {
        try {
            DatabaseManager dbManager = new DatabaseManager();
            db = dbManager.getDbHelper(context);

            easyWorkerDAO = db.getEASYWorkerDAO();
            mediumWorkerDAO = db.getMEDIUMWorkerDAO();
            hardWorkerDAO = db.getHARDWorkerDAO();
            fatLoserDAO = db.getFatLoserDAO();
            fatBurnerDAO = db.getFatBurnerDAO();
            fatKillerDAO = db.getFatKillerDAO();
            kg5WeightLossDAO = db.getKg5WeightLossDAO();
            earlyExerciseDAO = db.getEarlyExerciseDAO();
            lateExerciseDAO = db.getLateExerciseDAO();
            roznorodnoscDAO = db.getRoznorodnoscDAO();
            fitGirlDAO = db.getFitGirlDAO();
            sportGirlDAO = db.getSportGirlDAO();
            perfectDietDAO = db.getPerfectDietDAO();
            perfectBMIDAO = db.getPerfectBMIDAO();
            foodControlDAO = db.getFoodControlDAO();
            fullH2OBadgeDAO = db.getFullH2ODAO();
            halfH2OBadgeDAO = db.getHalfH2ODAO();

            first1KgWeightLossDAO = db.getKg1OneTimeWeightLossDAO();
            photoShooterDAO = db.getPhotoShooterDAO();
            fitLifestyleDAO = db.getFitLifestyleDAO();

        } catch (SQLException e) {
            Ln.e(e);
        }
    }

    /**
     * Branches are tested in order and the first instanceof match wins. If one badge class
     * extended another one listed here, the subclass must come before its parent, or it would be
     * written to the parent's table. A badge of a class missing from the chain matches no branch
     * and nothing is stored. The badge must not be null: a null fails every test and then
     * badge.getClass() throws NullPointerException.
     */
    public void createBadge(Badge badge) {
        try {
            if(badge instanceof EASYWorker) {
                easyWorkerDAO.create((EASYWorker) badge);
            }
            else if(badge instanceof MEDIUMWorker) {
                mediumWorkerDAO.create((MEDIUMWorker) badge);
            }
            else if(badge instanceof HARDWorker) {
                hardWorkerDAO.create((HARDWorker) badge);
            }
            else if(badge instanceof FatLoser) {
                fatLoserDAO.create((FatLoser) badge);
            }
            else if(badge instanceof FatBurner) {
                fatBurnerDAO.create((FatBurner) badge);
            }
            else if(badge instanceof FatKiller) {
                fatKillerDAO.create((FatKiller) badge);
            }
            else if(badge instanceof EarlyExercise) {
                earlyExerciseDAO.create((EarlyExercise) badge);
            }
            else if(badge instanceof LateExercise) {
                lateExerciseDAO.create((LateExercise) badge);
            }
            else if(badge instanceof SportGirl) {
                sportGirlDAO.create((SportGirl) badge);
            }
            else if(badge instanceof FitGirl) {
                fitGirlDAO.create((FitGirl) badge);
            }
            else if(badge instanceof Roznorodnosc) {
                roznorodnoscDAO.create((Roznorodnosc) badge);
            }
            else if(badge instanceof PerfectDiet) {
                perfectDietDAO.create((PerfectDiet) badge);
            }
            else if(badge instanceof PerfectBMI) {
                perfectBMIDAO.create((PerfectBMI) badge);
            }
            else if(badge instanceof FoodControl) {
                foodControlDAO.create((FoodControl) badge);
            }
            else if(badge instanceof HalfH2O) {
                halfH2OBadgeDAO.create((HalfH2O) badge);
            }
            else if(badge instanceof FullH2O) {
                fullH2OBadgeDAO.create((FullH2O) badge);
            }
            else if(badge instanceof Kg1OneTimeWeightLoss) {
                first1KgWeightLossDAO.create((Kg1OneTimeWeightLoss) badge);
            }
            else if(badge instanceof PhotoShooter) {
                photoShooterDAO.create((PhotoShooter) badge);
            }
            else if(badge instanceof FitLifestyle) {
                fitLifestyleDAO.create((FitLifestyle) badge);
            }
            else if(badge instanceof Kg5WeightLoss) {
                kg5WeightLossDAO.create((Kg5WeightLoss) badge);
            }

            // Logs the fully qualified class name of the badge.
            Ln.d("New badge created: " + badge.getClass().getName());
        } catch (SQLException e) {
            // The insert error is logged only, so the caller gets no sign that the badge was not
            // stored.
            Ln.e(e);
        }
    }

    /**
     * Returns true when the matching table holds at least one row. A table with 2 rows gives 2 >
     * 0, which is true; an empty table gives 0 > 0, which is false. The chain order must match
     * createBadge so that a badge is checked in the same table it was written to.
     */
    public boolean hasBadge(Badge badge) {
        try {
            if(badge instanceof EASYWorker) {
                return easyWorkerDAO.countOf() > 0;
            }
            else if(badge instanceof MEDIUMWorker) {
                return mediumWorkerDAO.countOf() > 0;
            }
            else if(badge instanceof HARDWorker) {
                return hardWorkerDAO.countOf() > 0;
            }
            else if(badge instanceof FatLoser) {
                return fatLoserDAO.countOf() > 0;
            }
            else if(badge instanceof FatBurner) {
                return fatBurnerDAO.countOf() > 0;
            }
            else if(badge instanceof FatKiller) {
                return fatKillerDAO.countOf() > 0;
            }
            else if(badge instanceof EarlyExercise) {
                return earlyExerciseDAO.countOf() > 0;
            }
            else if(badge instanceof LateExercise) {
                return lateExerciseDAO.countOf() > 0;
            }
            else if(badge instanceof SportGirl) {
                return sportGirlDAO.countOf() > 0;
            }
            else if(badge instanceof FitGirl) {
                return fitGirlDAO.countOf() > 0;
            }
            else if(badge instanceof Roznorodnosc) {
                return roznorodnoscDAO.countOf() > 0;
            }
            else if(badge instanceof PerfectDiet) {
                return perfectDietDAO.countOf() > 0;
            }
            else if(badge instanceof PerfectBMI) {
                return perfectBMIDAO.countOf() > 0;
            }
            else if(badge instanceof FoodControl) {
                return foodControlDAO.countOf() > 0;
            }
            else if(badge instanceof HalfH2O) {
                return halfH2OBadgeDAO.countOf() > 0;
            }
            else if(badge instanceof FullH2O) {
                return fullH2OBadgeDAO.countOf() > 0;
            }
            else if(badge instanceof Kg1OneTimeWeightLoss) {
                return first1KgWeightLossDAO.countOf() > 0;
            }
            else if(badge instanceof PhotoShooter) {
                return photoShooterDAO.countOf() > 0;
            }
            else if(badge instanceof FitLifestyle) {
                return fitLifestyleDAO.countOf() > 0;
            }
            else if(badge instanceof Kg5WeightLoss) {
                return kg5WeightLossDAO.countOf() > 0;
            }
        }
        catch (SQLException e) {
            // After logging, control falls through to return false, so a database error looks the
            // same as not having the badge.
            Ln.e(e);
        }

        // Reached for a null badge, for a class missing from the chain, or after a SQLException.
        return false;
    }
}
