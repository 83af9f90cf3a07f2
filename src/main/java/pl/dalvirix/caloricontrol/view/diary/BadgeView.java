/*
 * Shows one badge as a clickable tile and reports taps to a listener. The constructor stores the
 * badge and listener first, then init() inflates the tile layout, attaches the click handler and
 * sets the background image. The static lookup maps the badge's exact runtime class to a drawable,
 * and DayView uses this view for every Badge it places in its tile grid.
 */
package pl.dalvirix.caloricontrol.view.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pl.dalvirix.caloricontrol.R;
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

public class BadgeView extends LinearLayout {
    protected OnBadgeClickListener onBadgeClickListener;
    /**
     * Set once in the constructor; both the click handler and the icon lookup read it.
     */
    private final Badge badge;
    private ImageView bgImageView;
    private ImageView iconImageView;

    /**
     * Created as a field initializer, so it already exists when init() attaches it. If no listener
     * was given, taps on the tile do nothing.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onBadgeClickListener != null) {
                onBadgeClickListener.onBadgeClicked(badge);
            }
        }
    };

    /**
     * Both fields are assigned before init() because inflateView() calls badge.getClass(), so a
     * null badge fails here with a NullPointerException.
     */
    public BadgeView(Context context, int defaultTileSize, Badge badge, OnBadgeClickListener onBadgeClickListener) {
        super(context);

        this.onBadgeClickListener = onBadgeClickListener;
        this.badge = badge;

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why findViewById on this view then finds iv_bg.
        inflater.inflate(R.layout.cell_badge_tile, this);

        bgImageView = (ImageView) findViewById(R.id.iv_bg);

        // The listener is set on the whole tile, not on the inner image, so a tap anywhere in the
        // cell counts.
        setOnClickListener(onClickListener);

        inflateView();
    }

    private void inflateView() {
        // The lookup uses the badge's runtime class, so the icon depends on the concrete badge
        // type and not on the declared Badge type.
        bgImageView.setImageResource(getIconResourceForBadge(badge.getClass()));
    }

    /**
     * Classes are compared with ==, so only exact classes match. A subclass of a listed badge, an
     * unlisted class or null falls through to badge_photo. For example, HalfH2O.class returns
     * badge_50_h2o, while any other Badge subclass returns badge_photo.
     */
    public static int getIconResourceForBadge(Class badgeClass) {
        int iconResId = R.drawable.badge_photo;
        if (badgeClass == FatBurner.class) {
            iconResId = R.drawable.badge_fat_burner;
        } else if (badgeClass == FatKiller.class) {
            iconResId = R.drawable.badge_fat_killer;
        } else if (badgeClass == FatLoser.class) {
            iconResId = R.drawable.badge_fat_looser;
        } else if (badgeClass == Kg5WeightLoss.class) {
            iconResId = R.drawable.badge_3kg;
        } else if (badgeClass == EarlyExercise.class) {
            iconResId = R.drawable.badge_early_exercise;
        } else if (badgeClass == FitGirl.class) {
            iconResId = R.drawable.badge_fit_girl;
        } else if (badgeClass == FullH2O.class) {
            iconResId = R.drawable.badge_100_h2o;
        } else if (badgeClass == HalfH2O.class) {
            iconResId = R.drawable.badge_50_h2o;
        } else if (badgeClass == LateExercise.class) {
            iconResId = R.drawable.badge_late_exercise;
        } else if (badgeClass == PerfectBMI.class) {
            iconResId = R.drawable.badge_perfect_bmi;
        } else if (badgeClass == PerfectDiet.class) {
            iconResId = R.drawable.badge_perfect_diet;
        } else if (badgeClass == SportGirl.class) {
            iconResId = R.drawable.badge_sport_girl;
        } else if (badgeClass == FitLifestyle.class) {
            iconResId = R.drawable.badge_fit_lifestyle;
        } else if (badgeClass == Kg1OneTimeWeightLoss.class) {
            iconResId = R.drawable.badge_1kg;
        } else if (badgeClass == PhotoShooter.class) {
            iconResId = R.drawable.badge_photo;
        } else if (badgeClass == EASYWorker.class) {
            iconResId = R.drawable.badge_easy_worker;
        } else if (badgeClass == MEDIUMWorker.class) {
            iconResId = R.drawable.badge_medium_worker;
        } else if (badgeClass == FoodControl.class) {
            iconResId = R.drawable.badge_food_control;
        } else if (badgeClass == HARDWorker.class) {
            iconResId = R.drawable.badge_hard_worker;
        } else if (badgeClass == Roznorodnosc.class) {
            iconResId = R.drawable.badge_roznorodnosc;
        }
        return iconResId;
    }

    /**
     * DayView passes its own listener here, which stays null until its setOnBadgeClickListener is
     * called.
     */
    public interface OnBadgeClickListener {
        void onBadgeClicked(Badge badge);
    }
}
