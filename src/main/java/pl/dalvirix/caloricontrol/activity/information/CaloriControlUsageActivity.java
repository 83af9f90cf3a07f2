/*
 * Shows usage instructions for one product by inflating a separate layout per product; the text
 * lives in those layouts, so initViews only sets the header and the close button.
 */
package pl.dalvirix.caloricontrol.activity.information;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

public class CaloriControlUsageActivity extends InfoActivity {

    private ProductsListActivity.Products product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = (ProductsListActivity.Products) getIntent().getExtras().get("product");

        int layout;
        // Four products have their own layout and any other value falls to the inner balance
        // layout; a null product from a missing extra makes this switch throw before any layout is
        // set.
        switch (product) {
            case IMMUNO:
                layout = R.layout.activity_usage_immuno;
                break;
            case HAIR_SKIN_NAILS:
                layout = R.layout.activity_usage_hair_skin_nails;
                break;
            case SLIM_EXTREME:
                layout = R.layout.activity_usage_slim_extreme;
                break;
            case VITALITY_BOOST:
                layout = R.layout.activity_usage_vitality_boost;
                break;
            default:
                layout = R.layout.activity_usage_inner_balance;
                break;
        }
        setContentView(layout);
        // Called only after the layout is set, so the header and close button can be found.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.header)).setText(getString(R.string.info_header, product.getName()));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
