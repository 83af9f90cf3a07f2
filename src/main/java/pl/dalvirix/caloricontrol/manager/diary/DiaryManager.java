/*
 * Static helpers for changing diary activities. Each call creates its own DiaryRepository from the
 * given Context, so no state is kept between calls. Deleting an activity also removes its image
 * file.
 */
package pl.dalvirix.caloricontrol.manager.diary;

import android.content.Context;

import java.io.File;

import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;

public class DiaryManager {

	/**
	 * Removes the activity row through a new repository created for this call, then its photo file.
	 */
	public static void deleteActivity(Context ctx, DailyActivity dailyActivity) {
		DiaryRepository diaryRepository = new DiaryRepository(ctx);
		diaryRepository.deleteActivity(dailyActivity);
		// The file is removed only after the repository delete has returned; File.delete's boolean
		// result is not checked.
		if (dailyActivity.hasImagePath()) {
			File file = new File(dailyActivity.getImagePath());
			file.delete();
		}
	}

	/**
	 * The repository decides whether this inserts or updates, and any exception it throws reaches
	 * the caller.
	 */
	public static void createOrUpdateActivity(Context ctx, DailyActivity dailyActivity) throws Exception{
		DiaryRepository diaryRepository = new DiaryRepository(ctx);
		diaryRepository.createOrUpdateActivity(dailyActivity);
	}

}
