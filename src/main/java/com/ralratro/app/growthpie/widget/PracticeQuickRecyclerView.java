/*
 * Subclasses BaseQuickRecyclerView without adding behaviour; each of the three constructors passes
 * its arguments straight to the matching base constructor, so the view can be declared in XML or
 * built in code.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;

public class PracticeQuickRecyclerView extends BaseQuickRecyclerView {

    public PracticeQuickRecyclerView(Context context) {
        super(context);
    }

    public PracticeQuickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PracticeQuickRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
