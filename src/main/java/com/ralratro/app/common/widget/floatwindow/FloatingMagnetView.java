/*
 * A touch that moves beyond the system touch slop turns this frame into a drag: it follows the
 * finger, stays inside its parent, and on release slides sideways to a margin from the nearer left
 * or right edge. A touch that never passes the slop reports onClick to the listener instead.
 * onInterceptTouchEvent and onTouchEvent both record the start point through startTouch, so a drag
 * that begins on a clickable child is measured from its own down event. The dragging flag carries
 * across move events until up or cancel clears it.
 */
package com.ralratro.app.common.widget.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮按钮，松手后吸附到最近的左/右边缘
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Length in milliseconds of the slide to the edge, passed to the view animator.
     */
    private static final int MOVE_TO_EDGE_DURATION = 200;

    private final int touchSlop;
    /**
     * Gap kept from the side edge after snapping: 10 dp in pixels, e.g. 30 px at density 3.0.
     */
    private final int edgeMargin;

    /**
     * Finger position in screen coordinates at the down event; later moves are measured against
     * it.
     */
    private float downRawX;
    private float downRawY;
    /**
     * View position at the down event; the new position is this plus the finger's travel.
     */
    private float downX;
    private float downY;
    private boolean dragging;

    private AddMagnetViewListener magnetViewListener;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeMargin = (int) (10 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setMagnetViewListener(AddMagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    /**
     * A drag that starts on a clickable child is taken over once it passes the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                return movedPastSlop(event);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || movedPastSlop(event)) {
                    dragging = true;
                    // Example: view at x 100 when the finger went down at raw x 500; with the
                    // finger now at 540 the view moves to 140.
                    moveTo(downX + event.getRawX() - downRawX, downY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else if (magnetViewListener != null) {
                    magnetViewListener.onClick(this);
                }
                // Cleared so the next gesture starts as a possible click.
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToEdge();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        // Stopping a running snap keeps it from fighting the new drag, and getX() then gives the
        // real start position.
        animate().cancel();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
    }

    private boolean movedPastSlop(MotionEvent event) {
        return Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop;
    }

    /**
     * Keeps the view inside its parent.
     */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // If the parent is narrower than the view, the upper bound goes negative and max
            // forces 0, pinning the view to the left.
            x = Math.max(0, Math.min(parent.getWidth() - getWidth(), x));
            y = Math.max(0, Math.min(parent.getHeight() - getHeight(), y));
        }
        setX(x);
        setY(y);
    }

    /**
     * Slides to the left or right edge, whichever the view's centre is nearer.
     */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Example: parent 1080 wide, view 150 wide at x 400; its centre 475 is below 540, so it
        // slides to the left margin.
        boolean nearLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        float targetX = nearLeft ? edgeMargin : parent.getWidth() - getWidth() - edgeMargin;
        animate().x(targetX).setDuration(MOVE_TO_EDGE_DURATION).start();
    }
}
