/*
 * Shows each diary Day as a DayView row. Every row is handed the same two click listeners, for
 * activity tiles and for badges, which the adapter received in its constructor. getView builds a
 * DayView only when nothing can be recycled, wires the listeners then, and calls updateContent on
 * each call to bind the day.
 */
package pl.dalvirix.caloricontrol.adapter.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;
import pl.dalvirix.caloricontrol.view.diary.DayView;
import pl.dalvirix.caloricontrol.view.diary.activity.tile.DailyActivityTileView;

public class DaysAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater layoutInflater;

    private List<Day> days;

    /**
     * This listener and the badge listener below are shared by all rows. They are set only on
     * newly created views, which recycled rows keep.
     */
    private DailyActivityTileView.OnTileClickListener onActivityTileClickListener;
    private BadgeView.OnBadgeClickListener onBadgeClickListener;

    public DaysAdapter(Context context,
                       List<Day> days,
                       DailyActivityTileView.OnTileClickListener onActivityTileClickListener,
                       BadgeView.OnBadgeClickListener onBadgeClickListener) {
        super();

        this.context = context;
        this.days = days;
        this.onActivityTileClickListener = onActivityTileClickListener;
        this.onBadgeClickListener = onBadgeClickListener;
        this.layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Day getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to DayView, which relies on this list only ever
        // handing back rows this adapter created.
        DayView dayView = (DayView)convertView;

        if (dayView == null) {
            dayView = new DayView(context);
            dayView.setOnActivityTileClickListener(onActivityTileClickListener);
            dayView.setOnBadgeClickListener(onBadgeClickListener);
        }

        Day day = days.get(position);

        // Binding happens on every call, for new and recycled rows, so each row shows the day at
        // its position.
        dayView.updateContent(day);

        return dayView;
    }

}
