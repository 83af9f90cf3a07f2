/*
 * Shows the details of an exercise entry: the exercise name as the title, an image, and rows for
 * date and time, duration and burned kcal. It overrides the base action rules so that buttons
 * depend on whether the entry is editable, pending for today, or has an image. The base class
 * supplies the image loader and options used to show either the entry's own image or the exercise
 * type's bundled image. As in the other subclasses, every helper reads the entry again through
 * getDailyActivity from the arguments set in newInstance.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.actions.ActionButtonType;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.util.Utils;

import roboguice.inject.InjectView;

public class ExerciseActivityDetailsFragment extends DailyActivityDetailsFragment {

    private static final String TAG = ExerciseActivityDetailsFragment.class.getName();
    /**
     * Argument key shared by newInstance and getDailyActivity.
     */
    private static final String ARG_EXERCISE_ACTIVITY = "ARG_EXERCISE_ACTIVITY";

    @InjectView(R.id.iv_bg)
    private ImageView bgImageView;

    @InjectView(R.id.iv_image)
    private ImageView imageView;

    @InjectView(R.id.ll_details)
    private ViewGroup detailsLayout;

    @InjectView(R.id.tv_title)
    private TextView titleTextView;

    public static ExerciseActivityDetailsFragment newInstance(ExerciseActivity activity) {
        ExerciseActivityDetailsFragment fragment = new ExerciseActivityDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_EXERCISE_ACTIVITY, activity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ExerciseActivity getDailyActivity() {
        return (ExerciseActivity) getArguments().getSerializable(ARG_EXERCISE_ACTIVITY);
    }

    @Override
    protected void initActions() {
        List<ActionButtonType> buttonTypes = new ArrayList<>();

        if (getDailyActivity().isEditable()) {
            buttonTypes.add(ActionButtonType.DELETE);
            buttonTypes.add(ActionButtonType.EDIT);
        }
        if (!getDailyActivity().isDone() && getDailyActivity().isFutureActivity() && getDailyActivity().shouldBeDoneToday()) {
            buttonTypes.add(ActionButtonType.ACKNOWLEDGE);
        }
        if (getDailyActivity().hasImage()) {
            buttonTypes.add(ActionButtonType.PHOTO_VIEW);
        }

        // Converted to an array because showActions takes an array.
        showActions(buttonTypes.toArray(new ActionButtonType[buttonTypes.size()]));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_exercise_activity_details;
    }

    @Override
    protected void bindViews() {
        // A string resource gives the language code, so the exercise name follows the app's
        // current translation. It is upper-cased in the default locale.
        String language = getActivity().getString(R.string.language);
        titleTextView.setText(getDailyActivity().getExerciseType().getName(language).toUpperCase());
        bindExerciseImage();
        buildDetailsTable();
    }

    private void bindExerciseImage() {
        // Exactly one of the two image views is visible. An entry with its own image path loads
        // that file into the background view. Otherwise the exercise type's image is loaded from
        // the app's assets into the foreground view.
        if (getDailyActivity().hasImagePath()) {
            imageView.setVisibility(View.GONE);
            bgImageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage("file://" + getDailyActivity().getImagePath(), bgImageView, bgImageLoaderOptions);
        } else {
            imageView.setVisibility(View.VISIBLE);
            bgImageView.setVisibility(View.GONE);
            imageLoader.displayImage("assets://" + getDailyActivity().getExerciseType().getImagePath(), imageView, bgImageLoaderOptions);
        }
    }

    private void buildDetailsTable() {
        // Cleared first so repeated binding does not duplicate rows. Unlike the body measurement
        // table, separators appear only between rows, not around them.
        detailsLayout.removeAllViews();

        ViewGroup date = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((TextView) date.findViewById(R.id.tv_title_1)).setText(printActivityDate());
        ((TextView) date.findViewById(R.id.tv_title_2)).setText(printActivityTime());
        ((ImageView) date.findViewById(R.id.iv_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_calendar));

        ViewGroup length = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((TextView) length.findViewById(R.id.tv_title_1)).setText(printActivityDuration());
        ((ImageView) length.findViewById(R.id.iv_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_stopwatch));

        ViewGroup kcal = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((TextView) kcal.findViewById(R.id.tv_title_1)).setText(printKCal(getDailyActivity().calculateBurnedKCal()));
        ((ImageView) kcal.findViewById(R.id.iv_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ruller));

        detailsLayout.addView(date);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(length);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(kcal);
    }

    private String printActivityDuration() {
        // Indexes 0, 1 and 2 of the helper's result are printed as hours, minutes and seconds,
        // each padded to two digits. For example, {1, 5, 30} prints as "01:05:30".
        int[] duration = Utils.getHoursMinutesSecondsOf(getDailyActivity().getDuration());
        return String.format("%02d:%02d:%02d", duration[0], duration[1], duration[2]);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
