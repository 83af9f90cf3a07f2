/*
 * Gives access to stored activity reminders through an ORMLite DAO, which it gets from a
 * DatabaseManager helper when the repository is built.
 */
package pl.dalvirix.caloricontrol.db.repository;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import pl.dalvirix.caloricontrol.db.DatabaseHelper;
import pl.dalvirix.caloricontrol.db.DatabaseManager;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;

import roboguice.util.Ln;

public class PreferencesDBRepository {

	public Dao<ActivityTimeReminder, Integer> activityReminderDAO;
	private DatabaseHelper db;

	/**
	 * @param context
	 *            A context that is used to open the database.
	 */
	public PreferencesDBRepository(Context context) {
		try {
			DatabaseManager dbm = new DatabaseManager();
			db = dbm.getDbHelper(context);

			activityReminderDAO = db.getActivityReminderDAO();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns up to defaultNotificationCount reminders with the lowest ids, in ascending id order;
	 * with a count of 3 over ids 5, 2, 9, 7 it returns 2, 5, 7. On a SQLException the error is
	 * logged and null is returned.
	 */
	public List<ActivityTimeReminder> getFirstReminders(long defaultNotificationCount) {
		List<ActivityTimeReminder> result = null;
		try {
			QueryBuilder<ActivityTimeReminder, Integer> qb = db.getActivityReminderDAO().queryBuilder();
			qb.orderBy("id", true).limit(defaultNotificationCount);

			result = qb.query();

		} catch (SQLException e) {
			Ln.e(e);
		}

		return result;
	}


}
