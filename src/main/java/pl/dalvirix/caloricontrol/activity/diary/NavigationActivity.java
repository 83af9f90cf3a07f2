/*
 * Supplies shared navigation bar settings for diary screens: the diary hex icon, the diary title,
 * a green title colour and an icon that ignores clicks.
 */
package pl.dalvirix.caloricontrol.activity.diary;

import pl.dalvirix.caloricontrol.R;

public abstract class NavigationActivity extends pl.dalvirix.caloricontrol.activity.NavigationActivity {
    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_diary_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.diary);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        return false;
    }
}
