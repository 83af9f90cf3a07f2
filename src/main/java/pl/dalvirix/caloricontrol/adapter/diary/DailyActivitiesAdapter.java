/*
 * Shows a flat list of diary activities (exercise, meal, water) as coloured tiles. getView first
 * works out the tile's text, icon and colour from the activity's runtime type. It then takes a
 * cached view holder, or creates one, and applies those values. Every view attribute is set on
 * each call, because recycled tiles still show whatever the previous activity left on them.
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

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.DailyActivity;
import pl.dalvirix.caloricontrol.model.diary.ExerciseActivity;
import pl.dalvirix.caloricontrol.model.diary.MealConsumption;
import pl.dalvirix.caloricontrol.model.diary.WaterConsumption;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

public class DailyActivitiesAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Read by position in getCount, getItem and getView. Changes to this list appear only after
     * the list view asks for its data again.
     */
    private List<DailyActivity> activities;

    public DailyActivitiesAdapter(Context context, List<DailyActivity> activities) {
        super();

        this.context = context;
        this.activities = activities;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public DailyActivity getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type checks below fill in iconResId, details and color. If an activity matches none
        // of them, the icon stays null, the text stays null and the colour stays 0.
        DailyActivity activity = activities.get(position);
        Integer iconResId = null;

        SpannableString details = null;
        int color = 0;
        if (activity instanceof ExerciseActivity) {
            ExerciseActivity exerciseActivity = (ExerciseActivity)activity;

            // Two decimals in the default locale. For example, 123.456 burned kcal becomes
            // "123.46", and the tile reads "123.46 kcal".
            String kcal = String.format("%.2f", exerciseActivity.calculateBurnedKCal());
            details = new SpannableString(kcal + " kcal");
            // Only the numeric part, from 0 to kcal.length(), is drawn 1.5 times larger, so the "
            // kcal" suffix stays at normal size.
            details.setSpan(new RelativeSizeSpan(1.5f), 0, kcal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            iconResId = R.drawable.iv_running;
            // This is a colour resource id, not a colour value. It is resolved further down
            // through the context's resources.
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

            // Water tiles show a count instead of energy. For example, 3 glasses gives "x3", and
            // the span below enlarges the whole string.
            details = new SpannableString(String.format("x%d", water.getGlasses()));
            details.setSpan(new RelativeSizeSpan(1.5f), 0, details.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            iconResId = R.drawable.iv_glass_1;
            color = R.color.green_2;
        }

        SimpleActivityViewHolder holder;
        // Finding the child views happens only once per inflated tile. The holder stored as the
        // tag lets recycled tiles skip findViewById.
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

        // The typeface is set on every bind as well as on recycled tiles.
        holder.detailsTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        holder.detailsTextView.setText(details);

        holder.content.setBackgroundColor(context.getResources().getColor(color));

        // The visibility is reset both ways so a recycled tile does not keep an icon from an
        // earlier activity.
        if (iconResId == null) {
            holder.iconImageView.setVisibility(View.GONE);
        }
        else {
            holder.iconImageView.setVisibility(View.VISIBLE);
            holder.iconImageView.setImageDrawable(
                    context.getResources().getDrawable(iconResId));
        }

        // The done marker is also set both ways because recycled tiles keep their last visibility.
        if (activity.isDone())
            holder.doneMarkupImageView.setVisibility(View.VISIBLE);
        else
            holder.doneMarkupImageView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches a tile's child views. An instance is created once per inflated view and stored in its
     * tag.
     */
    protected class SimpleActivityViewHolder {

        public ViewGroup content;

        public SimpleTextView detailsTextView;
        public ImageView iconImageView;
        public ImageView doneMarkupImageView;

    }
}
