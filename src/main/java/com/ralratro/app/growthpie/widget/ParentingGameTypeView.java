/*
 * A scrollable tab strip whose underline indicator has a fixed width and colour and is shifted
 * right by an adjustable offset. The strip also claims horizontal drags from its parent. Each of
 * the three constructors runs init, which sets the indicator, mode, item spacing and side padding.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;

public class ParentingGameTypeView extends QMUIBasicTabSegment {

    /**
     * Horizontal offset that Indicator.updateInfo adds to each indicator position; setIndexWidth
     * changes it for later updates.
     */
    private int indexWidth = AppUtils.getIdDimenOfPx(R.dimen.dp11);
    /**
     * Touch-down point, compared against on each move.
     */
    private PointF sp = new PointF();

    public ParentingGameTypeView(Context context) {
        super(context);
        init();
    }

    public ParentingGameTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParentingGameTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndicator(new Indicator());
        setMode(MODE_SCROLLABLE);
        setItemSpaceInScrollMode(AppUtils.getIdDimenOfPx(R.dimen.dp25));

        setPadding(AppUtils.getIdDimenOfPx(R.dimen.dp10), 0, AppUtils.getIdDimenOfPx(R.dimen.dp10), 0);

    }

    public void setIndexWidth(int indexWidth) {
        this.indexWidth = indexWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sp = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Releasing the touch lets the parent intercept again for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                PointF ep = new PointF(event.getX(), event.getY());
                // Only horizontal distance counts, so the parent can still take vertical scrolls
                // until the finger has moved sideways by at least the touch slop.
                int offSX = (int) Math.abs(sp.x - ep.x);
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // keep the parent from intercepting once the drag is horizontal
                if (offSX >= touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    class Indicator extends QMUITabIndicator {

        Indicator() {
            super(AppUtils.getIdDimenOfPx(R.dimen.dp2), false, false);
        }

        @Override
        protected void updateInfo(int left, int width, int color) {
            // Ignores the width and colour the tab strip computes and substitutes a 30dp width and
            // a fixed colour, keeping only the left position plus indexWidth.
            super.updateInfo(left + indexWidth, AppUtils.getIdDimenOfPx(R.dimen.dp30), AppUtils.getIdColor(R.color.color0267CF));
        }
    }
}
