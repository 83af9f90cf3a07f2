/*
 * Robolectric tests of the guide section. They walk through its screens the way a user does: open
 * checks each screen a click starts, type focuses a field before setting its text, and
 * highlightedBmiRow reads which BMI band row carries the highlight colour. The tests cover the
 * introduction shown once and then skipped, the topic list, the BMI calculator and its band
 * limits, and the waist-to-hip calculator that tints an apple or a pear image. The last test pages
 * through the weight-loss steps and checks each page's fragment class against its extended-details
 * entry.
 */
package pl.dalvirix.caloricontrol.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.HomeActivity;
import pl.dalvirix.caloricontrol.activity.guide.BMIGuideActivity;
import pl.dalvirix.caloricontrol.activity.guide.BaseWeightIndexesActivity;
import pl.dalvirix.caloricontrol.activity.guide.DietActivity;
import pl.dalvirix.caloricontrol.activity.guide.ExerciseActivity;
import pl.dalvirix.caloricontrol.activity.guide.GuideIntroductionActivity;
import pl.dalvirix.caloricontrol.activity.guide.GuideListActivity;
import pl.dalvirix.caloricontrol.activity.guide.LooseWeightStepsActivity;
import pl.dalvirix.caloricontrol.activity.guide.LooseWeightTacticActivity;
import pl.dalvirix.caloricontrol.activity.guide.WHRGuideActivity;
import pl.dalvirix.caloricontrol.activity.guide.WeightGainReasonsActivity;
import pl.dalvirix.caloricontrol.fragment.guide.BaseLooseWeightStepFragment;
import pl.dalvirix.caloricontrol.fragment.guide.ExtendedLooseWeightStepFragment;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide, its BMI and WHR calculators and the weight-loss steps. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * The five BMI band rows in order. highlightedBmiRow returns a 1-based index into this array,
     * or 0 when no row is highlighted.
     */
    private static final int[] BMI_ROWS = {R.id.tr_result_1, R.id.tr_result_2, R.id.tr_result_3,
            R.id.tr_result_4, R.id.tr_result_5};

    @Before
    public void setUp() throws Exception {
        TestApp.prepareDatabase();
    }

    /**
     * Clicks the button, takes the activity that the click started and fails unless it is of the
     * expected class.
     */
    private static Activity open(Activity from, int button, Class<?> type) throws Exception {
        TestApp.click(from, button);
        Activity next = TestApp.follow(from);
        assertEquals(type, next.getClass());
        return next;
    }

    /** Taps the list's row that shows the title, as a user picks a topic. */
    private static Activity openFromGuideList(ListView list, int position, String title) {
        // Builds a fresh row for the position rather than using a visible child. The position
        // counts the list header, so position 1 is the first topic. Returns the list's own
        // activity, from which the caller follows the started topic.
        android.view.View row = list.getAdapter().getView(position, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        list.performItemClick(row, position, position);
        TestApp.idle();
        return (Activity) list.getContext();
    }

    /** Types into a field as a user does: the field takes the focus first. */
    private static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.requestFocus();
        // Also records the field as the activity's current focus, so code that asks for the
        // focused view sees it when setText fires the field's listeners.
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    /**
     * Compares each row's background colour with exercise_tile2, taking a missing background as
     * transparent. It fails if two rows match or if any other row is not transparent, and it
     * returns the matching row's 1-based index, or 0. A background that is not a ColorDrawable
     * fails the cast.
     */
    private static int highlightedBmiRow(Activity bmi) {
        int color = ContextCompat.getColor(bmi, R.color.exercise_tile2);
        int found = 0;
        for (int i = 0; i < BMI_ROWS.length; i++) {
            ColorDrawable background = (ColorDrawable) bmi.findViewById(BMI_ROWS[i]).getBackground();
            int rowColor = background == null ? Color.TRANSPARENT : background.getColor();
            if (rowColor == color) {
                assertEquals("one row highlighted", 0, found);
                found = i + 1;
            } else {
                assertEquals(Color.TRANSPARENT, rowColor);
            }
        }
        return found;
    }

    private static Activity openBaseWeightIndexes() {
        TestApp.activate();
        // Marks the introduction as seen before the indexes screen is started directly.
        new UserPreferenceManager(TestApp.context()).saveGuideIntroductionWasSeen(true);
        return TestApp.start(BaseWeightIndexesActivity.class);
    }

    @Test
    public void guideShowsIntroductionOnceThenItsListOfFiveTopics() throws Exception {
        TestApp.activate();
        Activity home = TestApp.start(HomeActivity.class);
        Activity intro = open(home, R.id.btn_guide, GuideIntroductionActivity.class);
        assertFalse(intro.isFinishing());
        Activity guide = open(intro, R.id.btn_start, GuideListActivity.class);
        // Tapping start opens the list, finishes the introduction and saves the seen flag checked
        // next.
        assertTrue(intro.isFinishing());
        assertTrue(new UserPreferenceManager(home).wasGuideIntroductionSeen());

        ListView list = (ListView) guide.findViewById(R.id.lv_list);
        assertEquals(1, list.getHeaderViewsCount());
        // The adapter count includes the header, so one header and five topics give 6.
        assertEquals(6, list.getAdapter().getCount());
        Class<?>[] topics = {WeightGainReasonsActivity.class, BaseWeightIndexesActivity.class,
                LooseWeightTacticActivity.class, DietActivity.class, ExerciseActivity.class};
        String[] titles = guide.getResources().getStringArray(R.array.guide_tip_title);
        for (int i = 0; i < topics.length; i++) {
            // Row i + 1 skips the header, and each topic must show its title from the string array
            // and open its screen. Close must then finish that screen.
            Activity topic = TestApp.follow(openFromGuideList(list, i + 1, titles[i]));
            assertEquals(titles[i], topics[i], topic.getClass());
            TestApp.click(topic, R.id.btn_close);
            assertTrue(topic.isFinishing());
        }

        // the next visit goes straight on to the list
        intro = open(home, R.id.btn_guide, GuideIntroductionActivity.class);
        // Once the flag is saved, the introduction finishes at once and forwards to the list.
        assertTrue(intro.isFinishing());
        assertEquals(GuideListActivity.class, TestApp.follow(intro).getClass());
    }

    @Test
    public void bmiFromHeightAndWeightWithItsBandHighlighted() throws Exception {
        Activity bmi = open(openBaseWeightIndexes(), R.id.btn_bmi, BMIGuideActivity.class);
        ViewAnimator result = (ViewAnimator) bmi.findViewById(R.id.va_your_bmi);

        type(bmi, R.id.ed_body_weight, "70");
        TestApp.click(bmi, R.id.btn_calculate_bmi);
        // With only the weight entered, the result stays on child 0 and no band is highlighted.
        assertEquals("an empty height gives no result", 0, result.getDisplayedChild());
        assertEquals(0, highlightedBmiRow(bmi));

        type(bmi, R.id.ed_height, "175");
        TestApp.click(bmi, R.id.btn_calculate_bmi);
        assertEquals(1, result.getDisplayedChild());
        // 70 / 1.75² is about 22.86, shown as 22.9, which falls in band row 2.
        assertEquals(String.format("%.1f", 70 / (1.75f * 1.75f)), TestApp.text(bmi, R.id.tv_your_bmi));
        assertEquals(2, highlightedBmiRow(bmi));

        // a user starting a new entry in the weight field clears both fields and the result
        type(bmi, R.id.ed_body_weight, "");
        assertEquals("", TestApp.text(bmi, R.id.ed_height));
        assertEquals(0, result.getDisplayedChild());
    }

    @Test
    public void bmiBandsMeetAtTheirLimits() throws Exception {
        Activity bmi = open(openBaseWeightIndexes(), R.id.btn_bmi, BMIGuideActivity.class);
        // at 100 cm the BMI is the weight itself
        String[][] cases = {{"18.4", "1"}, {"18.5", "2"}, {"24.9", "2"}, {"25", "3"}, {"29.9", "3"},
                {"30", "4"}, {"40", "4"}, {"40.1", "5"}};
        // Each band takes its lower limit: 18.5, 25 and 30 start rows 2, 3 and 4. Row 4 still
        // holds 40, and 40.1 moves to row 5.
        for (String[] c : cases) {
            type(bmi, R.id.ed_body_weight, c[0]);
            // The height is typed again after each new weight, so every round calculates from both
            // fields as just entered.
            type(bmi, R.id.ed_height, "100");
            TestApp.click(bmi, R.id.btn_calculate_bmi);
            assertEquals("BMI " + c[0], Integer.parseInt(c[1]), highlightedBmiRow(bmi));
        }
    }

    @Test
    public void whrFromWaistAndHipsTintsTheShape() throws Exception {
        Activity whr = open(openBaseWeightIndexes(), R.id.btn_whr, WHRGuideActivity.class);
        ImageView apple = (ImageView) whr.findViewById(R.id.iv_apple);
        ImageView pear = (ImageView) whr.findViewById(R.id.iv_pear);
        PorterDuffColorFilter tint = new PorterDuffColorFilter(
                ContextCompat.getColor(whr, R.color.exercise_tile2), PorterDuff.Mode.SRC_ATOP);
        ViewAnimator result = (ViewAnimator) whr.findViewById(R.id.va_your_whr);

        type(whr, R.id.ed_waist, "80");
        TestApp.click(whr, R.id.btn_calculate_whr);
        // With the hips empty there is no ratio and the result stays on child 0.
        assertEquals("empty hips give no result", 0, result.getDisplayedChild());

        type(whr, R.id.ed_loins_size, "100");
        TestApp.click(whr, R.id.btn_calculate_whr);
        assertEquals(1, result.getDisplayedChild());
        // 80 / 100 = 0.8 shows 0.8 and tints the apple only.
        assertEquals(String.format("%.1f", 0.8f), TestApp.text(whr, R.id.tv_your_whr));
        // a high waist-to-hip ratio is the apple shape, a low one the pear
        assertEquals(tint, apple.getColorFilter());
        assertNull(pear.getColorFilter());

        type(whr, R.id.ed_waist, "78");
        // Editing the waist removes the apple's tint before any new calculation.
        assertNull(apple.getColorFilter());
        type(whr, R.id.ed_loins_size, "100");
        TestApp.click(whr, R.id.btn_calculate_whr);
        // 78 / 100 = 0.78 also shows as 0.8 at one decimal, yet the pear is tinted. So the shape
        // comes from the unrounded ratio, and it switches somewhere above 0.78 and at or below
        // 0.8.
        assertEquals(String.format("%.1f", 0.78f), TestApp.text(whr, R.id.tv_your_whr));
        assertEquals(tint, pear.getColorFilter());
        assertNull(apple.getColorFilter());
    }

    @Test
    public void weightLossStepsPageThroughEveryStepWithTheIndicator() throws Exception {
        TestApp.activate();
        Activity tactic = TestApp.start(LooseWeightTacticActivity.class);
        Activity steps = open(tactic, R.id.btn_show_steps, LooseWeightStepsActivity.class);
        String[] titles = steps.getResources().getStringArray(R.array.loose_weight_step_titles);
        String[] extended = steps.getResources().getStringArray(R.array.loose_weight_step_extended_details);
        ViewPager pager = (ViewPager) steps.findViewById(R.id.vp);
        CirclePageIndicator indicator = (CirclePageIndicator) steps.findViewById(R.id.vp_indicator);
        assertEquals(titles.length, pager.getAdapter().getCount());

        boolean sawExtended = false;
        for (int i = 0; i < titles.length; i++) {
            // Moving the indicator moves the pager, and the idle lets the page's fragment attach
            // before it is looked up.
            indicator.setCurrentItem(i);
            TestApp.idle();
            assertEquals(i, pager.getCurrentItem());
            // Looks the page up by the tag that FragmentPagerAdapter gives each fragment it adds,
            // built from the pager's view id and the position.
            Fragment page = ((FragmentActivity) steps).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp + ":" + i);
            assertEquals(titles[i], ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
            assertNotNull(((ImageView) page.getView().findViewById(R.id.iv_image)).getDrawable());
            // A step is extended only when the extended array has a non-empty entry at its index.
            // Steps past the array's end use the base fragment.
            boolean isExtended = i < extended.length && !extended[i].isEmpty();
            sawExtended |= isExtended;
            assertEquals(isExtended ? ExtendedLooseWeightStepFragment.class : BaseLooseWeightStepFragment.class,
                    page.getClass());
            if (isExtended) {
                assertEquals(extended[i],
                        ((TextView) page.getView().findViewById(R.id.tv_extended_details)).getText().toString());
            }
        }
        // At least one extended step must appear, so the loop checks both fragment classes.
        assertTrue(sawExtended);
    }
}
