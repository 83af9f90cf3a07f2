/*
 * Shows the weight-loss tactic page with a heading, a close button that behaves like back, and a
 * button that opens LooseWeightStepsActivity. The steps screen is started on top, so closing it
 * returns here. The layout must be set before initViews finds the buttons.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

public class LooseWeightTacticActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loose_weight_tactic);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.btn_show_steps).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        startActivity(new Intent(
                                LooseWeightTacticActivity.this,
                                LooseWeightStepsActivity.class)
                        );
                    }
                }
        );
        findViewById(R.id.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onBackPressed();
                    }
                }
        );
        TextView titleTextView = (TextView) findViewById(R.id.tv_heading);
        // The heading text is assigned in code from a string resource rather than taken from the
        // layout.
        titleTextView.setText(getResources().getString(R.string.guide_loose_weight_tactic_title));
    }
}
