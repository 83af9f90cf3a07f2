/*
 * Runs a four-tab screen for adding a diary entry (water, weight, exercise or meal) and shows one
 * add-fragment at a time in R.id.content. onCreate stores the tab labels in index order and keeps
 * the intent extras, then initViews wires the tab listeners and starts on one tab by simulating a
 * click on it. The starting tab comes from the type of a passed DailyActivity, or else from the
 * ARG_TAB index. Each click resets every tab's look, highlights the chosen tab and swaps in a
 * fragment that is created on first use. The screen closes as soon as a fragment reports an added
 * entry.
 */
package pl.dalvirix.caloricontrol.activity.diary.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.NavigationActivity;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddExerciseFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddMealFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddWaterFragment;
import pl.dalvirix.caloricontrol.fragment.diary.activity.AddWeightFragment;
import pl.dalvirix.caloricontrol.listener.diary.OnDailyActivityAddedListener;
import pl.dalvirix.caloricontrol.model.diary.BodyPartMeasurement;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_add_item_to_diary)
public class DiaryItemActivity extends NavigationActivity implements OnDailyActivityAddedListener {


    /**
     * Extra key for an int tab index, read only when no DailyActivity extra is present.
     */
    public static final String ARG_TAB = "ARG_TAB";
    /**
     * Extra key for a Serializable DailyActivity whose concrete subclass decides which tab opens.
     */
    public static final String ARG_DAILY_ACTIVITY = "ARG_DAILY_ACTIVITY";

    /**
     * These indices are used both as child positions in tabHost and as positions in textViews, so
     * they must match the layout's child order and the order textViews is filled in onCreate.
     */
    public static final int TAB_DRINK = 0;
    public static final int TAB_WEIGHT = 1;
    public static final int TAB_ACTIVITY = 2;
    public static final int TAB_MEAL = 3;

    /**
     * Its children, taken by index, are the tab cells that get highlighted and clicked.
     */
    @InjectView(R.id.layout_actions)
    private LinearLayout tabHost;
    @InjectView(R.id.tv_action_1)
    private TextView water;
    @InjectView(R.id.tv_action_2)
    private TextView weight;
    @InjectView(R.id.tv_action_3)
    private TextView activity;
    @InjectView(R.id.tv_action_4)
    private TextView meal;
    /**
     * Labels indexed by the TAB_* constants; setChosenTab looks a label up by the same index as
     * its tab cell.
     */
    private List<TextView> textViews;

