/*
 * Common base for the guide detail screens. It supplies NavigationActivity with the navigation
 * icon, guide title, title colour and a clickable nav icon.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Context;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class GuideActivity extends NavigationActivity {

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_guide_nav_2;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.guide);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable(){
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here lets the Calligraphy library apply its fonts to views the
        // subclasses inflate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
