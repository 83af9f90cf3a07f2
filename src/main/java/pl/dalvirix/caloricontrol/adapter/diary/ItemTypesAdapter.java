package pl.dalvirix.caloricontrol.adapter.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.ItemType;

/**
 * Spinner adapter for item types (meal types, exercise types), labelled in the app's language.
 * getItem returns the type itself, so a spinner's getSelectedItem can be cast to the list's
 * element type.
 */
public class ItemTypesAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context context;
    private final List<? extends ItemType> itemTypes;
    private final String language;

    public ItemTypesAdapter(Context context, List<? extends ItemType> itemTypes) {
        this.context = context;
        this.itemTypes = itemTypes;
        // The language is read once; every label uses the same name column.
        this.language = context.getString(R.string.language);
    }

    @Override
    public int getCount() {
        return itemTypes.size();
    }

    @Override
    public ItemType getItem(int position) {
        return itemTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindLabel(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindLabel(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindLabel(int position, View convertView, ViewGroup parent, int layoutResId) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(itemTypes.get(position).getName(language));
        return convertView;
    }
}
