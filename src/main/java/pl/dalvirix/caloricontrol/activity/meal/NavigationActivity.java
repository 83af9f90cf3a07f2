/*
 * Base for the meal screens. It gives the app-wide NavigationActivity, named in full because it
 * shares this simple name, the meals icon, title, green title colour and a non-clickable icon.
 */
package pl.dalvirix.caloricontrol.activity.meal;

import pl.dalvirix.caloricontrol.R;

public abstract class NavigationActivity extends pl.dalvirix.caloricontrol.activity.NavigationActivity {

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_meals_2;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.meals);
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
