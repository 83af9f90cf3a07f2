/*
 * Shows the exercise guide page. onCreate sets the layout, then initViews wires the close button
 * to the back action and fills the heading and details views from string resources. initViews must
 * come after setContentView, because its findViewById calls look in that layout.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

/**
 * Static guide screen about exercise, the guide's fifth topic: a title and a details text.
 */
public class ExerciseActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_exercise);
        initViews();
    }

    @Override
    protected void initViews() {
        // Lets GuideActivity bind its own views before this screen's views are set up.
        super.initViews();
        findViewById(R.id.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onBackPressed();
                    }
                }
        );
        TextView titleTextView = (TextView) findViewById(R.id.tv_heading);
        titleTextView.setText(getResources().getString(R.string.guide_exercise_title));
        TextView detailsTextView = (TextView) findViewById(R.id.tv_details);
        // Html.fromHtml turns tags in the resource into styled text, so the details string can
        // carry markup.
        detailsTextView.setText(Html.fromHtml(getResources().getString(R.string.guide_exercise_details)));
    }
}
