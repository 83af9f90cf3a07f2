/*
 * Shows three paragraphs of text about one product, chosen from the product enum passed in the
 * launching intent. onCreate reads the product and inflates the shared about layout. initViews
 * then sets the header, makes the close button act like Back and picks the string resources for
 * that product.
 */
package pl.dalvirix.caloricontrol.activity.information;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

public class AboutCaloriControl extends InfoActivity {

    /**
     * Read from the "product" extra as a serialized enum constant, not as its name string; a
     * missing extra makes initViews throw when it calls getName.
     */
    private ProductsListActivity.Products product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = (ProductsListActivity.Products) getIntent().getExtras().get("product");

        setContentView(R.layout.activity_about);
        // Must follow setContentView, since every findViewById in initViews looks up views of that
        // layout.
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
        TextView infoText1 = ((TextView) findViewById(R.id.info_text1));
        TextView infoText2 = ((TextView) findViewById(R.id.info_text2));
        TextView infoText3 = ((TextView) findViewById(R.id.info_text3));
        // The default branch is listed first but still only runs when no case matches, so any
        // product other than the four named ones gets the inner balance texts.
        switch (product) {
            default:
                infoText1.setText(R.string.info_about_inner_balance_text1);
                infoText2.setText(R.string.info_about_inner_balance_text2);
                infoText3.setText(R.string.info_about_inner_balance_text3);
                break;
            case IMMUNO:
                infoText1.setText(R.string.info_about_immuno_text1);
                infoText2.setText(R.string.info_about_immuno_text2);
                infoText3.setText(R.string.info_about_immuno_text3);
                break;
            case HAIR_SKIN_NAILS:
                infoText1.setText(R.string.info_about_hair_skin_nails_text1);
                infoText2.setText(R.string.info_about_hair_skin_nails_text2);
                infoText3.setText(R.string.info_about_hair_skin_nails_text3);
                break;
            case SLIM_EXTREME:
                infoText1.setText(R.string.info_about_slim_extreme_text1);
                infoText2.setText(R.string.info_about_slim_extreme_text2);
                infoText3.setText(R.string.info_about_slim_extreme_text3);
                break;
            case VITALITY_BOOST:
                infoText1.setText(R.string.info_about_vitality_boost_text1);
                infoText2.setText(R.string.info_about_vitality_boost_text2);
                infoText3.setText(R.string.info_about_vitality_boost_text3);
                break;
        }
    }
}
