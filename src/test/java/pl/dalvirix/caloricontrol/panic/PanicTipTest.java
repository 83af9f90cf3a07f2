/*
 * Robolectric tests of the panic tip screen. A PanicFragment's child container first shows a
 * PanicInfoTipFragment, and btn_panic draws a tip whose id and change time are saved in
 * UserPreferenceManager. A free user gets one draw and then the activation hint. An activated user
 * gets a new tip once a day, never the previous one. Instead of moving the clock, the tests
 * backdate the saved change timestamp and reopen the screen from Home to see how it reads those
 * preferences. The last test calls Utils.generateRandom directly.
 */
package pl.dalvirix.caloricontrol.panic;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.PanicActivity;
import pl.dalvirix.caloricontrol.fragment.panic.ImagePanicTipFragment;
import pl.dalvirix.caloricontrol.fragment.panic.PanicFragment;
import pl.dalvirix.caloricontrol.fragment.panic.PanicInfoTipFragment;
import pl.dalvirix.caloricontrol.fragment.panic.SimplePanicTipFragment;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The panic tip, from Home's btn_tip. */
@RunWith(RobolectricTestRunner.class)
public class PanicTipTest {

    /**
     * One day in milliseconds, 86,400,000, computed in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private UserPreferenceManager preferences;

    @Before
    public void setUp() throws Exception {
        TestApp.prepareDatabase();
        // Reads and writes the same preference store the screen uses, so tests can both check its
        // draws and backdate its timestamps.
        preferences = new UserPreferenceManager(TestApp.context());
    }


    private static Fragment shownTip(Activity panic) {
        // The tip is the child fragment of PanicFragment, which is itself found by its TAG, held
        // in fl_tip_container.
        PanicFragment fragment = TestApp.fragment((FragmentActivity) panic, PanicFragment.TAG);
        return fragment.getChildFragmentManager().findFragmentById(R.id.fl_tip_container);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String hint(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString();
    }

    /** Checks that the shown tip is the saved one, in the fragment its image path calls for. */
    private void assertShowsSavedTip(Activity panic) {
        int id = preferences.getLastSeenTipId();
        String[] texts = panic.getResources().getStringArray(R.array.panic_tip_text);
        String[] images = panic.getResources().getStringArray(R.array.panic_tip_assets_img_path);
        Fragment tip = shownTip(panic);
        // An image tip needs a non-empty path at the same index, and an id past the end of the
        // image array counts as text-only. For example, with ten texts and eight paths, ids 8 and
        // 9 are plain tips.
        boolean withImage = id < images.length && !images[id].isEmpty();
        assertEquals(withImage ? ImagePanicTipFragment.class : SimplePanicTipFragment.class, tip.getClass());
        // The text array is indexed by the saved id, so the id must lie within it.
        assertEquals(texts[id], ((TextView) tip.getView().findViewById(R.id.tv_tip)).getText().toString());
        if (withImage) {
            assertNotNull(((ImageView) tip.getView().findViewById(R.id.iv_image)).getDrawable());
        }
    }

    @Test
    public void freeUserGetsOneTipThenTheActivationHint() throws Exception {
        Activity panic = TestApp.<PanicActivity>openFromHome(R.id.btn_tip);
        assertTrue(shownTip(panic) instanceof PanicInfoTipFragment);
        assertTrue(visible(panic, R.id.btn_panic));

        TestApp.click(panic, R.id.btn_panic);
        // A draw saves a non-negative tip id.
        assertTrue(preferences.getLastSeenTipId() >= 0);
        assertShowsSavedTip(panic);
        assertTrue(!visible(panic, R.id.btn_panic));
        // After the free user's single draw, the button is gone and the hint asks for activation.
        assertEquals(panic.getString(R.string.panic_activate_app_to_see_tips), hint(panic));

        // a day later the free user still has no button; the last tip stays on screen
        preferences.saveLastTipChangeTimestamp(System.currentTimeMillis() - 2 * DAY);
        // The timestamp is backdated two days, well past a day, yet the free user still gets no
        // new draw.
        panic = TestApp.<PanicActivity>openFromHome(R.id.btn_tip);
        assertShowsSavedTip(panic);
        assertTrue(!visible(panic, R.id.btn_panic));
        assertEquals(panic.getString(R.string.panic_activate_app_to_see_tips), hint(panic));
    }

