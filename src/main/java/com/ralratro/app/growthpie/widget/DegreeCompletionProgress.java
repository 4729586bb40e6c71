/*
 * Draws a horizontal pill-shaped progress bar: a rounded background filling the whole view and,
 * when progress is above zero, a thinner rounded fill whose width follows progress divided by max.
 * onMeasure sizes the view and fixes both rectangles' vertical extents and the fill's left edge;
 * onDraw only sets the fill's right edge on each frame. Setting progress or max posts a redraw but
 * requests no new layout.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;

public class DegreeCompletionProgress extends View {
    private static final int DEAFUALT_PROGRESS_VIEW_WIDTH = 80;

    /**
     * DP2 is the inset of the fill from the background's left and right edges.
     */
    private static final int DP2 = AppUtils.getIdDimenOfPx(R.dimen.dp2);
    private static final int DEFAULT_PROGRESS_HEIGHT = AppUtils.getIdDimenOfPx(R.dimen.dp8);

    private final int reachHeight = DEFAULT_PROGRESS_HEIGHT;
    /**
     * Reserves DP2 above and below the fill; it only feeds the default view height, since the
     * drawn background spans the whole measured height.
     */
    private final int unReachHeight = reachHeight + DP2 * 2;

    private final RectF reachRect = new RectF();
    private final RectF unReachRect = new RectF();
    private final Paint mUnReachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both start at 0, so nothing is filled until a positive progress is set.
     */
    private long progress = 0;
    private long max = 0;

    public DegreeCompletionProgress(Context context) {
        this(context, null);
    }

    public DegreeCompletionProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreeCompletionProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        this.mUnReachPaint.setColor(AppUtils.getIdColor(R.color.color00000000));
        this.mUnReachPaint.setStyle(Paint.Style.FILL);

        this.linePaint.setColor(AppUtils.getIdColor(R.color.colorEDA900));
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(5);


        this.reachPaint.setColor(AppUtils.getIdColor(R.color.colorEDA900));
        this.reachPaint.setStyle(Paint.Style.FILL);
    }


    public long getProgress() {
        return progress;
    }

    /**
     * postInvalidate queues a redraw and may be called from any thread; the measured size is not
     * recomputed.
     */
    public void setProgress(long progress) {
        this.progress = progress;
        postInvalidate();
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
        postInvalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        // Replaces the size super.onMeasure just set. unReachRect keeps top and left at 0, so the
        // background covers the whole view.
        setMeasuredDimension(width, height);
        // 设置背景位置参数
        unReachRect.bottom = height;
        unReachRect.right = width;

        // 已完成背景位置参数
        reachRect.top = Math.abs(height - reachHeight) >> 1;
        // With the shift above, the fill is centred vertically: for a 24 px height and a 16 px
        // fill, top is (24-16)>>1 = 4 and bottom is 20.
        reachRect.bottom = reachRect.top + reachHeight;
        reachRect.left = DP2;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // A corner radius of half the height turns each end into a full semicircle.
        canvas.drawRoundRect(unReachRect, unReachRect.height() / 2, unReachRect.height() / 2, mUnReachPaint);

        if (getProgress() > 0) {
            // Example: progress 30 of max 60 gives 0.5; on a 200 px view with DP2 of 4 px the
            // right edge becomes (200-4)*0.5 = 98.
            float percent = getProgress() * 1.0f / getMax();

            reachRect.right = (unReachRect.right - DP2) * percent;

            // Progress at or above max would reach the background's edge, so the right edge is
            // capped DP2 short of it, matching the left inset; with max 0 and positive progress
            // the ratio is infinite and this cap draws a full bar.
            if (reachRect.right >= unReachRect.right - DP2) {
                reachRect.right = unReachRect.right - DP2;
            }

            canvas.drawRoundRect(reachRect, reachRect.height() / 2, reachRect.height() / 2, reachPaint);
        }


        canvas.restore();
    }

    /**
     * EXACTLY uses the given size; otherwise 80 dp is converted to pixels and, under AT_MOST,
     * shrunk to the limit.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = dp2px(getContext(), DEAFUALT_PROGRESS_VIEW_WIDTH);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // The background paint's text metrics at its default text size take part in the
            // default height alongside the two bar heights.
            int height = (int) (mUnReachPaint.descent() - mUnReachPaint.ascent());

            // unReachHeight is always the larger bar height, being reachHeight plus 2*DP2;
            // vertical padding is added on top.
            result = Math.max(height, Math.max(reachHeight, unReachHeight)) + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    /**
     * Converts dp to pixels for the current screen density; the int cast drops any fraction.
     */
    private int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }
}
