/*
 * Builds a DiaryRepository from the supplied Context when constructed and keeps it in a private
 * field.
 */
package pl.dalvirix.caloricontrol.manager;

import android.content.Context;

import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;

public class DynamicBadgeManager {

    private DiaryRepository diaryRepo;

    public DynamicBadgeManager(Context context) {
        diaryRepo = new DiaryRepository(context);
    }


}
