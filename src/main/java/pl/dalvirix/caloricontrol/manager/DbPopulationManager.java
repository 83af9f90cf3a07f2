/*
 * Seeds the preferences database with default activity reminders read from a JSON file in the
 * app's assets. populateDefaultPreferences first parses the whole list with Jackson and then
 * inserts each reminder through the repository's reminder DAO. A missing asset or a parse failure
 * propagates to the caller before anything is written. An SQL failure on one reminder is logged
 * and the remaining reminders are still inserted.
 */
package pl.dalvirix.caloricontrol.manager;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import pl.dalvirix.caloricontrol.db.repository.PreferencesDBRepository;
import pl.dalvirix.caloricontrol.model.ActivityTimeReminder;

import roboguice.util.Ln;

public class DbPopulationManager {

    public static final String CALORI_CONTROL_REMINDERS_JSON_ASSETS_PATH = "data/preference/reminder/calori_control.json";

    public static void populateDefaultPreferences(Context context) throws Exception {
        Ln.d("Parsing reminders");
        List<ActivityTimeReminder> reminders = parseRemindersFromJSON(context, CALORI_CONTROL_REMINDERS_JSON_ASSETS_PATH);
        PreferencesDBRepository repository = new PreferencesDBRepository(context);
        for (ActivityTimeReminder reminder : reminders) {
            try {
                repository.activityReminderDAO.createIfNotExists(reminder);
            } catch (SQLException e) {
                Ln.e(e);
            }
        }
    }

    public static List<ActivityTimeReminder> parseRemindersFromJSON(Context ctx, String path) throws IOException {
        InputStream inputStream = ctx.getAssets().open(path);
        ObjectMapper mapper = new ObjectMapper();
        // The anonymous TypeReference keeps the generic element type, so Jackson builds
        // ActivityTimeReminder objects instead of generic maps.
        return mapper.readValue(inputStream, new TypeReference<List<ActivityTimeReminder>>() {
        });
    }
}
