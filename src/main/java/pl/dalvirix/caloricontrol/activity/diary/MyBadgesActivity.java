/*
 * Shows a grid of every badge with whether the user has earned it, plus an about-badges fragment
 * in a sliding layer. onCreate first pairs each badge in the fixed array with a BadgeRepository
 * ownership check to build MyBadge entries. It then sets a grid adapter over that list, so grid
 * positions follow array order. Tapping a cell opens a BadgeDetailsDialog for that entry. The
 * navigation overrides set the badge icon and title, the green title colour and a non-clickable
 * icon.
 */
package pl.dalvirix.caloricontrol.activity.diary;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.adapter.diary.MyBadgesAdapter;
import pl.dalvirix.caloricontrol.db.repository.BadgeRepository;
import pl.dalvirix.caloricontrol.fragment.dialog.BadgeDetailsDialog;
import pl.dalvirix.caloricontrol.fragment.diary.AboutBadgesFragment;
import pl.dalvirix.caloricontrol.model.diary.badge.Badge;
import pl.dalvirix.caloricontrol.model.diary.badge.MyBadge;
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

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@ContentView(R.layout.activity_my_badges)
public class MyBadgesActivity extends pl.dalvirix.caloricontrol.activity.NavigationActivity {
    @InjectView(R.id.gv_badges)
    private GridView badgesGridView;
    @InjectView(R.id.sliding_layer)
    private SlidingLayer slidingLayer;
    /**
     * initBadges fills this once, and its index is the grid position the click listener reads, so
     * entries must keep their order after the adapter is set.
     */
    private List<MyBadge> myBadges = new ArrayList<>();
    private BadgeRepository badgeRepository;
    /**
     * Twenty badge instances, whose order here is the display order in the grid; a badge added to
     * this array appears in the grid with no other change in this class.
     */
    private Badge[] badges = new Badge[]{new FatLoser(), new FatBurner(), new FatKiller(), new Roznorodnosc(), new EASYWorker(),
            new MEDIUMWorker(), new HARDWorker(), new EarlyExercise(), new LateExercise(), new FitGirl(), new SportGirl(), new PerfectDiet(),
            new FoodControl(), new FullH2O(), new HalfH2O(), new Kg1OneTimeWeightLoss(), new Kg5WeightLoss(), new PhotoShooter(), new PerfectBMI(), new FitLifestyle()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        badgeRepository = new BadgeRepository(this);
        // Must run before initViews, because the adapter is built over myBadges and the entries
        // should be present when the grid first draws. Each badge costs one repository lookup on
        // the main thread.
        initBadges();
        initViews();
        // On recreation the fragment manager restores the fragment already in the layer, so it is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_sliding_layer_content, new AboutBadgesFragment(), AboutBadgesFragment.TAG).commit();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        badgesGridView.setAdapter(new MyBadgesAdapter(this, myBadges));
        badgesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes myBadges directly, because the adapter was given this same
                // list.
                BadgeDetailsDialog detailsDialog = BadgeDetailsDialog.newInstance(myBadges.get(position).getBadge());
                detailsDialog.show(getSupportFragmentManager(), BadgeDetailsDialog.TAG);
            }
        });
    }

    private void initBadges() {
        for (Badge badge : badges) {
            myBadges.add(new MyBadge(badge, badgeRepository.hasBadge(badge)));
        }
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_badge_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.my_badges);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
