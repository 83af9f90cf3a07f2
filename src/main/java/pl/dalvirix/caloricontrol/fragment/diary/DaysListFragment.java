/*
 * Shows a scrolling list of diary days that have activities, loaded by background tasks. On start,
 * if nothing is loaded yet, one task fetches the latest days, keeps only those with activities,
 * and installs the adapter on that list. When scrolling nears the end, a second task appends older
 * days found page by page. Both load methods and both tasks share the isDaysLoadingInProgress
 * flag, which is raised before a task starts and cleared in its onFinally, so these paths never
 * start a second load while one runs. The days list is shared with the adapter, so every change to
 * it is followed by notifyDataSetChanged.
 */
package pl.dalvirix.caloricontrol.fragment.diary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.adapter.diary.DaysAdapter;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.BaseFragment;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.DailyActivityTileView;

import roboguice.activity.event.OnStopEvent;
import roboguice.event.Observes;
import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;

public class DaysListFragment extends BaseFragment {

    public static final String TAG = DaysListFragment.class.getName();
    /**
     * Caps the first query; days without activities are then dropped, so the first list can hold
     * fewer than 30 entries.
     */
    private static final long MAX_INITIAL_DAYS = 30L;

    @InjectView(R.id.tv_no_entries)
    private TextView noEntriesTextView;

    @InjectView(R.id.lv_days)
    private ListView daysListView;

    @InjectView(R.id.pb)
    private ProgressBar progressBar;

    private DiaryRepository diaryRepo;
    private DaysAdapter adapter;

