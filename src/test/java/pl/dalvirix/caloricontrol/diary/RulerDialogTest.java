/*
 * Opens the ruler screen, taps its weight button and takes the weight dialog fragment by its tag,
 * then registers a listener that stores the weight it receives. The test reads the dialog's value
 * label and ruler, records what the ruler draws on a shadow canvas, and scrolls it to its end and
 * then to a set position. Each scroll is followed by a lift that lets the ruler settle. Pressing
 * the positive button must then pass the shown weight to the listener.
 */
package pl.dalvirix.caloricontrol.diary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.Date;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.TestApp;
import pl.dalvirix.caloricontrol.activity.diary.activity.RulerActivityTest;
import pl.dalvirix.caloricontrol.fragment.diary.dialog.WeightMeasurementDialog;
import pl.dalvirix.caloricontrol.view.diary.activity.HorizontalRulerView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ruler screen's weight dialog hands the weight picked on its ruler to its listener. */
@RunWith(RobolectricTestRunner.class)
public class RulerDialogTest {

    /**
     * Advances the main looper's clock by 500 ms and runs every task posted to it that falls due
     * in that time. This lets a shown dialog or a settling scroll finish before the test asserts.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Sends a finger-up at (10, 10) whose down time and event time are both now, then settles, so
     * the ruler reacts to the release and updates the value label.
     */
    private static void lift(HorizontalRulerView ruler) {
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    @Test
    public void aWeightPickedOnTheRulerReachesTheListener() {
        RulerActivityTest screen = TestApp.start(RulerActivityTest.class);
        TestApp.click(screen, R.id.btn_weight);
        settle();
        WeightMeasurementDialog dialog = TestApp.fragment(screen, "tag");
        // A one-slot array lets the anonymous listener write the result. It starts at 0, so a
        // listener that is never called fails the final check with 0.
        final int[] picked = {0};
        dialog.setDialogListener(new WeightMeasurementDialog.WeightMeasurementDialogListener() {
            @Override
            public void onWeightSelected(int weight, Date time) {
                picked[0] = weight;
            }
        });
        AlertDialog window = (AlertDialog) dialog.getDialog();
        TextView value = (TextView) window.findViewById(R.id.tv_weight_value);
        HorizontalRulerView ruler = (HorizontalRulerView) window.findViewById(R.id.hrv_weight);
        assertEquals(screen.getString(R.string.weight_measurement_dialog_value, 60), value.getText().toString());

        // the ruler marks its 200 values, 30 to 229, each step with ten small ticks (a mark is
        // 40dp, one kilogram)
        float mark = 40 * screen.getResources().getDisplayMetrics().density;
        // A bare Canvas under Robolectric keeps a history of text and rect draw calls, so counts
        // and positions can be checked without pixels.
        Canvas canvas = new Canvas();
        ruler.getChildAt(0).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(200, drawn.getTextHistoryCount());
        assertEquals("229", drawn.getDrawnTextEvent(199).text);
        // 200 values at twelve rect draws each gives 2400.
        assertEquals(200 * 12, drawn.getRectPaintHistoryCount());
        // The last rect starts half the ruler's width plus 199.9 marks in, to within 1 px. At
        // density 1 a mark is 40 px, so that is width/2 + 7996.
        assertEquals(ruler.getWidth() / 2 + 199.9f * mark, drawn.getLastDrawnRect().left, 1);
        // and its end, 230, reaches the centre
        int start = ruler.getScrollX();
        // 300 marks is more than the 170 marks from 60 to 230, so the value must stop at the end
        // of the scale.
        ruler.scrollBy(Math.round(300 * mark), 0);
        lift(ruler);
        assertEquals(screen.getString(R.string.weight_measurement_dialog_value, 230), value.getText().toString());

        // the user drags the ruler 13 marks on from 60 and lifts the finger
        ruler.scrollTo(start + Math.round(13 * mark), 0);
        lift(ruler);
        // 60 + 13 marks gives 73.
        assertEquals(screen.getString(R.string.weight_measurement_dialog_value, 73), value.getText().toString());

        window.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending work from the click before the listener's result is checked.
        TestApp.idle();
        assertEquals(73, picked[0]);
    }
}
