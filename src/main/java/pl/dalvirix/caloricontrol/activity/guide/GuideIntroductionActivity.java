/*
 * Shows a one-time introduction to the guide. On creation it asks UserPreferenceManager whether
 * the introduction was already seen; if so, it closes itself and opens GuideListActivity.
 * Otherwise the start button records the flag and makes the same switch. Navigation settings match
 * the guide screens, except that the nav icon is not clickable.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.NavigationActivity;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

public class GuideIntroductionActivity extends NavigationActivity {

    private UserPreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new UserPreferenceManager(this);
        // finish() does not stop onCreate, so the layout below is still set up even when the
        // activity is already leaving.
        checkIfIntroductionShouldBeDisplayed();

        setContentView(R.layout.activity_guide_introduction);
        initViews();
    }

    private void checkIfIntroductionShouldBeDisplayed(){
        if (preferenceManager.wasGuideIntroductionSeen()) {
            startGuideListActivity();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.btn_start).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before navigating, so the next launch goes straight to
                        // the list.
                        preferenceManager.saveGuideIntroductionWasSeen(true);
                        startGuideListActivity();
                    }
                }
        );
        TextView detailsTextView = (TextView) findViewById(R.id.tv_details);
        detailsTextView.setText(Html.fromHtml(getResources().getString(R.string.guide_introduction)));
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_guide_1;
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
        return false;
    }

    private void startGuideListActivity(){
        // Finishing first removes the introduction from the back stack, so pressing back on the
        // list does not return here.
        finish();
        startActivity(new Intent(this, GuideListActivity.class));
    }
}