    @Test
    public void activatedUserGetsANewTipOncePerDayNeverTheLastOne() throws Exception {
        TestApp.activate();
        Activity panic = TestApp.<PanicActivity>openFromHome(R.id.btn_tip);
        assertTrue(shownTip(panic) instanceof PanicInfoTipFragment);
        assertTrue(visible(panic, R.id.btn_panic));
        // While a draw is available, the hint is hidden.
        assertTrue(!visible(panic, R.id.tv_hint));

        Set<Class<?>> kinds = new HashSet<>();
        // thirty draws (were the last tip not excluded, one would repeat it with a chance over
        // 99 %), then on until both kinds of tip have shown
        for (int day = 0; day < 50 && (day < 30 || kinds.size() < 2); day++) {
            int last = preferences.getLastSeenTipId();
            TestApp.click(panic, R.id.btn_panic);
            // Each draw must differ from the id saved before it, including on the first pass, when
            // no id has been drawn yet.
            assertNotEquals(last, preferences.getLastSeenTipId());
            assertShowsSavedTip(panic);
            kinds.add(shownTip(panic).getClass());
            assertTrue(!visible(panic, R.id.btn_panic));
            // After an activated user's draw, the hint says a new tip comes in 24 hours.
            assertEquals(panic.getString(R.string.panic_new_tip_available_in_24h), hint(panic));

            // the same day: the last tip, no button
            panic = TestApp.<PanicActivity>openFromHome(R.id.btn_tip);
            assertShowsSavedTip(panic);
            assertTrue(!visible(panic, R.id.btn_panic));

            // a day later the button is back
            preferences.saveLastTipChangeTimestamp(System.currentTimeMillis() - DAY - 60000);
            // The timestamp is backdated one day plus 60,000 ms, so just over 24 hours have passed
            // and the button must return.
            panic = TestApp.<PanicActivity>openFromHome(R.id.btn_tip);
            assertTrue(visible(panic, R.id.btn_panic));
        }
        // Fails if 50 draws never produced both a text tip and an image tip.
        assertEquals("both a text tip and an image tip were drawn", 2, kinds.size());
    }

    @Test
    public void aSavedTipNoLongerInTheArrayShowsTheInfoPanel() throws Exception {
        TestApp.activate();
        // The screen treats saved id 99 as outside the tip arrays and shows the info panel instead
        // of a tip. A draw then replaces it with a valid id.
        preferences.saveLastSeenTipId(99);
        preferences.saveLastTipChangeTimestamp(System.currentTimeMillis() - 2 * DAY);
        Activity panic = TestApp.<PanicActivity>openFromHome(R.id.btn_tip);
        assertTrue(shownTip(panic) instanceof PanicInfoTipFragment);

        TestApp.click(panic, R.id.btn_panic);
        assertShowsSavedTip(panic);
    }

    @Test
    public void generateRandomSkipsTheExcludedValueAndFailsWhenNoneIsLeft() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            // The range 0..3 is inclusive with 2 excluded, leaving 0, 1 and 3, and all three must
            // appear in 500 draws.
            int value = Utils.generateRandom(0, 3, 2);
            assertTrue(value >= 0 && value <= 3 && value != 2);
            seen.add(value);
        }
        assertEquals(3, seen.size());
        // an excluded value outside the range excludes nothing: the first draw (-1) allows all
        assertEquals(5, Utils.generateRandom(5, 5, -1));
        // {0,0,0} leaves only the excluded value, and {3,2,-1} has min above max. Both must throw
        // IllegalArgumentException.
        for (int[] args : new int[][]{{0, 0, 0}, {3, 2, -1}}) {
            try {
                Utils.generateRandom(args[0], args[1], args[2]);
                fail("no value left in " + args[0] + ".." + args[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
