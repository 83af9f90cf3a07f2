/*
 * Robolectric tests that walk from Home's info button through the product list into one product's
 * information list, and from there into its about, more and usage screens. Each screen is reached
 * by clicking a view and taking the next started activity through TestApp.follow, then checked by
 * its class, its header and its texts. The second test starts the information list directly with a
 * "product" extra holding the enum constant's name, so the same screen checks run for the other
 * products without going through the list. Every test first prepares the database.
 */
package pl.dalvirix.caloricontrol.information;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.activity.information.AboutCaloriControl;
import pl.dalvirix.caloricontrol.activity.information.CaloriControlUsageActivity;
import pl.dalvirix.caloricontrol.activity.information.InformationListActivity;
import pl.dalvirix.caloricontrol.activity.information.MoreInfoActivity;
import pl.dalvirix.caloricontrol.activity.information.ProductsListActivity;
import pl.dalvirix.caloricontrol.activity.information.ProductsListActivity.Products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product information, from Home's btn_info. */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every test starts from the same prepared database; its return
        // value is not checked here.
        TestApp.prepareDatabase();
    }

    /**
     * Depth-first walk of the view tree. A TextView adds its text, and Buttons count too because
     * they extend TextView. A ViewGroup is searched child by child in order, and any other view
     * adds nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Starts at the window's decor view, so texts the window shows around the content layout are
     * collected as well as those inside it.
     */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Opens the row's screen, checks its header and hands it back. */
    private static Activity openRow(Activity list, int row, Class<?> type, Products product) throws Exception {
        // The click must start exactly the row's screen, because follow is what hands that screen
        // back for the class and header checks.
        TestApp.click(list, row);
        Activity screen = TestApp.follow(list);
        assertEquals(type, screen.getClass());
        // Every product screen repeats the info_header string formatted with the product name, so
        // a screen opened for the wrong product fails here.
        assertEquals(screen.getString(R.string.info_header, product.getName()), TestApp.text(screen, R.id.header));
        return screen;
    }

    /** The about texts, more and usage layouts of one product, from its information list. */
    private static void assertProductScreens(Activity list, Products product, int[] aboutTexts) throws Exception {
        // aboutTexts must hold at least three string ids, matched in order to info_text1 through
        // info_text3.
        Activity about = openRow(list, R.id.about, AboutCaloriControl.class, product);
        assertEquals(about.getString(aboutTexts[0]), TestApp.text(about, R.id.info_text1));
        assertEquals(about.getString(aboutTexts[1]), TestApp.text(about, R.id.info_text2));
        assertEquals(about.getString(aboutTexts[2]), TestApp.text(about, R.id.info_text3));
        TestApp.click(about, R.id.btn_close);
        // Closing must finish the about screen. The later rows are then opened from the same list
        // activity.
        assertTrue(about.isFinishing());

        Activity more = openRow(list, R.id.more, MoreInfoActivity.class, product);
        // Searches all texts for a fixed English sentence built from the product name, so the
        // check passes whichever view holds it. It relies on English resources being in use.
        assertTrue(texts(more).contains("More about " + product.getName() + ": see the package leaflet."));
        Activity usage = openRow(list, R.id.usage, CaloriControlUsageActivity.class, product);
        assertTrue(texts(usage).contains("How to use " + product.getName() + ": follow the directions on the package."));
    }

    @Test
    public void homeInfoListsProductsAndOpensTheChosenProductsScreens() throws Exception {
        Activity home = TestApp.start(HomeActivity.class);
        TestApp.click(home, R.id.btn_info);
        Activity products = TestApp.follow(home);
        assertEquals(ProductsListActivity.class, products.getClass());

        ListView list = (ListView) products.findViewById(R.id.lv_products);
        // One adapter row per Products constant.
        assertEquals(Products.values().length, list.getAdapter().getCount());
        // The row is taken from the enum ordinal, which assumes the list keeps declaration order.
        // For example, if INNER_BALANCE is the first constant, row 0 is checked and clicked.
        int row = Products.INNER_BALANCE.ordinal();
        // A null convertView makes the adapter build a fresh row view to read the title from and
        // to pass to the click.
        View rowView = list.getAdapter().getView(row, null, list);
        assertEquals(Products.INNER_BALANCE.getName(), ((TextView) rowView.findViewById(R.id.tv_title)).getText().toString());
        // Position and id are both the row index. The idle step lets the posted click work run
        // before the started activity is taken.
        list.performItemClick(rowView, row, row);
        TestApp.idle();
        Activity info = TestApp.follow(products);
        assertEquals(InformationListActivity.class, info.getClass());

        Products product = Products.INNER_BALANCE;
        assertEquals(info.getString(R.string.info_header, product.getName()), TestApp.text(info, R.id.header));
        assertEquals(info.getString(R.string.info_about, product.getName()), TestApp.text(info, R.id.about));
        ImageView photo = (ImageView) info.findViewById(R.id.photo);
        // The shadow drawable records the resource it was created from, which must be the
        // product's photo id.
        assertEquals(product.getPhotoId(), shadowOf(photo.getDrawable()).getCreatedFromResId());

        assertProductScreens(info, product, new int[]{R.string.info_about_inner_balance_text1,
                R.string.info_about_inner_balance_text2, R.string.info_about_inner_balance_text3});
    }

    @Test
    public void eachOtherProductHasItsOwnTextsAndLayouts() throws Exception {
        // Each case pairs a product with the three about-text string ids its about screen must
        // show.
        Object[][] cases = {
                {Products.IMMUNO, new int[]{R.string.info_about_immuno_text1,
                        R.string.info_about_immuno_text2, R.string.info_about_immuno_text3}},
                {Products.HAIR_SKIN_NAILS, new int[]{R.string.info_about_hair_skin_nails_text1,
                        R.string.info_about_hair_skin_nails_text2, R.string.info_about_hair_skin_nails_text3}},
                {Products.SLIM_EXTREME, new int[]{R.string.info_about_slim_extreme_text1,
                        R.string.info_about_slim_extreme_text2, R.string.info_about_slim_extreme_text3}},
                {Products.VITALITY_BOOST, new int[]{R.string.info_about_vitality_boost_text1,
                        R.string.info_about_vitality_boost_text2, R.string.info_about_vitality_boost_text3}},
        };
        for (Object[] c : cases) {
            Products product = (Products) c[0];
            Intent intent = new Intent(TestApp.context(), InformationListActivity.class);
            // The extra holds the constant's name(), not its display name, so the screen is
            // expected to look the product up by enum name.
            intent.putExtra("product", product.name());
            Activity info = TestApp.start(InformationListActivity.class, intent);
            assertProductScreens(info, product, (int[]) c[1]);
        }
    }
}
