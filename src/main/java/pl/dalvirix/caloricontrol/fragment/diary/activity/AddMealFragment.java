/*
 * Lets the user log or edit a meal with a type, name, kcal value and optional description.
 * onCreate loads the meal types and creates an adapter over a meal list; that list is refilled in
 * place whenever a type is picked in the spinner. Choosing a meal from the dialog copies its name
 * and kcal into the fields, and the kcal field can also be set through a number picker. The values
 * live only in the views until prepareDailyActivity copies them into the MealConsumption;
 * updateForm goes the other way when an existing entry is shown.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.adapter.ItemsAdapter;
import pl.dalvirix.caloricontrol.adapter.diary.ItemTypesAdapter;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.meal.Meal;
import pl.dalvirix.caloricontrol.model.meal.MealCategory;
import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.util.DialogUtil;
import pl.dalvirix.caloricontrol.util.Utils;

import roboguice.inject.InjectView;

public class AddMealFragment extends AddDailyActivityFragment {
    public static final String TAG = AddMealFragment.class.getName();

    @InjectView(R.id.spinner_activity_type)
    private Spinner mealTypeSpinner;
    @InjectView(R.id.ed_meal_title_1)
    private EditText mealNameEditText;
    @InjectView(R.id.tv_kcal_1)
    private TextView kCalTextView;

    @InjectView(R.id.btn_select_meal)
    private ImageView selectMealButton;

    @InjectView(R.id.ed_meal_description)
    private EditText descriptionEditText;

    /**
     * Stays empty when the repository has no meal types, which leaves the spinner without items.
     */
    private List<MealType> mealTypes = new ArrayList<>();

    /**
     * Shared by reference with mealsAdapter, so updateMealsSpinner must refill it with
     * clear/addAll instead of assigning a new list.
     */
    private List<Meal> meals = new ArrayList<>();

    private ItemsAdapter mealsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMealTypes();
        initMeals();
    }

    private void initMeals() {
        mealsAdapter = new ItemsAdapter(getActivity(), meals);
    }

    private void initMealTypes() {
        if (diaryRepository.hasMealTypes()) {
            mealTypes = diaryRepository.getMealTypes();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_meal_to_diary;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateActivityDateView();
    }

    @Override
    protected DailyActivity initDailyActivity() {
        MealConsumption activity = null;
        // An entry is reused only when the argument is a MealConsumption; anything else starts a
        // blank entry.
        if (getArguments() != null && getArguments().getSerializable(DiaryItemActivity.ARG_DAILY_ACTIVITY) instanceof MealConsumption) {
            activity = (MealConsumption) getArguments().getSerializable(DiaryItemActivity.ARG_DAILY_ACTIVITY);
        }
        if (activity != null) {
            setDailyActivityUpdate(true);
        } else {
            activity = new MealConsumption();
        }

        if (activity.hasImagePath()) {
            photoFile = new File(activity.getImagePath());
        }

        return activity;
    }

    @Override
    protected void updateForm(DailyActivity activity) {
        super.updateForm(activity);
        updateMealView();
    }

    /**
     * The description field is written only when the entry has one, so otherwise it keeps its
     * current text. The spinner selection is found through MealType equality in mealTypes.
     */
    private void updateMealView() {
        updateActivityDateView();
        updateMealNameView(getDailyActivity().getMealName());
        updateKCalView(getDailyActivity().getKCal());
        if (getDailyActivity().hasDescription()) {
            descriptionEditText.setText(getDailyActivity().getDescription());
        }
        mealTypeSpinner.setSelection(mealTypes.indexOf(getDailyActivity().getMealType()));
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        selectMealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's item index maps onto meals because mealsAdapter wraps that same
                // list.
                DialogUtil.buildSingleChoiceListDialog(getActivity(), null, mealsAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateMealNameView(meals.get(which).getName());
                                updateKCalView(meals.get(which).getKcal());
                            }
                        })
                        .show();
            }
        });

        kCalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPickerDialog(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                    @Override
                    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                        // The picked number is cast to float, and zero or negative values clear
                        // the field through updateKCalView.
                        updateKCalView((float) fullNumber);
                    }
                });
            }
        });

        mealTypeSpinner.setAdapter(new ItemTypesAdapter(getActivity(), mealTypes));
        mealTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Picking a type reloads the meals offered by the select-meal dialog for that
                // type.
                updateMealsSpinner(mealTypes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        updateActivityDateView();
    }

    private void updateMealsSpinner(MealType mealType) {
        MealCategory mealCategory = diaryRepository.getMealCategoryByMealType(mealType);
        // When no category matches, the previous meal list and adapter contents are left as they
        // were.
        if (mealCategory != null) {
            meals.clear();
            meals.addAll(mealCategory.getMeals());
            mealsAdapter.notifyDataSetChanged();
        }
    }

    private void updateMealNameView(String text) {
        mealNameEditText.setText(text);
    }

    /**
     * Non-positive values show as empty text, which isFormCompleted treats as unfilled. For
     * example 0 gives "" and 350 gives "350.00".
     */
    private void updateKCalView(float value) {
        if (value > 0) {
            kCalTextView.setText(String.format("%.2f", value));
        } else {
            kCalTextView.setText("");
        }
    }

    @Override
    protected void resetForm() {
        super.resetForm();
        updateMealNameView("");
        kCalTextView.setText("");
        descriptionEditText.setText("");
    }

    @Override
    protected boolean isFormCompleted() {
        // Completion is judged from the displayed text, not the entry, because values reach the
        // entry only in prepareDailyActivity.
        boolean isKCalFieldFilled = !kCalTextView.getText().toString().equals("");
        boolean isMealNameFieldFilled = !mealNameEditText.getText().toString().equals("");

        return isKCalFieldFilled && isMealNameFieldFilled;
    }

    @Override
    protected void prepareDailyActivity() {
        super.prepareDailyActivity();
        // getSelectedItem returns the adapter item for the current position, or null when the
        // spinner is empty.
        getDailyActivity().setMealType((MealType) mealTypeSpinner.getSelectedItem());
        getDailyActivity().setMealName(mealNameEditText.getText().toString());
        // kcal is parsed back from the label, so the two-decimal rounding is saved: a picked
        // 123.456 is shown as "123.46" and stored as 123.46.
        getDailyActivity().setKCal((float) Utils.parseDouble(kCalTextView.getText().toString()));
        // An empty description field leaves the entry's existing description as it is.
        if (!descriptionEditText.getText().toString().equals("")) {
            getDailyActivity().setDescription(descriptionEditText.getText().toString());
        }
    }

    @Override
    public MealConsumption getDailyActivity() {
        return (MealConsumption) super.getDailyActivity();
    }
}
