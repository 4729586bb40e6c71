/*
 * A linear layout manager that ignores the requested height and sizes its RecyclerView to exactly
 * maxCount rows, using the first child's height plus the gaps from the divider height that a
 * BaseQuickRecyclerView reports.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;

public class MaxShowCountLayoutManager extends LinearLayoutManager {

    /**
     * Any value of 0 or less, such as the default -1, makes getMaxHeight return 0.
     */
    private int maxCount = -1;
    private int dividerHeight = 0;

    public MaxShowCountLayoutManager(Context context, int maxCount) {
        super(context);
        setMaxCount(maxCount);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view instanceof BaseQuickRecyclerView) {
            // Other RecyclerView types leave the divider height at 0.
            dividerHeight = ((BaseQuickRecyclerView) view).getDividerHeight();
        }
    }

    @Override
    public void setMeasuredDimension(int widthSize, int heightSize) {
        // The heightSize passed in is discarded in favour of getMaxHeight.
        super.setMeasuredDimension(widthSize, getMaxHeight());
    }


    private int getMaxHeight() {
        int realMaxHeight = 0;
        if (getChildCount() != 0 && maxCount > 0) {
            // Uses the first child's current laid-out height for every row: 50 px rows, maxCount 3
            // and 2 px dividers give 150 + 2*2 = 154, counting only the gaps between rows. With no
            // children it returns 0.
            realMaxHeight = getChildAt(0).getHeight() * maxCount;
            if (dividerHeight > 0) {
                realMaxHeight += dividerHeight * (maxCount - 1);
            }
        }
        return realMaxHeight;
    }
}
