/*
 * Creates a DiaryRepository from the Context given at construction and keeps it in a final field.
 */
package pl.dalvirix.caloricontrol.manager;

import android.content.Context;

import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;

public class DiaryStats {

    private final DiaryRepository repo;

    public DiaryStats(Context context) {
        repo = new DiaryRepository(context);
    }
}
