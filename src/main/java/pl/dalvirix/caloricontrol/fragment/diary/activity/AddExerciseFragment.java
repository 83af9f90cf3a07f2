/*
 * Lets the user log or edit an exercise entry by choosing an exercise type and a duration, and
 * shows the kcal burned for the stored body weight. onCreate loads the exercise types from the
 * repository, and finishes the host activity if there are none. initDailyActivity either reuses an
 * ExerciseActivity passed in the arguments, marked as an update, or builds a new one with the
 * first type and the last weight measurement. The duration picker and the type spinner write
 * straight into that entry and refresh the length and kcal labels. Those controls are wired only
 * when the weight is non-zero; otherwise the form is hidden and a no-weight message is shown.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.hmspicker.HmsPickerBuilder;
import com.doomonafireball.betterpickers.hmspicker.HmsPickerDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.IllegalFieldValueException;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.adapter.diary.ItemTypesAdapter;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseType;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.Utils;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class AddExerciseFragment extends AddDailyActivityFragment {
    public static final String TAG = AddExerciseFragment.class.getName();

    @InjectView(R.id.tv_length_1)
    private TextView activityLengthTextView;
    @InjectView(R.id.tv_kcal_1)
    private TextView burnedKCalTextView;
    @InjectView(R.id.spinner_activity_type)
    private Spinner activityTypeSpinner;

    /**
     * Opens an hours/minutes/seconds picker in the child fragment manager and converts the chosen
     * time to milliseconds for the entry.
     */
    private View.OnClickListener onActivityLengthClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final HmsPickerBuilder hpb = new HmsPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            hpb.addHmsPickerDialogHandler(new HmsPickerDialogFragment.HmsPickerDialogHandler() {

                @Override
                public void onDialogHmsSet(int reference, int hours, int minutes, int seconds) {
                    // Example: 1 h 2 min 3 s gives 3000 + 120000 + 3600000 = 3723000 ms.
                    long duration = seconds * 1000;
                    duration += minutes * 60 * 1000;
                    duration += hours * 60 * 60 * 1000;

                    // If setDuration rejects the length with IllegalFieldValueException, the
                    // labels are left unchanged and a toast asks for a correct length.
                    try {
                        getDailyActivity().setDuration(duration);

                        updateActivityLengthView();
                        updateBurnedKCalView();
                    } catch (IllegalFieldValueException e) {
                        showIncorrectActivityLengthToast();
                    }
                }
            });
            hpb.show();

        }
    };
    /**
     * The spinner position indexes exerciseTypes directly, because the spinner's adapter is built
     * from this same list in bindViews. The fallback to index 0 needs the list to hold at least
     * one type.
     */
    private AdapterView.OnItemSelectedListener onActivityTypeItemSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            getDailyActivity().setExerciseType(exerciseTypes.get(position));
            updateBurnedKCalView();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            getDailyActivity().setExerciseType(exerciseTypes.get(0));
            updateBurnedKCalView();
        } };
    /**
     * Replaced by the repository list in onCreate. initDailyActivity and onNothingSelected read
     * index 0, so the list must not be empty by then.
     */
    private List<ExerciseType> exerciseTypes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExerciseTypes();
    }

    private void initExerciseTypes() {
        if (diaryRepository.hasExerciseTypes()) {
            exerciseTypes = diaryRepository.getExerciseTypes();
        } else {
            Ln.e("No exercise types in repository.");
            // The list stays empty on this path, so any later get(0) would throw
            // IndexOutOfBoundsException; closing the host screen avoids reaching it.
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_exercise_to_diary;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateActivityDateView();
        updateActivityLengthView();
    }

    /**
     * Only an ExerciseActivity found under the argument key is reused; any other value starts a
     * new entry. A new entry takes its weight from the latest measurement, and if there is none
     * the weight is not set, so bindViews later hides the form.
     */
    @Override
    protected DailyActivity initDailyActivity() {
        ExerciseActivity exerciseActivity = null;

        if (getArguments() != null && getArguments().getSerializable(DiaryItemActivity.ARG_DAILY_ACTIVITY) instanceof ExerciseActivity) {
            exerciseActivity = (ExerciseActivity) getArguments().getSerializable(DiaryItemActivity.ARG_DAILY_ACTIVITY);
        }

        if (exerciseActivity != null) {
            setDailyActivityUpdate(true);
        } else {
            exerciseActivity = new ExerciseActivity();

            exerciseActivity.setExerciseType(exerciseTypes.get(0));

            WeightMeasurement measurement = getLastWeightMeasurement();
            if (measurement != null) {
                exerciseActivity.setWeight(measurement.getValue());
            }
        }

        // Points the inherited photoFile at the stored image so an edited entry keeps its photo.
        if (exerciseActivity.hasImagePath()) {
            photoFile = new File(exerciseActivity.getImagePath());
        }

        return exerciseActivity;
    }

    @Override
    protected void updateForm(DailyActivity activity) {
        super.updateForm(activity);
        updateActivityLengthView();
        updateBurnedKCalView();
        updateActivityTypeView();
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // Burned kcal can only be calculated when the user's weight is known
        if (getDailyActivity().getWeight() != 0) {
            activityLengthTextView.setOnClickListener(onActivityLengthClickListener);

            activityTypeSpinner.setAdapter(new ItemTypesAdapter(getActivity(), exerciseTypes));
            activityTypeSpinner.setOnItemSelectedListener(onActivityTypeItemSelected);

            updateActivityDateView();
        } else {
            // Without a weight no kcal can be shown, so the whole content group is swapped for the
            // no-weight message.
            getView().findViewById(R.id.rl_add_exercise_content).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_no_weight_measurement).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the array as hours, minutes and seconds at indexes 0, 1 and 2, each padded to two
     * digits; for example 1, 2, 3 becomes "01:02:03".
     */
    private void updateActivityLengthView() {
        int[] duration = Utils.getHoursMinutesSecondsOf(getDailyActivity().getDuration());
        activityLengthTextView.setText(String.format("%02d:%02d:%02d", duration[0], duration[1], duration[2]));
    }

    private void updateBurnedKCalView() {
        // %.2f follows the default locale, so the decimal separator may be a comma.
        burnedKCalTextView.setText(String.format("%.2f", getDailyActivity().calculateBurnedKCal()));
    }

    private void updateActivityTypeView() {
        // Finds the stored type in the freshly loaded list through ExerciseType equality.
        activityTypeSpinner.setSelection(exerciseTypes.indexOf(getDailyActivity().getExerciseType()));
    }

    private void showIncorrectActivityLengthToast() {
        Toast.makeText(getActivity(), getString(R.string.toast_provide_correct_activity_length), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void resetForm() {
        activityLengthTextView.setText("00:00:00");

        updateActivityDateView();
        updateBurnedKCalView();
    }

    @Override
    public boolean isFormCompleted() {
        // A duration of zero, the state of a new entry, keeps the form incomplete until a length
        // is picked.
        return getDailyActivity().getDuration() > 0;
    }

    @Override
    protected void onFormNotCompleted() {
        Toast.makeText(getActivity(), getString(R.string.toast_add_exercise_duration), Toast.LENGTH_LONG).show();
    }

    private WeightMeasurement getLastWeightMeasurement() {
        return diaryRepository.getLastWeightMeasurement();
    }

    @Override
    public ExerciseActivity getDailyActivity() {
        return (ExerciseActivity) super.getDailyActivity();
    }

}
