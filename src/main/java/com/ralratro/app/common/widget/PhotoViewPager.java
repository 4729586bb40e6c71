/*
 * A ViewPager that treats an IllegalArgumentException from the superclass's touch interception as
 * no interception.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 查看大图用的ViewPager
 * 多指缩放PhotoView时ViewPager会抛出IllegalArgumentException（pointerIndex out of range），这里吞掉
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view instead of starting a page
            // drag.
            return false;
        }
    }
}
