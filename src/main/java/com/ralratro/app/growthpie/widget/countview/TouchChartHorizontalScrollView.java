/*
 * A horizontal scroll view that tells its chart child about taps but not drags. computeScroll
 * keeps the latest horizontal offset. In onTouchEvent, DOWN marks a gesture as a tap, a MOVE past
 * the system touch slop marks it as a scroll, and an UP that is still a tap calls onTouchUp with
 * the event and that offset. Each event is still passed to the base class, so scrolling works as
 * usual.
 */
package com.ralratro.app.growthpie.widget.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * @Description: 处理图表的滑动坐标情况
 */
public class TouchChartHorizontalScrollView<T extends ITouchEvent> extends HorizontalScrollView {

    /**
     * Set by setChartView, or found on the first DOWN if still null.
     */
    private T mChartView;
    private float scrollDistance = 0f;
    private float downX = 0f;
    private boolean isScroll = true;

    public TouchChartHorizontalScrollView(Context context) {
        super(context);
    }

    public TouchChartHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchChartHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChartView(T mChartView) {
        this.mChartView = mChartView;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs during flings too, so the offset stays current after the finger lifts.
        scrollDistance = getScrollX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //尝试获取图表对象
            if (mChartView == null) {
                // The chart is either the only child or the first child of a LinearLayout child;
                // the cast is unchecked.
                View childAt = getChildAt(0);
                if (childAt instanceof LinearLayout) {
                    LinearLayout view = (LinearLayout) childAt;
                    mChartView = (T) view.getChildAt(0);
                } else if (childAt instanceof ITouchEvent) {
                    mChartView = (T) childAt;
                }
            }
            downX = ev.getRawX();
            // isScroll starts false, so an UP with no MOVE after DOWN is treated as a tap.
            isScroll = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //判断是否滑动，大于滑动最小值就是滚动了
            float moveDrown = Math.abs(ev.getRawX() - downX);
            // Once a MOVE goes beyond the slop the gesture stays a scroll, even if it comes back.
            if (isScroll || moveDrown > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                isScroll = true;
            } else {
                isScroll = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!isScroll) {
                //发起离开的点击事件
                mChartView.onTouchUp(ev, scrollDistance);
            }
        }
        return super.onTouchEvent(ev);
    }
}
