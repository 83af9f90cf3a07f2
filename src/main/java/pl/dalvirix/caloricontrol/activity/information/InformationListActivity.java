/*
 * Menu screen for one product: it shows the product's name and photo and opens one of three detail
 * screens (about, more information or usage), passing the same product along.
 */
package pl.dalvirix.caloricontrol.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.R;

public class InformationListActivity extends InfoActivity {

    private ProductsListActivity.Products product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_list);
        // Unlike the detail screens, this one expects the product's constant name as a String
        // extra; valueOf throws for a name that matches no constant or for a missing extra.
        product = ProductsListActivity.Products.valueOf(getIntent().getExtras().getString("product"));
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.header)).setText(getString(R.string.info_header, product.getName()));
        ((ImageView) findViewById(R.id.photo)).setImageDrawable(ContextCompat.getDrawable(this, product.getPhotoId()));
        ((TextView) findViewById(R.id.about)).setText(getString(R.string.info_about, product.getName()));
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InformationListActivity.this, AboutCaloriControl.class);
                // The enum constant itself goes in as a Serializable extra, which is how
                // AboutCaloriControl, MoreInfoActivity and CaloriControlUsageActivity read it back
                // with a cast.
                intent.putExtra("product", product);
                startActivity(intent);
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InformationListActivity.this, MoreInfoActivity.class);
                intent.putExtra("product", product);
                startActivity(intent);
            }
        });
        findViewById(R.id.usage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InformationListActivity.this, CaloriControlUsageActivity.class);
                intent.putExtra("product", product);
                startActivity(intent);
            }
        });
    }
}