    /**
     * Each fragment is cached after its first creation, so switching back to a tab reuses the same
     * instance.
     */
    private AddWaterFragment waterFragment;
    private AddWeightFragment weightFragment;
    private AddExerciseFragment exerciseFragment;
    private AddMealFragment mealFragment;
    private FragmentManager fragmentManager;
    /**
     * Intent extras, or null when there is no intent; every fragment gets this same bundle as its
     * arguments, so each one sees ARG_TAB and ARG_DAILY_ACTIVITY.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The insertion order must follow TAB_DRINK through TAB_MEAL, because setChosenTab indexes
        // this list with those constants.
        textViews = new ArrayList<>(4);
        textViews.add(water);
        textViews.add(weight);
        textViews.add(activity);
        textViews.add(meal);
        fragmentManager = getSupportFragmentManager();
        bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        // Must run after textViews, fragmentManager and bundle are set, because the simulated tab
        // click inside initViews uses all three.
        initViews();
    }

    @Override
    public void onPause() {
        // Resets label colors and icon tints only when the screen is finishing, not on a temporary
        // pause.
        if(isFinishing()){
            clearAll();
        }
        super.onPause();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTabHost();
        // Starts with every tab unselected before the initial simulated click highlights one.
        clearAll();

        DailyActivity activityToUpdate = (DailyActivity) getIntent().getSerializableExtra(ARG_DAILY_ACTIVITY);
        // The runtime subclass picks the tab, for example a WaterConsumption opens TAB_DRINK. A
        // subclass that matches none of the four branches leaves no tab selected and no fragment
        // shown.
        if (activityToUpdate != null) {
            if (activityToUpdate instanceof WaterConsumption) {
                tabHost.getChildAt(TAB_DRINK).performClick();
            } else if (activityToUpdate instanceof BodyPartMeasurement) {
                tabHost.getChildAt(TAB_WEIGHT).performClick();
            } else if (activityToUpdate instanceof ExerciseActivity) {
                tabHost.getChildAt(TAB_ACTIVITY).performClick();
            } else if (activityToUpdate instanceof MealConsumption) {
                tabHost.getChildAt(TAB_MEAL).performClick();
            }
        } else {
            // A missing extra defaults to TAB_DRINK; ARG_TAB = 2 clicks the third child, the
            // exercise tab. The value must be one of the TAB_* constants, since it is used
            // directly as a child index.
            tabHost.getChildAt(getIntent().getIntExtra(ARG_TAB, TAB_DRINK)).performClick();
        }
    }

    /**
     * Listeners are attached to the cells ll_action_1 to ll_action_4 by id, while highlighting
     * reaches cells by tabHost index, so those cells must be tabHost's children in that order.
     */
    private void initTabHost() {
        findViewById(R.id.ll_action_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearAll();
                setChosenTab(TAB_DRINK);
                // replace drops whatever fragment currently fills R.id.content, and commit
                // schedules the swap rather than running it at once.
                fragmentManager.beginTransaction().replace(R.id.content, getWaterFragment()).commit();
            }
        });
        findViewById(R.id.ll_action_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearAll();
                setChosenTab(TAB_WEIGHT);
                fragmentManager.beginTransaction().replace(R.id.content, getWeightFragment()).commit();
            }
        });
        findViewById(R.id.ll_action_3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearAll();
                setChosenTab(TAB_ACTIVITY);
                fragmentManager.beginTransaction().replace(R.id.content, getExerciseFragment()).commit();
            }
        });
        findViewById(R.id.ll_action_4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearAll();
                setChosenTab(TAB_MEAL);
                fragmentManager.beginTransaction().replace(R.id.content, getMealFragment()).commit();
            }
        });
    }

    /**
     * Lazily creates the fragment on the first call and returns the cached instance after that;
     * the other three getters follow the same pattern.
     */
    @NonNull
    private AddWaterFragment getWaterFragment() {
        if (waterFragment == null) {
            waterFragment = new AddWaterFragment();
            waterFragment.setArguments(bundle);
        }
        return waterFragment;
    }

    @NonNull
    private AddWeightFragment getWeightFragment() {
        if (weightFragment == null) {
            weightFragment = new AddWeightFragment();
            weightFragment.setArguments(bundle);
        }
        return weightFragment;
    }

    @NonNull
    private AddMealFragment getMealFragment() {
        if (mealFragment == null) {
            mealFragment = new AddMealFragment();
            mealFragment.setArguments(bundle);
        }
        return mealFragment;
    }

    @NonNull
    private AddExerciseFragment getExerciseFragment() {
        if (exerciseFragment == null) {
            exerciseFragment = new AddExerciseFragment();
            exerciseFragment.setArguments(bundle);
        }
        return exerciseFragment;
    }

    /**
     * Turns every tab background white, sets the four labels to black and removes their icon
     * tints; every tab click runs this before highlighting.
     */
    private void clearAll() {
        int count = tabHost.getChildCount();
        for (int i = 0; i < count; i++) {
            tabHost.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
        clear(water);
        clear(weight);
        clear(activity);
        clear(meal);
    }

    /**
     * For index 1, this colors tabHost child 1 with add_activity, turns the weight label white and
     * tints its icons white.
     */
    private void setChosenTab(int index) {
        View view = tabHost.getChildAt(index);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.add_activity));
        TextView textView = textViews.get(index);
        textView.setTextColor(Color.WHITE);
        // The array always holds four slots (left, top, right, bottom), and any side without a
        // drawable is null.
        Drawable[] drawables = textView.getCompoundDrawables();
        setTint(Color.WHITE, drawables);
    }

    private void clear(TextView view) {
        view.setTextColor(Color.BLACK);
        Drawable[] drawables = view.getCompoundDrawables();
        clearTint(drawables);
    }

    private void setTint(int color, Drawable[] drawables) {
        // Null entries are skipped for sides with no drawable; SRC_ATOP paints the color only over
        // the icon's existing pixels, so its shape and transparency stay the same.
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void clearTint(Drawable[] drawables) {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.clearColorFilter();
            }
        }
    }

    @Override
    protected boolean isNavIconClickable() {
        return true;
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.shape_btn_hex_diary_arrow;
    }

    @Override
    public void onDailyActivityAdded(DailyActivity activity) {
        finish();
    }
}
