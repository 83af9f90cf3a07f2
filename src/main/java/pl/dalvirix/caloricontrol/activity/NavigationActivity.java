/*
 * Base for screens with a navigation bar. Subclasses call initViews after setContentView to wire
 * the menu button and set the title. The menu button returns to HomeActivity. Of the abstract
 * hooks, only the title is used here.
 */
package pl.dalvirix.caloricontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

import roboguice.activity.RoboFragmentActivity;

abstract public class NavigationActivity extends RoboFragmentActivity {

    protected void initViews() {
        findViewById(R.id.btn_nav_menu).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onNavMenuButtonClicked();
            }
        });

        ((TextView)findViewById(R.id.tv_nav_title)).setText(getNavTitle());
    }

    protected void onNavMenuButtonClicked() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void onNavIconClicked() {
        finish();
    }

    abstract protected int getNavIconDrawable();
    abstract protected String getNavTitle();
    abstract protected boolean isNavIconClickable();
    abstract protected int getNavTitleColor();
}
