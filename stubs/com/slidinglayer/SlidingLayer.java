/*
 * Stand-in for the SlidingLayer library (com.slidinglayer), which no registry serves: a FrameLayout
 * panel that slides in from the right over the screen.
 *
 * It starts closed: shifted right (translationX = width - edge) so only a strip of "edge" pixels
 * (16dp, or the optional dimension attribute offsetWidth where the app declares
 * <attr name="offsetWidth" format="dimension"/>; 0 hides it fully) stays on screen. Opened, its
 * translationX is 0. Where sliding is enabled, a tap on that strip (or performClick()) opens it and
 * a drag to the right over the open layer closes it; openLayer/closeLayer work either way.
 */
package com.slidinglayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Panel that opens over the screen and closes to a strip at its right edge.
 */
public class SlidingLayer extends FrameLayout {
    private static final int DEFAULT_EDGE_DP = 16;
    private static final String EDGE_ATTRIBUTE = "offsetWidth";
    private static final int ANIMATION_MS = 250;

    private boolean opened = false;
    private boolean slidingEnabled = true;
    private OnInteractListener onInteractListener;
    private int edgeWidth;
    private int touchSlop;
    private ObjectAnimator animator;
    private float downX;
    private float downY;
    private boolean dragging = false;

    /**
     * Told when the layer starts and ends opening or closing.
     */
    public interface OnInteractListener {
        /** The layer starts opening. */
        void onOpen();

        /** The layer starts closing. */
        void onClose();

        /** The layer is open. */
        void onOpened();

        /** The layer is closed. */
        void onClosed();
    }

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeWidth = readEdgeWidth(context, attrs);
    }

    /**
     * Returns the edge width: the offsetWidth attribute when the layout sets it (and the app
     * declares it), else 16dp.
     */
    private static int readEdgeWidth(Context context, AttributeSet attrs) {
        int edge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_EDGE_DP,
                context.getResources().getDisplayMetrics());
        if (attrs == null) {
            return edge;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int attrId = attrs.getAttributeNameResource(i);
            if (EDGE_ATTRIBUTE.equals(attrs.getAttributeName(i)) && attrId != 0) {
                TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attrId});
                edge = values.getDimensionPixelSize(0, edge);
                values.recycle();
            }
        }
        return edge;
    }

    /**
     * Returns whether the layer is open (or opening).
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * Opens the layer: onOpen, then the layer slides in (at once when not smooth), then onOpened.
     * Does nothing when it is already open.
     */
    public void openLayer(boolean smooth) {
        if (opened) {
            return;
        }
        opened = true;
        if (onInteractListener != null) {
            onInteractListener.onOpen();
        }
        moveTo(0, smooth);
    }

    /**
     * Closes the layer: onClose, then the layer slides out (at once when not smooth), then
     * onClosed. Does nothing when it is already closed.
     */
    public void closeLayer(boolean smooth) {
        if (!opened) {
            return;
        }
        opened = false;
        if (onInteractListener != null) {
            onInteractListener.onClose();
        }
        moveTo(closedOffset(), smooth);
    }

    /**
     * Sets whether the user may open and close the layer by touch.
     */
    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.onInteractListener = listener;
    }

    private float closedOffset() {
        return Math.max(0, getWidth() - edgeWidth);
    }

    /** Slides to the given translation; onOpened / onClosed follow when it gets there. */
    private void moveTo(float translationX, boolean smooth) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!smooth || getWidth() == 0) {
            setTranslationX(translationX);
            onMoveFinished();
            return;
        }
        animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationX);
        animator.setDuration(ANIMATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    animator = null;
                    onMoveFinished();
                }
            }
        });
        animator.start();
    }

    private void onMoveFinished() {
        if (onInteractListener == null) {
            return;
        }
        if (opened) {
            onInteractListener.onOpened();
        } else {
            onInteractListener.onClosed();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The closed position depends on the width, known only from the first layout on.
        if (animator == null && !dragging) {
            setTranslationX(opened ? 0 : closedOffset());
        }
    }

    /**
     * Opens a closed layer when sliding is enabled (a tap on its strip ends here).
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!opened && slidingEnabled) {
            openLayer(true);
            return true;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            return false;
        }
        if (!opened) {
            // Only the strip is on screen: a touch there is for the layer, not its content.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = startsDrag(event);
                return dragging;
            default:
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled) {
            // An open layer still keeps touches from the views under it.
            return opened;
        }
        if (!opened) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsDrag(event);
                }
                if (dragging) {
                    setTranslationX(Math.min(closedOffset(), Math.max(0, event.getRawX() - downX)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && getTranslationX() > getWidth() / 4f) {
                        closeLayer(true);
                    } else {
                        settleOpen();
                    }
                }
                break;
            default:
        }
        return true;
    }

    /** Whether the finger has moved right far enough, and more sideways than up or down. */
    private boolean startsDrag(MotionEvent event) {
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        return dx > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    /** Slides a partly dragged open layer back, without telling the listener again. */
    private void settleOpen() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0);
        animator.setDuration(ANIMATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }
}
