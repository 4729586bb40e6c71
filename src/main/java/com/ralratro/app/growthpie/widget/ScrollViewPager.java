/*
 * Gates the ViewPager's swipe paging behind one flag, which is off by default. While the flag is
 * off, both touch methods return false without passing the event to ViewPager. Swipes then never
 * page, and changing the page from code still works.
 */
package com.ralratro.app.growthpie.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager。默认不能滑动，只能通过 setCurrentItem 切换；
 * setScanScroll(true) 后才能左右滑动翻页。
 */
public class ScrollViewPager extends ViewPager {

    private boolean isCanScroll = false;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以手势滑动
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: with the flag off, the superclass never sees the event, so its drag
        // tracking stays untouched.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also means the pager does not consume touches, which leaves them to its
        // parents.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
