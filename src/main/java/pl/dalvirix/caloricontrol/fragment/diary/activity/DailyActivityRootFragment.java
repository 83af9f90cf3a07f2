/*
 * Hosts the detail view for a single diary entry and swaps a child fragment in and out of one
 * container. newInstance stores the entry in the arguments, onCreate reads it back, and on first
 * view creation showDetailsFragment picks the details fragment matching the entry's subtype. A
 * details fragment can later call showPhotoViewFragment to replace itself with the entry's photo.
 * Both paths tell the hosting DiaryActivity whether detail sliding is allowed, so the host must be
 * a DiaryActivity.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.DiaryActivity;
import pl.dalvirix.caloricontrol.fragment.PhotoFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.BodyPartMeasurementDetailsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.DailyActivityDetailsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.ExerciseActivityDetailsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.MealConsumptionDetailsFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.details.WaterConsumptionDetailsFragment;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;

import roboguice.fragment.RoboFragment;

public class DailyActivityRootFragment extends RoboFragment {

    public static final String TAG = DailyActivityRootFragment.class.getName();
    /**
     * Argument key shared by newInstance and onCreate; both must use the same key or onCreate
     * reads null.
     */
    private static final String ARG_ACTIVITY = "ARG_ACTIVITY";
    private DailyActivity dailyActivity;

    public static DailyActivityRootFragment newInstance(DailyActivity activity) {
        DailyActivityRootFragment fragment = new DailyActivityRootFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ACTIVITY, activity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance; the
        // entry is read once here and kept for the fragment's lifetime.
        dailyActivity = (DailyActivity) getArguments().getSerializable(ARG_ACTIVITY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_activity_root, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On recreation the child fragment manager restores the previous child itself, so the
        // details fragment is only added when there is no saved state.
        if (savedInstanceState == null) {
            showDetailsFragment();
        }
    }

    /**
     * Chooses the details fragment by subtype, checked in the order shown. An entry matching none
     * of them leaves the container unchanged, but sliding is still enabled.
     */
    public void showDetailsFragment() {
        DailyActivityDetailsFragment fragment = null;

        if (dailyActivity instanceof MealConsumption) {
            fragment = MealConsumptionDetailsFragment.newInstance((MealConsumption) dailyActivity);
        } else if (dailyActivity instanceof WaterConsumption) {
            fragment = WaterConsumptionDetailsFragment.newInstance((WaterConsumption) dailyActivity);
        } else if (dailyActivity instanceof ExerciseActivity) {
            fragment = ExerciseActivityDetailsFragment.newInstance((ExerciseActivity) dailyActivity);
        } else if (dailyActivity instanceof BodyPartMeasurement) {
            fragment = BodyPartMeasurementDetailsFragment.newInstance((BodyPartMeasurement) dailyActivity);
        }

        if (fragment != null) {
            // The child's own tag is used, so each subtype is registered under its class name.
            replaceContainer(fragment, fragment.getFragmentTag());
        }

        ((DiaryActivity) getActivity()).setDetailsSlidingEnabled(true);
    }

    /**
     * Does nothing when the entry has no image. Otherwise it shows the photo and disables detail
     * sliding while the photo is visible.
     */
    public void showPhotoViewFragment() {
        if (dailyActivity.hasImage()) {
            // The image path is prefixed with "file:/" to build the location handed to
            // PhotoFragment.
            PhotoFragment fragment = PhotoFragment.newInstance("file:/" + dailyActivity.getImagePath());
            replaceContainer(fragment, PhotoFragment.TAG);
            ((DiaryActivity) getActivity()).setDetailsSlidingEnabled(false);
        }
    }

    /**
     * Fades between children with the framework fade animations. No back-stack entry is added, so
     * each call simply replaces the current child.
     */
    private void replaceContainer(Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.container, fragment, tag).commit();
    }
}
