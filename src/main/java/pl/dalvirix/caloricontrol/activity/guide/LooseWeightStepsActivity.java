/*
 * Shows the weight-loss steps as swipeable pages with a dot indicator. onCreate first builds the
 * steps list from five parallel resource arrays indexed by title position, then inflates the
 * layout and attaches a fragment adapter that reads that list. A step with extended text becomes
 * an ExtendedLooseWeightStepFragment page; any other step becomes a BaseLooseWeightStepFragment
 * page. The list must be filled before the adapter is attached, since the pager reads getCount
 * from it.
 */
package pl.dalvirix.caloricontrol.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.guide.BaseLooseWeightStepFragment;
import pl.dalvirix.caloricontrol.fragment.guide.ExtendedLooseWeightStepFragment;
import pl.dalvirix.caloricontrol.model.ImageInformationItem;
import pl.dalvirix.caloricontrol.model.guide.ExtendedLooseWeightStep;

public class LooseWeightStepsActivity extends GuideActivity {

    private ViewPager pager;
    private CirclePageIndicator pagerIndicator;
    private List<ImageInformationItem> steps = new ArrayList<>();

    private LooseWeightStepsFragmentAdapter adapter;

    /**
     * Backed by the activity's steps list. As a FragmentPagerAdapter, it calls getItem only when
     * no fragment exists yet for a position.
     */
    private class LooseWeightStepsFragmentAdapter extends FragmentPagerAdapter {

        public LooseWeightStepsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ImageInformationItem step = steps.get(position);

            // The instanceof check picks the fragment type according to how initLooseWeightSteps
            // built the step.
            return (step instanceof ExtendedLooseWeightStep) ?
                    ExtendedLooseWeightStepFragment.newInstance((ExtendedLooseWeightStep) step) :
                    BaseLooseWeightStepFragment.newInstance(step);
        }

        @Override
        public int getCount() {
            return steps.size();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLooseWeightSteps();

        setContentView(R.layout.activity_loose_weight_steps);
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

        // The support fragment manager holds the page fragments across swipes.
        adapter = new LooseWeightStepsFragmentAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.vp);
        pager.setAdapter(adapter);
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
        // The indicator follows the pager and draws one dot per page, as reported by getCount.
        pagerIndicator.setViewPager(pager);
    }

    @SuppressWarnings("ConstantConditions")
    private void initLooseWeightSteps() {
        String[] itemTitles = getResources().getStringArray(R.array.loose_weight_step_titles);
        String[] itemDetails = getResources().getStringArray(R.array.loose_weight_step_details);
        String[] itemExtendedDetails = getResources().getStringArray(R.array.loose_weight_step_extended_details);
        String[] itemImageAssetsPaths = getResources().getStringArray(R.array.loose_weight_step_img_assets_paths);
        int[] itemDetailsColors = getResources().getIntArray(R.array.loose_weight_step_details_color);

        // The title array sets the number of steps; a shorter array simply leaves the later steps
        // without that field. For example, with five titles and three image paths, steps 4 and 5
        // get no image path.
        for (int i = 0; i < itemTitles.length; i++) {
            ImageInformationItem informationItem;

            if (itemExtendedDetails.length > i) {
                String extDet = itemExtendedDetails[i];

                // A blank or missing extended text yields a plain ImageInformationItem, so that
                // step gets the base fragment.
                if (extDet != null && !extDet.equals("")) {
                    informationItem = new ExtendedLooseWeightStep();
                    ((ExtendedLooseWeightStep) informationItem).setExtendedInfo(extDet);
                } else {
                    informationItem = new ImageInformationItem();
                }
            } else {
                informationItem = new ImageInformationItem();
            }
            informationItem.setTitle(itemTitles[i]);
            if (itemDetails.length > i) {
                informationItem.setHtmlDetails(itemDetails[i]);
            }
            if (itemImageAssetsPaths.length > i) {
                informationItem.setImagePath(itemImageAssetsPaths[i]);
            }
            if (itemDetailsColors.length > i) {
                informationItem.setDetailsColor(itemDetailsColors[i]);
            }
            steps.add(informationItem);
        }
    }
}
