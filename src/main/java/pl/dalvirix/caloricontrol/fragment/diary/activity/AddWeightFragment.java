/*
 * Records body measurements — weight, waist size and hip size — for one date, each set through a
 * number picker and shown with two decimals. A new record turns each field that parses into its
 * own Weight, Hips or Waist measurement, saved through the repository. Editing a stored
 * measurement (one with an id) writes back only the field that matches its subtype and then hands
 * over to the base save. The form counts as complete when at least one field is filled and the
 * date is not in the future.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.sql.SQLException;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.HipsMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WaistMeasurement;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;
import pl.dalvirix.caloricontrol.util.Utils;

import roboguice.inject.InjectView;

public class AddWeightFragment extends AddDailyActivityFragment {
    public static final String TAG = AddWeightFragment.class.getName();

    @InjectView(R.id.tv_weight_1_1)
    private TextView weightTextView;
    @InjectView(R.id.tv_waist_size_1)
    private TextView waistSizeTextView;
    @InjectView(R.id.tv_hip_size_1)
    private TextView hipSizeTextView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_weight_to_diary;
    }

    @Override
    protected DailyActivity initDailyActivity() {
        DailyActivity activity = null;

        // Any BodyPartMeasurement subtype is accepted for editing. A new entry is a plain
        // BodyPartMeasurement that only carries the date; the concrete subtypes are built at save
        // time.
        if (getArguments() != null && getArguments().getSerializable(DiaryItemActivity.ARG_DAILY_ACTIVITY) instanceof BodyPartMeasurement) {
            activity = (BodyPartMeasurement) getArguments().getSerializable(DiaryItemActivity.ARG_DAILY_ACTIVITY);
        }

        if (activity != null) {
            setDailyActivityUpdate(true);
        } else {
            activity = new BodyPartMeasurement();
        }

        return activity;
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // The three picker listeners differ only in which label they fill.
        weightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPickerDialog(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        updateWeightView((float) fullNumber);
                    }
                });
            }
        });

        waistSizeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPickerDialog(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        updateWaistSizeView((float) fullNumber);
                    }
                });
            }
        });

        hipSizeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPickerDialog(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        updateHipsSizeView((float) fullNumber);
                    }
                });
            }
        });

        updateActivityDateView();
    }

    @Override
    protected void updateForm(DailyActivity activity) {
        super.updateForm(activity);

        // A plain BodyPartMeasurement matches none of these branches, so all three fields stay as
        // they are.
        if (activity instanceof WeightMeasurement) {
            updateWeightView(((WeightMeasurement) activity).getValue());
        } else if (activity instanceof HipsMeasurement) {
            updateHipsSizeView(((HipsMeasurement) activity).getValue());
        } else if (activity instanceof WaistMeasurement) {
            updateWaistSizeView(((WaistMeasurement) activity).getValue());
        }
    }

    @Override
    protected void resetForm() {
        super.resetForm();
        weightTextView.setText("");
        hipSizeTextView.setText("");
        waistSizeTextView.setText("");
    }

    @Override
    protected boolean isFormCompleted() {
        // isAfterNow rejects a date later than the current moment; for example a date set to
        // tomorrow fails even with a weight entered.
        DateTime executionDateTime = new DateTime(getDailyActivity().getDateOfExecution());

        return (isFieldFilled(weightTextView) || isFieldFilled(hipSizeTextView) || isFieldFilled(waistSizeTextView)) && !executionDateTime.isAfterNow();
    }

    @Override
    protected void onFormNotCompleted() {
        Toast.makeText(getActivity(), getString(R.string.toast_complete_any_form_field_up_to_date), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void createOrUpdateDailyActivity() {
        // An id marks an already stored measurement, so it is updated in place rather than split
        // into new records.
        if (getDailyActivity().hasId()) {
            if (getDailyActivity() instanceof WeightMeasurement) {
                ((WeightMeasurement) getDailyActivity()).setValue(getValueOf(weightTextView));
            } else if (getDailyActivity() instanceof HipsMeasurement) {
                ((HipsMeasurement) getDailyActivity()).setValue(getValueOf(hipSizeTextView));
            } else if (getDailyActivity() instanceof WaistMeasurement) {
                ((WaistMeasurement) getDailyActivity()).setValue(getValueOf(waistSizeTextView));
            }
            super.createOrUpdateDailyActivity();
        } else {
            // Each filled field becomes a separate measurement; fields that fail to parse or save are skipped
            boolean added = false;
            // Example: with only weight set to "70.50", the weight is saved, and the empty hips
            // and waist fields fail to parse and are skipped, so added becomes true.
            try {
                createMeasurement(new WeightMeasurement(getValueOf(weightTextView), getDailyActivity().getDateOfExecution()));
                added = true;
            } catch (Exception e) {
            }
            try {
                createMeasurement(new HipsMeasurement(getValueOf(hipSizeTextView), getDailyActivity().getDateOfExecution()));
                added = true;
            } catch (Exception e) {
            }
            try {
                createMeasurement(new WaistMeasurement(getValueOf(waistSizeTextView), getDailyActivity().getDateOfExecution()));
                added = true;
            } catch (Exception e) {
            }

            // When nothing was saved, onDailyActivityAdded is not called and no message is shown.
            if (added) {
                onDailyActivityAdded();
            }
        }
    }

    /**
     * SQLException is left to the callers' catch blocks in createOrUpdateDailyActivity.
     */
    private void createMeasurement(BodyPartMeasurement measurement) throws SQLException {
        diaryRepository.createActivity(measurement);
    }

    /**
     * Values are parsed from the displayed two-decimal text, so a picked 70.456 is saved as 70.46.
     */
    private float getValueOf(TextView textView) throws NumberFormatException {
        return (float) Utils.parseDouble(textView.getText().toString());
    }

    private void updateWeightView(float value) {
        weightTextView.setText(String.format("%.2f", value));
    }

    private void updateWaistSizeView(float value) {
        waistSizeTextView.setText(String.format("%.2f", value));
    }

    private void updateHipsSizeView(float value) {
        hipSizeTextView.setText(String.format("%.2f", value));
    }

}
