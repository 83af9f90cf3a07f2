package pl.dalvirix.caloricontrol.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.adapter.InformationItemAdapter;
import pl.dalvirix.caloricontrol.model.InformationItem;

/**
 * First information screen: the list of products. A tap opens the product's information list,
 * passing the product's enum name as the "product" extra.
 */
public class ProductsListActivity extends InfoActivity {

    /**
     * The products described on the information screens, in the order of the list. Screens that
     * have no case for a product fall back to the INNER_BALANCE texts and layouts.
     */
    public enum Products {
        IMMUNO("CaloriControl Immuno", R.drawable.product_immuno),
        HAIR_SKIN_NAILS("CaloriControl Hair Skin Nails", R.drawable.product_hair_skin_nails),
        SLIM_EXTREME("CaloriControl Slim Extreme", R.drawable.product_slim_extreme),
        VITALITY_BOOST("CaloriControl Vitality Boost", R.drawable.product_vitality_boost),
        INNER_BALANCE("CaloriControl Inner Balance", R.drawable.product_inner_balance);

        private final String displayName;
        private final int photoId;

        Products(String name, int photoId) {
            this.displayName = name;
            this.photoId = photoId;
        }

        /**
         * @return the product's brand name, the same in every language.
         */
        public String getName() {
            return displayName;
        }

        /**
         * @return the drawable resource of the product's photo.
         */
        public int getPhotoId() {
            return photoId;
        }
    }

    private ListView productsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_list);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        productsListView = (ListView) findViewById(R.id.lv_products);

        List<InformationItem> items = new ArrayList<>();
        for (Products product : Products.values()) {
            items.add(new InformationItem(product.getName(), ""));
        }
        productsListView.setAdapter(new InformationItemAdapter(this, items));
        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows follow the enum's order; the list has no header.
                Products product = Products.values()[position];
                Intent intent = new Intent(ProductsListActivity.this, InformationListActivity.class);
                // InformationListActivity reads the name back with Products.valueOf.
                intent.putExtra("product", product.name());
                startActivity(intent);
            }
        });
    }
}
