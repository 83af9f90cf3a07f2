/*
 * Hosts the diary screen: a day list fragment, four buttons that open DiaryItemActivity on a
 * chosen tab, and a sliding layer showing details of a tapped daily activity. Each refresh runs a
 * DiaryUpdateTask, which deletes undone exercise activities and meal consumptions and applies
 * badges in the background. On success it either shows the day list or tells it the data changed.
 * A refresh runs on onStart until one has succeeded, after every RESULT_OK from a started
 * activity, and whenever updateDiary is called; onStop cancels the latest task.
 */
package pl.dalvirix.caloricontrol.activity.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.slidinglayer.SlidingLayer;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.fragment.dialog.BadgeDetailsDialog;
import pl.dalvirix.caloricontrol.fragment.diary.DaysListFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.DailyActivityRootFragment;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.service.BadgeManager;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.DailyActivityTileView;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.RoboAsyncTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_diary)
public class DiaryActivity extends NavigationActivity implements DailyActivityTileView.OnTileClickListener, BadgeView.OnBadgeClickListener {
    public static final int REQUEST_ADD_ACTIVITY_TO_DIARY = 1;
    public static final int REQUEST_UPDATE_DAILY_ACTIVITY = 2;

    @InjectView(R.id.sliding_layer)
    private SlidingLayer activityDetailsLayer;
    @InjectView(R.id.fl_sliding_layer_content)
    private ViewGroup activityDetailsContentViewGroup;
    @InjectView(R.id.pb)
    private ProgressBar progressBar;
    /**
     * Null until the first successful refresh or a restore finds the fragment by tag;
     * onDiaryUpdated uses null to choose between adding the fragment and notifying it.
     */
    private DaysListFragment dailyActivityListFragment;

    private DiaryRepository diaryRepo;
    private SlidingLayer.OnInteractListener onActivityDetailsLayerInteractListener = new SlidingLayer.OnInteractListener() {
        @Override
        public void onOpen() {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onOpened() {
        }

        @Override
        public void onClosed() {

        }
    };
    private DiaryUpdateTask diaryUpdateTask;
    /**
     * Only a successful task sets this true and only an interrupted one sets it false, so onStart
     * keeps refreshing until a refresh has completed.
     */
    private boolean isDiaryUpdated = false;
    private BadgeManager badgeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diaryRepo = new DiaryRepository(this);
        badgeManager = new BadgeManager(this);
        initViews();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: any started activity that returns RESULT_OK refreshes
        // the diary, whatever its request code.
        switch (resultCode) {
            case RESULT_OK:
                updateDiary();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isDiaryUpdated) {
            updateDiary();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling stops the task from delivering its result after the screen has stopped. Only
        // the latest task is held, because each updateDiary call overwrites this field.
        if (diaryUpdateTask != null) {
            diaryUpdateTask.cancel(true);
        }
        super.onStop();
    }

    private void showDayListFragment() {
        dailyActivityListFragment = new DaysListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_diary, dailyActivityListFragment, DaysListFragment.TAG).commit();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Picking up the fragment the manager restored keeps onDiaryUpdated from replacing it with
        // a new instance.
        dailyActivityListFragment = (DaysListFragment) getSupportFragmentManager().findFragmentByTag(DaysListFragment.TAG);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.ll_action_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four action buttons open the matching tab, passed as ARG_TAB.
                startAddItemToDiaryActivity(DiaryItemActivity.TAB_DRINK);
            }
        });
        findViewById(R.id.ll_action_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddItemToDiaryActivity(DiaryItemActivity.TAB_WEIGHT);
            }
        });
        findViewById(R.id.ll_action_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddItemToDiaryActivity(DiaryItemActivity.TAB_ACTIVITY);
            }
        });
        findViewById(R.id.ll_action_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddItemToDiaryActivity(DiaryItemActivity.TAB_MEAL);
            }
        });
        activityDetailsLayer.setOnInteractListener(onActivityDetailsLayerInteractListener);
    }

    private void startAddItemToDiaryActivity(int tab) {
        final Intent intent = new Intent(this, DiaryItemActivity.class);
        intent.putExtra(DiaryItemActivity.ARG_TAB, tab);
        startActivityForResult(intent, REQUEST_ADD_ACTIVITY_TO_DIARY);
    }

    public void updateDiary() {
        // The details layer closes without animation, and a new task starts without cancelling one
        // that may still be running, so two refreshes can overlap.
        closeDetailsLayer(false);
        diaryUpdateTask = new DiaryUpdateTask(this);
        diaryUpdateTask.execute();
    }

    private void onDiaryUpdated() {
        // The progress bar is hidden only here, after a successful refresh.
        progressBar.setVisibility(View.GONE);
        if (dailyActivityListFragment == null) {
            showDayListFragment();
        } else {
            dailyActivityListFragment.onDataHasChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open details layer, with animation, and leaves the screen only when
        // the layer is already closed.
        if (activityDetailsLayer.isOpened()) {
            closeDetailsLayer(true);
        } else {
            super.onBackPressed();
        }
    }

    public void closeDetailsLayer(boolean animation) {
        activityDetailsLayer.closeLayer(animation);
    }

    public void closeDetailsLayer() {
        activityDetailsLayer.closeLayer(true);
    }

    private void showDailyActivityFragment(final DailyActivity activity) {
        // The 500 ms delay moves the fragment swap after openLayer(true) in onTileClicked has
        // started. By then the user may have left the screen and its state been saved, so the
        // swap is allowed to come after it.
        activityDetailsContentViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_sliding_layer_content,
                        DailyActivityRootFragment.newInstance(activity), DailyActivityRootFragment.TAG).commitAllowingStateLoss();
            }
        }, 500);
    }

    @Override
    public void onTileClicked(Object activity) {
        // The layer starts opening at once while its content is swapped in 500 ms later. The cast
        // throws ClassCastException if a tile passes anything other than a DailyActivity.
        showDailyActivityFragment((DailyActivity) activity);
        activityDetailsLayer.openLayer(true);
    }

    @Override
    public void onBadgeClicked(Badge badge) {
        BadgeDetailsDialog detailsDialog = BadgeDetailsDialog.newInstance(badge);
        detailsDialog.show(getSupportFragmentManager(), BadgeDetailsDialog.TAG);
    }

    /**
     * RoboAsyncTask runs call on a background thread and delivers onSuccess and onInterrupted back
     * on the UI thread, where touching views and fields is allowed.
     */
    private class DiaryUpdateTask extends RoboAsyncTask<Void> {
        protected DiaryUpdateTask(Context context) {
            super(context);
        }

        @Override
        public Void call() throws Exception {
            // Undone entries are deleted first, so badges are applied only after they are gone.
            cleanDiary();
            applyBadges();
            return null;
        }

        private void cleanDiary() throws InterruptedException {
            diaryRepo.deleteUndoneExerciseActivities();
            diaryRepo.deleteUndoneMealConsumptions();
        }

        private void applyBadges() {
            badgeManager.applyBadges();
        }

        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            super.onSuccess(aVoid);
            isDiaryUpdated = true;
            onDiaryUpdated();
        }

        @Override
        protected void onInterrupted(Exception e) {
            super.onInterrupted(e);
            isDiaryUpdated = false;
        }
    }

    public void setDetailsSlidingEnabled(boolean enabled) {
        // Public so that code outside the activity can turn dragging of the details layer on or
        // off.
        activityDetailsLayer.setSlidingEnabled(enabled);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
