/*
 * Scrolls a single child in both directions at once. The child is measured UNSPECIFIED, so it may
 * be larger than the container. The scroll range on each axis is the child's size minus the padded
 * viewport. scrollTo clamps to that range, so drags, flings and smoothScrollTo all stay inside it.
 * onInterceptTouchEvent records the down point and takes over a gesture once it moves beyond the
 * touch slop. onTouchEvent then scrolls by each finger delta and, on release, flings through the
 * same OverScroller that computeScroll plays out frame by frame. mLastX, mLastY and
 * mIsBeingDragged are shared by the two touch methods.
 */
package com.ralratro.app.growthpie.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * 可以同时横向、纵向滚动的容器，只放一个子 View（如大地图）。支持拖动、惯性滑动和平滑滚动。
 */
public class HVScrollView extends FrameLayout {

    /**
     * A single scroller serves both smoothScrollTo and fling; starting one aborts the other.
     */
    private OverScroller mScroller;
    /**
     * Obtained on the first touch event and released in endDrag, so it exists only during a
     * gesture.
     */
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * Can be set by either touch method; it is cleared on up or cancel.
     */
    private boolean mIsBeingDragged;
    private float mLastX;
    private float mLastY;

    public HVScrollView(Context context) {
        this(context, null);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 子 View 两个方向都不受容器大小限制，按自身内容测量
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // The size is the space left after padding, margins and used width, but the UNSPECIFIED
        // mode lets the child measure larger; for example, 1080 with 20 px padding per side gives
        // 1040.
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentWidthMeasureSpec)
                - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin - widthUsed), MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentHeightMeasureSpec)
                - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin - heightUsed), MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private int getScrollRangeX() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        // Example: a 2000 px child in a 1080 px view with 20 px padding per side gives 2000 - 1040
        // = 960; a child narrower than the viewport gives 0, so there is no horizontal scroll.
        return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int getScrollRangeY() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /**
     * 滚动位置限制在内容范围内
     */
    @Override
    public void scrollTo(int x, int y) {
        // Clamping here covers every path, including the scroller positions fed in by
        // computeScroll.
        x = Math.max(0, Math.min(x, getScrollRangeX()));
        y = Math.max(0, Math.min(y, getScrollRangeY()));
        if (x != getScrollX() || y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    /**
     * 平滑滚动到 (x, y)，超出范围的部分按边界处理
     */
    public void smoothScrollTo(int x, int y) {
        if (getChildCount() == 0) {
            return;
        }
        x = Math.max(0, Math.min(x, getScrollRangeX()));
        y = Math.max(0, Math.min(y, getScrollRangeY()));
        // Stops any running animation so the new one starts from the current position.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // startScroll takes deltas from the current position and uses the scroller's default
        // duration.
        mScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
        // Schedules a frame so that computeScroll starts advancing the scroller.
        postInvalidateOnAnimation();
    }

    /**
     * 横向直接滚到最右（FOCUS_RIGHT）或最左（其他方向），纵向位置不变。位置有变化时返回 true。
     */
    public boolean fullScrollH(int direction) {
        // Any direction other than FOCUS_RIGHT scrolls to the left edge.
        int target = direction == View.FOCUS_RIGHT ? getScrollRangeX() : 0;
        if (target == getScrollX()) {
            return false;
        }
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(target, getScrollY());
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has ended, which stops the chain of frames.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * 移动超过 touchSlop 才拦截，短按仍交给子 View 处理点击
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // A touch during a fling stops it and counts as a drag at once, so the gesture is
                // intercepted from the down event onward.
                mIsBeingDragged = !mScroller.isFinished();
                if (mIsBeingDragged) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop) {
                    mIsBeingDragged = true;
                    // The last point is moved to where the slop was crossed, so the slop distance
                    // itself is not scrolled.
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    if (getParent() != null) {
                        // Keeps ancestors from taking the gesture for their own scrolling.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // true sends this and the following events to onTouchEvent instead of the child.
        return mIsBeingDragged;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child, no events are consumed.
        if (getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger delta is inverted: moving the finger from x = 100 to 80 gives dx =
                // 20, which scrolls the content 20 px further right.
                int dx = (int) (mLastX - ev.getX());
                int dy = (int) (mLastY - ev.getY());
                // Reached when the child did not take the down event; the last point is not reset
                // here, so the first scroll step includes the movement made within the slop.
                if (!mIsBeingDragged && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mIsBeingDragged = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mIsBeingDragged) {
                    scrollTo(getScrollX() + dx, getScrollY() + dy);
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // Velocity in px per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int vx = (int) mVelocityTracker.getXVelocity();
                    int vy = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(vx) > mMinimumVelocity || Math.abs(vy) > mMinimumVelocity) {
                        // Negated because scrolling runs opposite to the finger; the bounds hold
                        // the fling inside the scroll range.
                        mScroller.fling(getScrollX(), getScrollY(), -vx, -vy,
                                0, getScrollRangeX(), 0, getScrollRangeY());
                        postInvalidateOnAnimation();
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        // Always true, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Called on both up and cancel; it clears the drag and releases the velocity tracker.
     */
    private void endDrag() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
