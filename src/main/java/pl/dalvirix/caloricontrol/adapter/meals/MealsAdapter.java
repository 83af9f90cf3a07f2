/*
 * Shows SimpleMeal titles as cells in a list or grid. Each title is localized with the language
 * string, which is read once at construction. getView reuses tagged cells through a ViewHolder,
 * applies the semibold typeface from DalvirixTypeface, and fills the title. It colours each cell's
 * container so that neighbouring positions alternate between the two exercise tile colours.
 */
package pl.dalvirix.caloricontrol.adapter.meals;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class MealsAdapter<T> extends BaseAdapter{

    private final Context context;
    private final List<SimpleMeal>  meals;
    private final String language;
    public MealsAdapter(Context context, List<SimpleMeal> meals) {
        this.context = context;
        this.meals = meals;
        // Cached at construction and passed to getTitle on every bind.
        this.language = context.getString(R.string.language);
    }

    @Override
    public int getCount() {
        return meals.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the SimpleMeal as a plain Object, so callers must cast it back to SimpleMeal.
        return meals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when there is no recycled view or the recycled view has no
        // holder tag.
        if (convertView == null || convertView.getTag() == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cell_meal, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = ((TextView) convertView.findViewById(R.id.tv_title));
            holder.container = convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        holder.titleTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(context.getAssets()));
        holder.titleTextView.setText(meals.get(position).getTitle(language));
        // Even positions get exercise_tile and odd ones exercise_tile2; for example, position 4
        // gives 4 % 2 = 0, so exercise_tile.
        int color = ContextCompat.getColor(context, position%2==0 ? R.color.exercise_tile : R.color.exercise_tile2);
        // The colour is set on the container view, not on the title, so the whole cell carries the
        // alternating background.
        holder.container.setBackgroundColor(color);

        return convertView;
    }

    private class ViewHolder {
        TextView titleTextView;
        View container;
    }
}
