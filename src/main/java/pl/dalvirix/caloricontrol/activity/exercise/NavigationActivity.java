/*
 * Gives screens in the exercise section a shared navigation bar: the "exercises" title in green_10
 * and the hex icon, which cannot be clicked. Subclasses override these defaults where they need
 * to.
 */
package pl.dalvirix.caloricontrol.activity.exercise;

import pl.dalvirix.caloricontrol.R;

public abstract class NavigationActivity extends pl.dalvirix.caloricontrol.activity.NavigationActivity {

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_hex_exercise_1;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.exercises);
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
