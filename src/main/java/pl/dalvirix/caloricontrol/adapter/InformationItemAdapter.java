/*
 * Shows a list of information items as single-line title cells whose backgrounds alternate between
 * two colours. The constructor resolves both colours once from the context. After that, getView
 * inflates a cell when needed, writes the item's title and picks the colour from the row's parity.
 */
package pl.dalvirix.caloricontrol.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.InformationItem;

public class InformationItemAdapter extends BaseAdapter {

    /**
     * Used both to get the layout inflater and, in the constructor, to resolve colours.
     */
    private final Context context;
    private final List<InformationItem> items;

    /**
     * Colour for even positions, resolved once so getView does no resource lookups.
     */
    private final int color1;
    /**
     * Colour for odd positions.
     */
    private final int color2;

    public InformationItemAdapter(Context context, List<InformationItem> items) {
        this.context = context;
        this.items = items;

        color1 = ContextCompat.getColor(context, R.color.exercise_tile);
        color2 = ContextCompat.getColor(context, R.color.exercise_tile2);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A given view is reused only if it carries a tag; otherwise a fresh cell is inflated
        // without attaching it to the parent.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cell_information_item, parent, false);
        }

        InformationItem item = items.get(position);

        TextView titleTextView = (TextView)convertView.findViewById(R.id.tv_title);
        titleTextView.setText(item.getTitle());
        // Row parity picks the colour. For example, position 0 gets color1 and position 3 gets
        // color2, which gives striped rows.
        titleTextView.setBackgroundColor(position % 2 == 0 ? color1 : color2);

        return convertView;
    }

}
