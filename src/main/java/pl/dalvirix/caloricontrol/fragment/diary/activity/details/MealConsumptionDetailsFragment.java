/*
 * Shows the details of one logged meal. newInstance stores the meal in the fragment's argument
 * bundle, and getDailyActivity reads it back each time it is needed. The overrides give the base
 * fragment its layout, its tag and its action buttons. bindViews fills the category and meal
 * titles and the optional description. It then shows either the stored photo or an icon picked
 * from the meal type, and rebuilds the table of date, time and kcal rows.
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
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;

import roboguice.inject.InjectView;

public class MealConsumptionDetailsFragment extends DailyActivityDetailsFragment {

    @InjectView(R.id.iv_image)
    private ImageView photoImageView;

    @InjectView(R.id.ll_details)
    private ViewGroup detailsLayout;

    @InjectView(R.id.iv_icon)
    private ImageView iconImageView;

    @InjectView(R.id.tv_meal_title)
    private TextView mealTitleTextView;

    @InjectView(R.id.tv_category_title)
    private TextView categoryTitleTextView;
    @InjectView(R.id.tv_description)
    private TextView descriptionTextView;

    private static final String TAG = MealConsumptionDetailsFragment.class.getName();
    private static final String ARG_MEAL_CONSUMPTION = "ARG_MEAL_CONSUMPTION";

    /**
     * The meal travels as a Serializable argument rather than a field, so getDailyActivity can
     * still reach it through getArguments after the fragment is recreated.
     */
    public static MealConsumptionDetailsFragment newInstance(MealConsumption activity){
        MealConsumptionDetailsFragment fragment = new MealConsumptionDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEAL_CONSUMPTION, activity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MealConsumption getDailyActivity(){
        return (MealConsumption) getArguments().getSerializable(ARG_MEAL_CONSUMPTION);
    }

    @Override
    public String getFragmentTag(){
        return TAG;
    }

    @Override
    protected void initActions(){
        List<ActionButtonType> buttonTypes = new ArrayList<>();
        if(getDailyActivity().isEditable()) {
            buttonTypes.add(ActionButtonType.DELETE);
            buttonTypes.add(ActionButtonType.EDIT);
        }
        // ACKNOWLEDGE needs all three conditions: the entry is not done yet, it is a future
        // activity, and it is due today.
        if(!getDailyActivity().isDone() && getDailyActivity().isFutureActivity() && getDailyActivity().shouldBeDoneToday()) {
            buttonTypes.add(ActionButtonType.ACKNOWLEDGE);
        }
        if(getDailyActivity().hasImage()) {
            buttonTypes.add(ActionButtonType.PHOTO_VIEW);
        }
        showActions(buttonTypes.toArray(new ActionButtonType[buttonTypes.size()]));
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.fragment_meal_consumption_details;
    }

    @Override
    protected void bindViews(){
        final String language = getString(R.string.language);
        // The meal type name is looked up in the language given by the R.string.language resource,
        // then upper-cased with the default locale.
        categoryTitleTextView.setText(getDailyActivity().getMealType().getName(language).toUpperCase());
        mealTitleTextView.setText(getDailyActivity().getMealName());
        // GONE rather than INVISIBLE, so an entry without a description leaves no blank gap in the
        // layout.
        if(getDailyActivity().hasDescription()) {
            descriptionTextView.setText(getDailyActivity().getDescription());
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        bindBackground();
        bindImage();
        buildDetailsTable();
    }

    private void bindBackground(){

    }

    private void bindImage(){
        int iconId;
        // Exactly one of the icon and the photo is visible at a time, and each branch sets both
        // visibilities.
        if(getDailyActivity().hasImagePath()) {
            iconImageView.setVisibility(View.GONE);
            photoImageView.setVisibility(View.VISIBLE);
            // A stored photo replaces the meal-type icon. The absolute path is loaded as a "file://" URI.
            imageLoader.displayImage("file://"+getDailyActivity().getImagePath(),
                    photoImageView, bgImageLoaderOptions);
        } else {
            iconImageView.setVisibility(View.VISIBLE);
            photoImageView.setVisibility(View.GONE);
            // Meal type positions 1 to 4 map to their own drawables, and any other position falls
            // through to supper. For example, position 3 gives dinner and position 0 or 5 gives
            // supper.
            switch (getDailyActivity().getMealType().getPosition()){
                case(1):
                    iconId = R.drawable.breakfast;
                    break;
                case(2):
                    iconId = R.drawable.breakfast2;
                    break;
                case(3):
                    iconId = R.drawable.dinner;
                    break;
                case(4):
                    iconId = R.drawable.fruit;
                    break;
                default:
                    iconId = R.drawable.supper;
                    break;
            }
            iconImageView.setImageDrawable(getResources().getDrawable(iconId));
        }
    }

    private void buildDetailsTable() {
        // Existing rows are cleared first, so binding again replaces the table instead of
        // appending a second copy.
        detailsLayout.removeAllViews();
        // Both rows reuse one cell layout. In the date row, tv_title_1 holds the date and
        // tv_title_2 holds the time.
        ViewGroup dateRow = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((TextView) dateRow.findViewById(R.id.tv_title_1)).setText(printActivityDate());
        ((TextView) dateRow.findViewById(R.id.tv_title_2)).setText(printActivityTime());
        ((ImageView) dateRow.findViewById(R.id.iv_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_calendar));

        // Only tv_title_1 is set here, so the second title keeps whatever text the cell layout
        // defines.
        ViewGroup kcalRow = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((TextView) kcalRow.findViewById(R.id.tv_title_1)).setText(printKCal(getDailyActivity().getKCal()));
        ((ImageView) kcalRow.findViewById(R.id.iv_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ruller));
        // Separators go before, between and after the two rows, so the table always has five
        // children.
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(dateRow);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(kcalRow);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
    }
}
