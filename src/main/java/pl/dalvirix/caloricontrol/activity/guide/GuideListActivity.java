/*
 * Lists the guide topics: titles from a string array become InformationItems, an adapter shows
 * them under a header image, and a tap opens the matching topic screen. initGuide must run before
 * initList, because the adapter is built from the filled list. The screen uses the same navigation
 * settings as the introduction, with a non-clickable nav icon, and wraps its context for
 * Calligraphy fonts.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.activity.AbstractListActivity;
import pl.dalvirix.caloricontrol.adapter.InformationItemAdapter;
import pl.dalvirix.caloricontrol.model.InformationItem;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GuideListActivity extends AbstractListActivity {

    /**
     * Filled in onCreate from resources; the adapter is handed this same list.
     */
    private List<InformationItem> guide = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGuide();
        initList();
    }

    @SuppressWarnings("ConstantConditions")
    private void initGuide() {
        String[] itemTitles = getResources().getStringArray(R.array.guide_tip_title);

        // Creates one item per array entry, in array order, with only the title set.
        for (int i = 0; i < itemTitles.length; i++) {
            InformationItem informationItem = new InformationItem();

            informationItem.setTitle(itemTitles[i]);
            guide.add(informationItem);
        }
    }

    @Override
    protected void initList() {
        // A new adapter is built on each call, always over the same guide list.
        InformationItemAdapter adapter = new InformationItemAdapter(this, guide);
        listView.setAdapter(adapter);

        // The count check stops a repeated initList call from stacking a second header image.
        if (listView.getHeaderViewsCount() == 0) {
            ImageView headerImage = (ImageView) getLayoutInflater().inflate(R.layout.list_image_header, null);
            headerImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.guide));
            listView.addHeaderView(headerImage);
        }

        //noinspection ConstantConditions
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        // Positions count the header as 0, so position 1 is the first title in
                        // guide_tip_title. Positions 1 to 5 each open one screen, and the header
                        // or any later row does nothing.
                        switch (position) {
                            case 1:
                                startActivity(new Intent(GuideListActivity.this, WeightGainReasonsActivity.class));
                                break;
                            case 2:
                                startActivity(new Intent(GuideListActivity.this, BaseWeightIndexesActivity.class));
                                break;
                            case 3:
                                startActivity(new Intent(GuideListActivity.this, LooseWeightTacticActivity.class));
                                break;
                            case 4:
                                startActivity(new Intent(GuideListActivity.this, DietActivity.class));
                                break;
                            case 5:
                                startActivity(new Intent(GuideListActivity.this, ExerciseActivity.class));
                                break;
                            default:break;
                        }
                    }
                }
        );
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

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
