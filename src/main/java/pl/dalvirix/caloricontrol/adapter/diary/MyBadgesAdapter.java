/*
 * Shows the user's badges as cells with an icon, a title and a mask over inactive ones. getView
 * reuses a cell when it carries its holder tag, and otherwise inflates one and caches its child
 * views. Each call then binds the badge's icon, localized name and active state.
 */
package pl.dalvirix.caloricontrol.adapter.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.model.diary.badge.MyBadge;
import pl.dalvirix.caloricontrol.view.diary.BadgeView;

public class MyBadgesAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Read by position. The adapter keeps this list as given and does not copy it.
     */
    private final List<MyBadge> badges;

    public MyBadgesAdapter(Context context, List<MyBadge> badges) {
        this.context = context;
        this.badges = badges;
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public Object getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view counts only if it has a tag, since the tag holds the ViewHolder read
        // back below.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cell_my_badge, parent, false);

            holder = new ViewHolder();
            holder.titleTextView = (TextView)convertView.findViewById(R.id.tv_title);
            holder.iconImageView = (ImageView)convertView.findViewById(R.id.iv_icon);
            holder.disabledMaskImageView = (ImageView)convertView.findViewById(R.id.iv_disabled_mask);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        MyBadge badge = badges.get(position);
        // The icon is chosen by the badge's runtime class, so every badge of one class gets the
        // same image.
        holder.iconImageView.setImageResource(
                BadgeView.getIconResourceForBadge(badge.getBadge().getClass()));

        // The badge supplies a string resource id, which is resolved to text in the context's
        // current locale.
        holder.titleTextView.setText(context.getString(badge.getBadge().getNameResId()));

        // Inactive badges get a mask drawn over them. The mask is hidden explicitly for active
        // badges because a recycled cell may still show it.
        if (!badge.isActive())
            holder.disabledMaskImageView.setVisibility(View.VISIBLE);
        else
            holder.disabledMaskImageView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Cached child views of one badge cell, created once per inflated cell and stored as its tag.
     */
    private class ViewHolder {
        TextView titleTextView;
        ImageView iconImageView;
        ImageView disabledMaskImageView;
    }

}
