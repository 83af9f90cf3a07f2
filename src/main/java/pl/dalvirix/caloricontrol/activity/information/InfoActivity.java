/*
 * Common base for the product information screens. It gives the shared NavigationActivity the info
 * icon, title and title colour, keeps the icon clickable, and wraps the base context so
 * Calligraphy can apply custom fonts.
 */
package pl.dalvirix.caloricontrol.activity.information;

import android.content.Context;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class InfoActivity extends NavigationActivity {

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_info_nav;
    }

    @Override
    protected String getNavTitle() {
        return getString(R.string.info);
    }

    @Override
    protected int getNavTitleColor() {
        return getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
