/*
 * Date selector above a weight chart. On start it finds the most recent weight measurement up to
 * now and shows that period; with no measurements at all it hides the chart and selector and shows
 * a no-data panel instead. Each arrow click moves currentDate to the stored previous or next
 * measurement date, recomputes both neighbours through the subclass lookups and redraws.
 * Subclasses define what a period is by how their lookups use currentDate and by what updateGraph
 * shows.
 */
package pl.dalvirix.caloricontrol.fragment.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Date;

import org.joda.time.DateTime;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.db.repository.DiaryRepository;
import pl.dalvirix.caloricontrol.manager.stats.BodyStats;
import pl.dalvirix.caloricontrol.model.diary.WeightMeasurement;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

public abstract class WeightChartSelectionFragment extends RoboFragment {
    @InjectView(R.id.btn_next)
    protected ImageButton nextMonthButton;
    @InjectView(R.id.btn_previous)
    protected ImageButton previousMonthButton;
    @InjectView(R.id.tv_month)
    protected TextView monthTextView;
    /**
     * Created in onCreate, so it is ready before onViewCreated runs the first lookup.
     */
    protected DiaryRepository diaryRepository;
    protected DateTime nextDate;
    protected DateTime previousDate;
    /**
     * Date of the measurement whose period is shown. Subclass lookups and updateGraph read it, so
     * it must be set before either is called.
     */
    protected DateTime currentDate;
    private BodyStats bodyStats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diaryRepository = new DiaryRepository(getActivity());
        bodyStats = new BodyStats(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_chart_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is only visible while previousDate is non-null, and invisible views
                // take no clicks, so a null date does not reach here.
                updateSelector(previousDate);
                updateGraph();
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelector(nextDate);
                updateGraph();
            }
        });
        initData(new Date(System.currentTimeMillis()));
    }

    private void initData(Date date) {
        // This local variable hides the field; the field is set only through updateSelector.
        DateTime currentDate = findDateOfLastWeightMeasurement(date);
        if (currentDate == null) {
            onNoWeightMeasurementsDataAvailable();
        } else {
            updateSelector(currentDate);
            updateGraph();
        }
    }

    protected DateTime findDateOfLastWeightMeasurement(Date currentDate) {
        WeightMeasurement measurement = diaryRepository.getLastWeightMeasurement(currentDate);
        return measurement == null ? null : new DateTime(measurement.getDateOfExecution());
    }

    private void onNoWeightMeasurementsDataAvailable() {
        getView().findViewById(R.id.fl_graph).setVisibility(View.GONE);
        getView().findViewById(R.id.rl_date_selector).setVisibility(View.GONE);
        getView().findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
    }

    protected void updateSelector(DateTime currentDate) {
        // Assigned before the lookups because subclasses compute their search bounds from this
        // field.
        this.currentDate = currentDate;
        // Each neighbour is the date of a measurement returned by the repository, not a plain
        // one-period step, so the selector lands on whichever period that measurement falls in.
        nextDate = findDateOfNextWeightMeasurement();
        previousDate = findDateOfPreviousWeightMeasurement();

        if (previousDate != null) {
            Ln.d("previous month: %s", previousDate.toString());
        } else {
            Ln.d("no previous month");
        }
        Ln.d("current month: %s", currentDate.toString());
        if (nextDate != null) {
            Ln.d("next month: %s", nextDate.toString());
        } else {
            Ln.d("no next month");
        }

        // INVISIBLE rather than GONE keeps the arrow's space in the layout while hiding it at the
        // first or last period with data.
        if (nextDate == null) {
            nextMonthButton.setVisibility(View.INVISIBLE);
        } else {
            nextMonthButton.setVisibility(View.VISIBLE);
        }

        if (previousDate == null) {
            previousMonthButton.setVisibility(View.INVISIBLE);
        } else {
            previousMonthButton.setVisibility(View.VISIBLE);
        }
    }

    protected abstract DateTime findDateOfNextWeightMeasurement();

    protected abstract DateTime findDateOfPreviousWeightMeasurement();

    protected abstract void updateGraph();
}
