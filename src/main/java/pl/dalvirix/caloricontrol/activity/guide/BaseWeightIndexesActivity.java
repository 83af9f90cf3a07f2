/*
 * Presents the weight-indexes hub, whose two buttons open the BMI and WHR calculator guides, plus
 * a close button that acts like back. Each opened guide is stacked on top of this activity, so
 * closing it comes back here. The layout must be set before initViews, which looks up the buttons
 * and title in it.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

public class BaseWeightIndexesActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_weight_indexes);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onBackPressed();
                    }
                }
        );
        findViewById(R.id.btn_bmi).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The explicit intent targets BMIGuideActivity, and this screen stays
                        // underneath rather than being finished; the WHR button below works the
                        // same way.
                        startActivity(new Intent(
                                BaseWeightIndexesActivity.this,
                                BMIGuideActivity.class)
                        );
                    }
                }
        );
        findViewById(R.id.btn_whr).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(
                                BaseWeightIndexesActivity.this,
                                WHRGuideActivity.class)
                        );
                    }
                }
        );
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        // The heading text is assigned in code from a string resource each time the views are
        // initialised.
        titleTextView.setText(getResources().getString(R.string.tv_base_weight_indexes_title));
    }
}
