/*
 * Shows the diet guide page: a heading and two blocks of rich text, all taken from string
 * resources, plus a close button that behaves like back.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

public class DietActivity extends GuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diet);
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
        TextView titleTextView = (TextView) findViewById(R.id.tv_heading);
        titleTextView.setText(getResources().getString(R.string.guide_diet_title));
        TextView detailsTextView = (TextView) findViewById(R.id.tv_details);
        // Html.fromHtml turns the markup stored in the string resource into styled text before it
        // is shown.
        detailsTextView.setText(Html.fromHtml(getResources().getString(R.string.guide_diet_details)));
        // The same local variable is reused for the second details view; the first view keeps the
        // text already set on it.
        detailsTextView = (TextView) findViewById(R.id.tv_details_2);
        detailsTextView.setText(Html.fromHtml(getResources().getString(R.string.guide_diet_details_2)));
    }
}
