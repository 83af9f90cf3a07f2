package pl.dalvirix.caloricontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.model.Item;

/**
 * Plain list adapter showing each item's name in one text row. It keeps the caller's list rather
 * than a copy, so after changing that list the caller only calls notifyDataSetChanged.
 */
public class ItemsAdapter extends BaseAdapter {

    private final Context context;
    private final List<? extends Item> items;

    public ItemsAdapter(Context context, List<? extends Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return convertView;
    }
}
