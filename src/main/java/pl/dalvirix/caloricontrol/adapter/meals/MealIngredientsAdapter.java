/*
 * Shows a meal's ingredients as rows, each with an ingredient name and a quantity. Both texts are
 * localized using the language string, which the constructor reads once from resources. getView
 * inflates row_meal_ingredient only when there is no tagged view to recycle. On every bind it sets
 * the typeface from DalvirixTypeface on both text views and fills them from the MealIngredient at
 * that position.
 */
package pl.dalvirix.caloricontrol.adapter.meals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.meal.MealIngredient;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class MealIngredientsAdapter extends BaseAdapter{

    private final Context context;
    private final List<MealIngredient> ingredientList;
    private final String language;
    public MealIngredientsAdapter(Context context, List<MealIngredient> ingredientList) {
        this.context = context;
        this.ingredientList = ingredientList;
        // Read once here, so the rows keep the language in effect when the adapter was created.
        this.language = context.getString(R.string.language);
    }

    @Override
    public boolean isEnabled(int position) {
        // Returns false for every position, so no ingredient row can be clicked or selected.
        return false;
    }

    @Override
    public int getCount() {
        return ingredientList.size();
    }

    @Override
    public MealIngredient getItem(int position) {
        return ingredientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses a recycled row only if it carries a ViewHolder tag; otherwise it inflates a new
        // row and attaches a holder.
        if (convertView == null || convertView.getTag() == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_meal_ingredient, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = ((TextView) convertView.findViewById(R.id.tv_title));
            holder.quantityTextView = (TextView) convertView.findViewById(R.id.tv_quantity);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();



        // The typeface is set on each bind, not only at inflation, so every row gets it whether
        // new or recycled.
        holder.titleTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(context.getAssets()));
        holder.titleTextView.setText(getItem(position).getIngredient(language));

        holder.quantityTextView.setTypeface(DalvirixTypeface.getMyriadProCondTypeface(context.getAssets()));
        // The quantity is also passed the language, so its text is localized just like the
        // ingredient name.
        holder.quantityTextView.setText(getItem(position).getQuantity(language));
        return convertView;
    }

    private class ViewHolder {
        TextView titleTextView, quantityTextView;
    }
}
