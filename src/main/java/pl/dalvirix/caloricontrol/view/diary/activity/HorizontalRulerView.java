/*
 * Lets the user pick a number by scrolling a ruler sideways. The scroll view hosts one inner
 * RulerView that draws a row of ticks, one labeled step per value, and the value under the
 * horizontal center of the viewport is the selected one. Positions and values convert linearly,
 * one value per scale pixels, with half the viewport width as padding at each end. After a finger
 * lifts, a posted task samples scrollX every scrollCheckInterval ms until two samples match, then
 * reports the centered value to the OnScrollStoppedListener. setValue works the other way,
 * scrolling so that a given value lands in the center.
 */
package pl.dalvirix.caloricontrol.view.diary.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import pl.dalvirix.caloricontrol.R;

public class HorizontalRulerView extends HorizontalScrollView {

    private final static int DEFAULT_START_VALUE = 30;
    /**
     * Fallback for both scale and scaleSize, not only for heights.
     */
    private final static float DEFAULT_SCALE_HEIGHT = 5;
    private final static float DEFAULT_VALUE_SIZE = 30;
    private final static int DEFAULT_VALUE_COLOR = Color.BLACK;

    private int rulerHeight;
    private int noOfValues;
    private int startValue;
    /**
     * One past the last labeled value: with startValue 30 and noOfValues 100, the labels run from
     * 30 to 129.
     */
    private int endValue;
    /**
     * Pixel distance between two labeled ticks, so each value takes scale pixels; RulerView copies
     * it into bigScale.
     */
    private int scale;
    /**
     * Width in pixels of the big and medium ticks; small ticks get half of it.
     */
    private int scaleSize;
    /**
     * Label text size in pixels; it also sets the bottom padding (twice this value) and shortens
     * the ticks.
     */
    private int valueSize;

    private int valueColor;
    private RulerView rulerView;
    private Runnable scrollTask;
    /**
     * Milliseconds between two samples of the scroll position.
     */
    private int scrollCheckInterval = 100;
    /**
     * scrollX seen by the previous sample; a new sample equal to it means scrolling has stopped.
     */
    private int initialPosition;

    private OnScrollStoppedListener onScrollStoppedListener;

