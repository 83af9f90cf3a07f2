/*
 * Lays out diary activities in a grid grouped under sticky day headers. The sticky-grid library
 * gets one header per Day, plus how many items each header covers. Items are served from a flat
 * list built by joining every day's activities in day order. The flat list and the per-header
 * counts must agree, which is why notifyDataSetChanged rebuilds the flat list before notifying.
 * Activity tiles are built just as in DailyActivitiesAdapter, and header cells show the day's
 * date.
 */
package pl.dalvirix.caloricontrol.adapter.diary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.Day;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

public class DailyActivitiesGridAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * The source of the grouping: header index i is days.get(i).
     */
    private final List<Day> days;

    /**
     * A cache derived from days. It is rebuilt only by initActivities, so edits to days or to a
     * day's activities show up only after notifyDataSetChanged.
     */
    private List<DailyActivity> activities;

    public DailyActivitiesGridAdapter(Context context, List<Day> days) {
        super();

        this.context = context;
        this.days = days;
        this.inflater = LayoutInflater.from(context);

        initActivities();
    }

    /**
     * Concatenates activities in day order. For example, days holding 2 and 3 activities give a
     * 5-item list, with indices 0-1 from the first day and 2-4 from the second.
     */
    private void initActivities() {
        activities = new ArrayList<>();
        for (Day day : days)
            activities.addAll(day.getAllActivities());
    }

    @Override
    public void notifyDataSetChanged() {
        // The flat list has to be rebuilt before the superclass notifies observers. Otherwise the
        // grid would read counts and items that no longer match days.
        initActivities();

        super.notifyDataSetChanged();
    }

    @Override
    public int getCountForHeader(int header) {
        // This is computed from days on each call, while getCount uses the cached flat list. The
        // two totals match only while the cache is current.
        return days.get(header).getAllActivities().size();
    }

    @Override
    public int getNumHeaders() {
        return days.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_daily_activity_header, parent, false);

            holder = new HeaderViewHolder();
            holder.dateTextView = (SimpleTextView)convertView.findViewById(R.id.tv_date);
            holder.dateTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
            convertView.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder)convertView.getTag();
        }

        Day day = days.get(position);

        // Joda converts whatever day.getDate() returns into a calendar date with no time of day.
        LocalDate date = new LocalDate(day.getDate());

        String year = Integer.toString(date.getYear());
        // Keeps the last two digits of the year, so 2015 becomes "15".
        year = year.substring(year.length() - 2);

        // Pads day and month to two digits. For example, 7 March 2015 becomes "07/03/15"
        // (day/month/year).
        DecimalFormat decimalFormat = new DecimalFormat("00");
        holder.dateTextView.setText(decimalFormat.format(date.getDayOfMonth()) + "/" +
        decimalFormat.format(date.getMonthOfYear()) + "/" + year);

        return convertView;
    }

    /**
     * Holds the header's date view. The typeface is set once, when the header is inflated.
     */
    protected class HeaderViewHolder {

        public SimpleTextView dateTextView;

    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every grid cell uses the same tile layout, so there is a single view type and any recycled
     * view can be reused for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions are indices into the flattened list, not into a single day.
        DailyActivity activity = activities.get(position);
        Integer iconResId = null;

        SpannableString details = null;
        int color = 0;
        if (activity instanceof ExerciseActivity) {
            ExerciseActivity exerciseActivity = (ExerciseActivity)activity;

            // For example, 80.5 kcal formats as "80.50" in the default locale, and only that
            // number is enlarged.
            String kcal = String.format("%.2f", exerciseActivity.calculateBurnedKCal());
            details = new SpannableString(kcal + " kcal");
            details.setSpan(new RelativeSizeSpan(1.5f), 0, kcal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            iconResId = R.drawable.iv_running;
            color = R.color.green_7;
        }
        else if  (activity instanceof MealConsumption) {
            MealConsumption meal = (MealConsumption)activity;

            String kcal = String.format("%.2f", meal.getKCal());
            details = new SpannableString(kcal + " kcal");
            details.setSpan(new RelativeSizeSpan(1.5f), 0, kcal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            iconResId = R.drawable.iv_meal_0;
            color = R.color.green_3;
        }
        else if (activity instanceof WaterConsumption) {
            WaterConsumption water = (WaterConsumption)activity;

            // For example, 2 glasses gives "x2", with the whole string enlarged.
            details = new SpannableString(String.format("x%d", water.getGlasses()));
            details.setSpan(new RelativeSizeSpan(1.5f), 0, details.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            iconResId = R.drawable.iv_glass_1;
            color = R.color.green_2;
        }

        SimpleActivityViewHolder holder;
        // The holder is created once per inflated tile and kept in the view's tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_diary_simple_activity_tile, parent, false);

            holder = new SimpleActivityViewHolder();
            holder.content = (ViewGroup)convertView.findViewById(R.id.rl_content);
            holder.iconImageView = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.doneMarkupImageView = (ImageView)convertView.findViewById(R.id.iv_done_markup);
            holder.detailsTextView = (SimpleTextView)convertView.findViewById(R.id.tv_details);
            convertView.setTag(holder);
        }
        else {
            holder = (SimpleActivityViewHolder)convertView.getTag();
        }

        holder.detailsTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        holder.detailsTextView.setText(details);

        // The colour resource id chosen above is resolved here.
        holder.content.setBackgroundColor(context.getResources().getColor(color));

        // The visibility is reset either way so recycled tiles do not keep an earlier icon.
        if (iconResId == null) {
            holder.iconImageView.setVisibility(View.GONE);
        }
        else {
            holder.iconImageView.setVisibility(View.VISIBLE);
            holder.iconImageView.setImageDrawable(
                    context.getResources().getDrawable(iconResId));
        }

        // The done marker's visibility is set explicitly because recycled tiles keep their
        // previous state.
        if (activity.isDone())
            holder.doneMarkupImageView.setVisibility(View.VISIBLE);
        else
            holder.doneMarkupImageView.setVisibility(View.GONE);

        return convertView;
    }

    protected class SimpleActivityViewHolder {

        public ViewGroup content;

        public SimpleTextView detailsTextView;
        public ImageView iconImageView;
        public ImageView doneMarkupImageView;

    }

}