    private List<Day> days;
    /**
     * Gates every load path and the scroll-triggered paging; cleared only in onFinally of
     * whichever task ran.
     */
    private boolean isDaysLoadingInProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diaryRepo = new DiaryRepository(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!areDaysLoaded()) {
            loadLatestDays();
        }
    }

    /**
     * Null before the first successful load; an empty list also counts as not loaded, so onStart
     * tries again.
     */
    private boolean areDaysLoaded() {
        return this.days != null && !this.days.isEmpty();
    }

    /**
     * Empties the shared list in place so the adapter immediately shows nothing, then reloads from
     * scratch; onInitialDaysLoaded later replaces both list and adapter. If a load is already
     * running, loadLatestDays does nothing.
     */
    public void onDataHasChanged() {
        if (areDaysLoaded()) {
            days.clear();
            adapter.notifyDataSetChanged();
        }
        loadLatestDays();
    }

    private AbsListView.OnScrollListener onDaysListViewScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (areDaysLoaded()) {
                // Example: items 20 to 29 visible out of 32 gives lastItem 30, which is at least
                // 32 - 3 = 29, so older days are requested.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem >= totalItemCount - 3) {
                    if (!isDaysLoadingInProgress) {
                        // The last entry's date is the cut-off passed to the repository for the
                        // next page.
                        loadDaysBefore(days.get(days.size() - 1));
                    }
                }
            }
        }
    };

    protected int getLayoutResId() {
        return R.layout.fragment_diary_daily_activities;
    }

    protected void bindViews() {

    }

    /**
     * Moves the list to the position of whatever day Day.findByDateNearest picks; nothing moves
     * when it returns null.
     */
    private void scrollNearDate(Date date) {
        final Day day = Day.findByDateNearest(date, days);
        if (day != null) {
            daysListView.setSelection(days.indexOf(day));
        }
    }

    private void loadLatestDays() {
        if (!isDaysLoadingInProgress) {
            isDaysLoadingInProgress = true;
            // The progress bar is shown only for the initial load; paging loads run without it.
            progressBar.setVisibility(View.VISIBLE);
            new LatestDaysLoader(getActivity()).execute();
        }
    }

    private void loadDaysBefore(Day day) {
        if (!isDaysLoadingInProgress) {
            isDaysLoadingInProgress = true;
            new DaysLoader(getActivity(), day.getDate()).execute();
        }
    }

    /**
     * The filtered list becomes the shared list behind the adapter, so later appends in
     * onDaysLoaded show up after notifyDataSetChanged. The scroll listener is attached only here,
     * so paging cannot begin before data exists. The host activity must implement both listener
     * interfaces, otherwise the casts throw ClassCastException.
     */
    private void onInitialDaysLoaded(List<Day> days) {
        noEntriesTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        daysListView.setVisibility(View.VISIBLE);
        this.days = days;
        adapter = new DaysAdapter(getActivity(), days,
                (DailyActivityTileView.OnTileClickListener) getActivity(),
                (BadgeView.OnBadgeClickListener) getActivity());
        daysListView.setAdapter(adapter);
        daysListView.setOnScrollListener(onDaysListViewScrollListener);
        // Starts the view at the day nearest to now rather than at the top.
        scrollNearDate(new Date());
    }

    private void onDaysLoaded(List<Day> days) {
        this.days.addAll(days);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Reached when the initial load fails or finds no day with activities.
     */
    private void onNoDaysInDiary() {
        noEntriesTextView.setVisibility(View.VISIBLE);
        daysListView.setVisibility(View.GONE);
    }

    /**
     * Builds a new list and leaves the input untouched; the result is empty when no day has
     * activities.
     */
    private List<Day> findDaysWithActivities(List<Day> latestDays) {
        List<Day> daysWithActivities = new ArrayList<Day>();
        for (Day day : latestDays) {
            if (day.hasActivities()) {
                daysWithActivities.add(day);
            }
        }
        return daysWithActivities;
    }

    /**
     * On success the result goes to onInitialDaysLoaded; any exception, including the one thrown
     * for an empty diary, goes to onException and the empty-state view.
     */
    private class LatestDaysLoader extends RoboAsyncTask<List<Day>> {

        protected LatestDaysLoader(Context context) {
            super(context);
        }

        @Override
        protected void onPreExecute() {
            isDaysLoadingInProgress = true;
        }

        @Override
        public List<Day> call() throws Exception {
            progressBar.setVisibility(View.VISIBLE);
            final List<Day> latestDays = diaryRepo.getLatestDays(MAX_INITIAL_DAYS);
            if (latestDays != null) {
                final List<Day> days = findDaysWithActivities(latestDays);
                if (days != null && !days.isEmpty()) {
                    return days;
                }
            }
            // Thrown on purpose so the "nothing to show" case takes the same route as a failed
            // query.
            throw new IllegalStateException("No days in diary.");
        }

        @Override
        protected void onSuccess(List<Day> loadedDays)
                throws Exception {
            super.onSuccess(loadedDays);
            onInitialDaysLoaded(loadedDays);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            progressBar.setVisibility(View.GONE);
            onNoDaysInDiary();
        }

        /**
         * Runs after success or failure, so scrolling or onDataHasChanged can start another load.
         */
        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            isDaysLoadingInProgress = false;
            progressBar.setVisibility(View.GONE);
        }

        /**
         * RoboGuice delivers OnStopEvent to this observer method, which cancels the running task.
         */
        protected void onFragmentStopped(@Observes OnStopEvent event) {
            cancel(true);
        }
    }

    /**
     * Finds the next page of older days with activities; the result is appended to the shared
     * list.
     */
    private class DaysLoader extends RoboAsyncTask<List<Day>> {

        private final Date beforeDate;

        protected DaysLoader(Context context, Date beforeDate) {
            super(context);
            this.beforeDate = beforeDate;
        }

        @Override
        protected void onPreExecute() {
            isDaysLoadingInProgress = true;
        }

        @Override
        public List<Day> call() throws Exception {

            // Pages of five days before beforeDate. Days without activities are filtered out; a
            // page left empty is followed by the five days before its oldest one.
            List<Day> latestDays = diaryRepo.getDaysBeforeDate(beforeDate, 5L);
            // Example: if none of the five days before beforeDate has activities, the next query
            // uses the date of the last of those five, and so on until a page has activities or
            // the repository returns null or an empty list.
            while (latestDays != null && !latestDays.isEmpty()) {
                final List<Day> days = findDaysWithActivities(latestDays);
                if (days != null && !days.isEmpty()) {
                    return days;
                }
                latestDays = diaryRepo.getDaysBeforeDate(latestDays.get(latestDays.size() - 1).getDate(), 5L);
            }
            // null means there is no older day with activities, and onSuccess ignores it.
            return null;
        }

        @Override
        protected void onSuccess(List<Day> loadedDays)
                throws Exception {
            super.onSuccess(loadedDays);
            if (loadedDays != null && !loadedDays.isEmpty()) {
                onDaysLoaded(loadedDays);
            }
        }

        /**
         * Clearing the flag here means a later scroll near the end can page again, even after a
         * search that found nothing.
         */
        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            isDaysLoadingInProgress = false;
        }

        protected void onFragmentStopped(@Observes OnStopEvent event) {
            cancel(true);
        }
    }
}