    public HorizontalRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before the ruler is created because RulerView's final fields copy
        // scale, noOfValues, valueSize and rulerHeight when it is constructed; reversing these
        // calls would freeze them at zero.
        initCustomAttributes(context, attrs);
        initScrollTouchListener();
        addRulerView(context, this);
    }

    private void initScrollTouchListener() {
        scrollTask = new Runnable() {
            public void run() {
                int newPosition = getScrollX();
                // Equal samples one interval apart count as stopped. The reported value is the one
                // under the viewport center, startValue + scrollX / scale: scrollX 125 with scale
                // 50 and startValue 30 gives 32.5.
                if (initialPosition - newPosition == 0) {//has stopped
                    if (onScrollStoppedListener != null) {
                        onScrollStoppedListener.onScrollStopped(rulerView.getRulerValueForPosition(getOffset() + getScrollX()));
                    }
                } else {
                    // Still moving, for example during a fling that continues after the finger
                    // lifts, so the task reposts itself until two samples agree.
                    initialPosition = getScrollX();
                    HorizontalRulerView.this.postDelayed(scrollTask, scrollCheckInterval);
                }
            }
        };

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                // Polling starts only on ACTION_UP, so a drag held still under the finger reports
                // nothing until it is released.
                if (eventAction == MotionEvent.ACTION_UP) {
                    //start a scroller task
                    startScrollTask();
                }
                // Returning false leaves the event to HorizontalScrollView, which still does the
                // scrolling and flinging.
                return false;
            }
        });
    }

    private void addRulerView(Context context, ViewGroup viewGroup) {
        rulerView = new RulerView(context);
        viewGroup.addView(rulerView);
    }


    private void initCustomAttributes(Context context, AttributeSet attrs) {
        // Dimensions come back in pixels and are truncated to int; rulerHeight and noOfValues
        // default to 100. The TypedArray is recycled in finally even if a lookup throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalRulerView, 0, 0);
        try {
            rulerHeight = (int) typedArray.getDimension(R.styleable.HorizontalRulerView_rulerHeight, 100);
            scale = (int) typedArray.getDimension(R.styleable.HorizontalRulerView_scale, DEFAULT_SCALE_HEIGHT);
            scaleSize = (int) typedArray.getDimension(R.styleable.HorizontalRulerView_scaleSize, DEFAULT_SCALE_HEIGHT);
            valueSize = (int) typedArray.getDimension(R.styleable.HorizontalRulerView_valueSize, DEFAULT_VALUE_SIZE);
            valueColor = typedArray.getColor(R.styleable.HorizontalRulerView_valueColor, DEFAULT_VALUE_COLOR);
            noOfValues = typedArray.getInt(R.styleable.HorizontalRulerView_noOfValues, 100);
            startValue = typedArray.getInt(R.styleable.HorizontalRulerView_startValue, DEFAULT_START_VALUE);
            endValue = startValue + noOfValues;
        } finally {
            typedArray.recycle();
        }
    }

    public int getOffset() {
        // Half the scroll view's width. RulerView pads each end by this amount, so a value at the
        // edge of the ruler can still sit under the center. It is 0 before the first layout.
        return (int) (this.getWidth() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ruler holds the offset at both ends, so it is measured again after this layout.
        post(new Runnable() {
            public void run() {
                rulerView.requestLayout();
            }
        });
    }

    /**
     * Posted so it runs on the UI thread after work already queued, such as the re-measure posted
     * by onSizeChanged. Scrolling to getPositionOf(value) minus the offset puts value at the
     * center: with startValue 30 and scale 50, value 32 scrolls to 100.
     */
    public void setValue(final float value) {
        post(new Runnable() {
            public void run() {
                scrollTo(rulerView.getPositionOf(value) - getOffset(), 0);
            }
        });
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        onScrollStoppedListener = listener;
    }

    /**
     * Records the current scrollX now and compares it with a fresh sample after
     * scrollCheckInterval ms; the touch listener also calls this.
     */
    public void startScrollTask() {
        initialPosition = getScrollX();
        this.postDelayed(scrollTask, scrollCheckInterval);
    }

    public interface OnScrollStoppedListener {
        /**
         * Receives the centered value as a float, so a stop between ticks gives a fractional
         * value.
         */
        void onScrollStopped(float value);
    }

    /**
     * Draws the ticks and labels; its size and drawing come entirely from the outer view's fields
     * and getOffset.
     */
    private class RulerView extends View {
        /**
         * These are copied once at construction, so later changes to the outer fields do not reach
         * an existing ruler.
         */
        private final int width = calculateRulerWidth();
        private final int paddingBottom = valueSize * 2;
        private final int height = rulerHeight;
        private final int bigScale = scale;
        private final int mediumScale = (int) (bigScale / 2f);
        /**
         * Spacing of the small ticks, truncated to int: scale 50 gives 5 px.
         */
        private final int smallScale = (int) (bigScale / 10f);

        public RulerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The requested specs are ignored. The ruler is scale * noOfValues wide plus half the
            // viewport at each end, so the first and the last value can reach the center, and
            // rulerHeight tall.
            setMeasuredDimension(width + 2 * getOffset(), height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Paint scalePaint = new Paint();
            scalePaint.setColor(Color.BLACK);
            scalePaint.setAntiAlias(true);

            Paint scaleValuePaint = new Paint();
            scaleValuePaint.setColor(valueColor);
            scaleValuePaint.setTextSize(valueSize);
            scaleValuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            scaleValuePaint.setAntiAlias(true);

            // Ticks hang from the top, and the bottom 4 * valueSize pixels are left for labels.
            // With rulerHeight 100 and valueSize 10, big ticks are 60 px, medium ticks 30 + 12 =
            // 42 px and small ticks 30 px.
            int bigScaleHeight = rulerHeight - (valueSize * 2) - paddingBottom;
            int mediumScaleHeight = (int) ((bigScaleHeight / 2.f) + bigScaleHeight / 5.f);
            int smallScaleHeight = (int) (bigScaleHeight / 2.f);

            //the width of the scale
            int bigScaleWidth = scaleSize;
            int mediumScaleWidth = scaleSize;
            int smallScaleWidth = (int) (scaleSize / 2.f);

            int value = startValue;
            float valuePositionY = rulerHeight - paddingBottom;

            int bigScalePositionX = getPositionOf(startValue);
            // The medium tick sits halfway between two big ticks.
            int mediumScalePositionX = (int) (bigScalePositionX + scale / 2f);
            int smallScalePositionX = bigScalePositionX;

            // Runs once per value, from startValue to endValue - 1; each pass moves all three tick
            // positions one step to the right.
            while (bigScalePositionX < getPositionOf(endValue)) {
                canvas.drawRect(bigScalePositionX, 0, bigScalePositionX + bigScaleWidth, bigScaleHeight, scalePaint);
                canvas.drawRect(mediumScalePositionX, 0, mediumScalePositionX + mediumScaleWidth, mediumScaleHeight, scalePaint);
                // ten small ticks, one every tenth of the step
                for (int i = 0; i < 10; i++) {
                    canvas.drawRect(smallScalePositionX + i * smallScale, 0, smallScalePositionX + i * smallScale + smallScaleWidth, smallScaleHeight, scalePaint);
                }
                //draw the value at the bottom of big line
                int x = bigScalePositionX - 15;
                float y = valuePositionY;
                canvas.drawText(String.format("%d", value), x, y, scaleValuePaint);

                value++;
                bigScalePositionX += bigScale;
                mediumScalePositionX += bigScale;
                smallScalePositionX += bigScale;
            }
        }

        public float getRulerValueForPosition(float scrollPos) {
            float offset = scrollPos - getOffset();
            // Inverse of getPositionOf: removing the end padding leaves the distance from the
            // first tick, which is divided by the step.
            return startValue + (offset / bigScale);
        }

        public int getPositionOf(float value) {
            // Pixel x of a value's tick; fractional values land between ticks, so startValue + 1.5
            // lies 1.5 steps past the first tick.
            return (int) (getOffset() + (value - startValue) * bigScale);
        }

        private int calculateRulerWidth() {
            return scale * noOfValues;
        }
    }
}
