package pl.dalvirix.caloricontrol.stats;

import org.joda.time.DateTime;

import java.util.Date;

import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

/** Enters diary entries through the app's DiaryRepository, stamped as the add forms stamp them. */
final class Diary {

    private Diary() {
    }

    static void add(DailyActivity entry, DateTime when) throws Exception {
        Date date = when.toDate();
        entry.setDateOfExecution(date);
        entry.setDateOfCreation(new Date());
        entry.setDay(new Day(date));
        // An entry dated even a millisecond after its creation time is stored as not done, so a
        // reading set one day ahead stays undone.
        entry.setDone(!date.after(entry.getDateOfCreation()));
        new DiaryRepository(TestApp.context()).createActivity(entry);
    }

    static void weight(float kg, DateTime when) throws Exception {
        add(new WeightMeasurement(kg), when);
    }
}
