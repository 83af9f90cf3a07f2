/*
 * Records or edits a count of water glasses. The add and subtract buttons change the count on the
 * entry itself and then refresh the label, so the entry and the view always agree. New entries
 * start at one glass, and subtract never takes the count below one.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.diary.activity.DiaryItemActivity;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;

import roboguice.inject.InjectView;

public class AddWaterFragment extends AddDailyActivityFragment {
    public static final String TAG = AddWaterFragment.class.getName();

    @InjectView(R.id.btn_add)
    private ImageView addButton;

    @InjectView(R.id.btn_subtract)
    private ImageView subtractButton;

    @InjectView(R.id.tv_glasses_count)
    private TextView glassesCountTextView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_water_to_diary;
    }

    @Override
    public WaterConsumption getDailyActivity() {
        return (WaterConsumption) super.getDailyActivity();
    }

    /**
     * Reuses a WaterConsumption passed in the arguments as an update; otherwise it creates a new
     * entry with one glass.
     */
    @Override
    protected WaterConsumption initDailyActivity() {
        WaterConsumption activity = null;
        if (getArguments() != null && getArguments().getSerializable(DiaryItemActivity.ARG_DAILY_ACTIVITY) instanceof WaterConsumption) {
            activity = (WaterConsumption) getArguments().getSerializable(DiaryItemActivity.ARG_DAILY_ACTIVITY);
        }
        if (activity != null) {
            setDailyActivityUpdate(true);
        } else {
            activity = new WaterConsumption(1);
        }
        return activity;
    }

    @Override
    protected void updateForm(DailyActivity activity) {
        super.updateForm(activity);
        updateGlassView();
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDailyActivity().addGlasses(1);
                updateGlassView();
            }
        });

        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one glass always stays
                if (getDailyActivity().getGlasses() > 1) {
                    getDailyActivity().removeGlass();
                    updateGlassView();
                }
            }
        });

        updateGlassView();
    }

    private void updateGlassView() {
        // Concatenating with "" turns the integer count into text for the label.
        glassesCountTextView.setText("" + getDailyActivity().getGlasses());
    }

    @Override
    public boolean isFormCompleted() {
        // A new entry starts at one glass and subtract cannot go below one, so only an entry
        // passed in with zero glasses fails this check.
        return getDailyActivity().getGlasses() > 0;
    }
}
