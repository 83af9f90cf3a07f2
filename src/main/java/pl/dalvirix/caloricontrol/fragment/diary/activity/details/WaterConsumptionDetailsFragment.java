/*
 * Shows the details of one water-intake entry. newInstance stores the entry as a Serializable
 * argument, and getDailyActivity casts it back. bindViews only rebuilds the details table: a date
 * and time row and a glasses-count row, framed by separators.
 */
package pl.dalvirix.caloricontrol.fragment.diary.activity.details;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;

import roboguice.inject.InjectView;

public class WaterConsumptionDetailsFragment extends DailyActivityDetailsFragment {

    @InjectView(R.id.ll_details)
    private ViewGroup detailsLayout;

    private static final String TAG = WaterConsumptionDetailsFragment.class.getName();
    private static final String ARG_WATER_CONSUMPTION = "ARG_WATER_CONSUMPTION";

    /**
     * Passing the entry through the argument bundle lets getDailyActivity recover it whenever the
     * fragment is recreated.
     */
    public static WaterConsumptionDetailsFragment newInstance(WaterConsumption activity){
        WaterConsumptionDetailsFragment fragment = new WaterConsumptionDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_WATER_CONSUMPTION, activity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected WaterConsumption getDailyActivity(){
        return (WaterConsumption) getArguments().getSerializable(ARG_WATER_CONSUMPTION);
    }

    @Override
    protected int getLayoutResId(){
        return R.layout.fragment_water_consumption_details;
    }

    @Override
    protected void bindViews(){
        buildDetailsTable();
    }

    private void buildDetailsTable() {
        // The table is cleared first, so binding again replaces the rows instead of duplicating
        // them.
        detailsLayout.removeAllViews();
        // The date row fills both titles of the shared cell layout, date first and then time.
        ViewGroup dateRow = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);
        ((TextView) dateRow.findViewById(R.id.tv_title_1)).setText(printActivityDate());
        ((TextView) dateRow.findViewById(R.id.tv_title_2)).setText(printActivityTime());
        ((ImageView) dateRow.findViewById(R.id.iv_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_calendar));

        // The glasses row sets only the first title, so its second title keeps the cell layout's
        // default text.
        ViewGroup glassesRow = (ViewGroup) getLayoutInflater().inflate(R.layout.cell_daily_activity_details, null);

        ((TextView) glassesRow.findViewById(R.id.tv_title_1)).setText("x" + getDailyActivity().getGlasses());
        ((ImageView) glassesRow.findViewById(R.id.iv_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bottle));
        // Separators frame and split the two rows, which gives the container five children in
        // total.
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(dateRow);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
        detailsLayout.addView(glassesRow);
        detailsLayout.addView(getLayoutInflater().inflate(R.layout.separator_horizontal_white, null));
    }

    @Override
    public String getFragmentTag(){
        return TAG;
    }

}
