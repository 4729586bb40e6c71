/*
 * Forwards each scroll position change of this NestedScrollView to one optional listener, after
 * the superclass has handled the change. Setting a listener replaces the previous one, and null
 * turns forwarding off.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 把滚动位置的变化回调给外部的 NestedScrollView
 */
public class ListenerNestedScrollView extends NestedScrollView {

    /**
     * Only one listener is held at a time.
     */
    private OnScrollChangedListener mOnScrollChangedListener;

    public ListenerNestedScrollView(Context context) {
        super(context);
    }

    public ListenerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass is called first, so its own scroll handling is done before the listener
        // hears of the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        /**
         * Receives the new x and y first, then the previous ones.
         */
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
