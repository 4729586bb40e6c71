/*
 * Renders a level bar as two rounded rectangles: a background as large as the view and, for
 * positive progress, a fill scaled by progress over max. The geometry is split between onMeasure,
 * which fixes the background size and the fill's top, bottom and left, and onDraw, which
 * recomputes only the fill's right edge. The two colors come from resources and are set once in
 * init.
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

public class HomeLevelProgress extends View {
    private static final int DEAFUALT_PROGRESS_VIEW_WIDTH = 80;

    private static final int DP2 = AppUtils.getIdDimenOfPx(R.dimen.dp2);
    /**
     * reachHeight starts from this 8 dp dimension; the background height adds DP2 on each side.
     */
    private static final int DEFAULT_PROGRESS_HEIGHT = AppUtils.getIdDimenOfPx(R.dimen.dp8);

    /**
     * Neither height is reassigned in this class, so both stay fixed after construction.
     */
    private int reachHeight = DEFAULT_PROGRESS_HEIGHT;
    private int unReachHeight = reachHeight + DP2 * 2;

    private RectF reachRect = new RectF();
    private RectF unReachRect = new RectF();

    private Paint mUnReachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private long progress = 0;
    /**
     * With max left at 0 and progress positive the ratio is infinite, and the clamp in onDraw then
     * draws the fill at full width.
     */
    private long max = 0;

    public HomeLevelProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomeLevelProgress(Context context) {
        this(context, null);
    }

    public HomeLevelProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {

        this.mUnReachPaint.setColor(AppUtils.getIdColor(R.color.color80FFFFFF));
        this.mUnReachPaint.setStyle(Paint.Style.FILL);

        this.reachPaint.setColor(AppUtils.getIdColor(R.color.color1ABACF));
        this.reachPaint.setStyle(Paint.Style.FILL);
    }


    public long getProgress() {
        return progress;
    }

    /**
     * Triggers a redraw only; postInvalidate lets it be called from a background thread.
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

        // Replaces the size chosen by super.onMeasure; the background spans from (0,0) to the
        // measured width and height.
        setMeasuredDimension(width, height);
        // 设置背景位置参数
        unReachRect.bottom = height;
        unReachRect.right = width;

        // 已完成背景位置参数
        reachRect.top = Math.abs(height - reachHeight) / 2;
        // The fill's top is half the spare height, centring it: a 20 px view with an 8 px fill
        // gives top 6 and bottom 14.
        reachRect.bottom = reachRect.top + reachHeight;
        reachRect.left = DP2;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // A radius of half the height rounds each end into a semicircle.
        canvas.drawRoundRect(unReachRect, unReachRect.height() / 2, unReachRect.height() / 2, mUnReachPaint);

        if (getProgress() > 0) {
            float percent = getProgress() * 1.0f / getMax();

            // The width scales from x = 0 even though the fill starts at DP2: with width 300, DP2
            // 3 and progress 1 of max 3, the right edge is 297/3 = 99.
            reachRect.right = (unReachRect.right - DP2) * percent;

            // Caps the fill DP2 short of the background's right edge, the same gap as on the left,
            // once progress reaches or exceeds max.
            if (reachRect.right >= unReachRect.right - DP2) {
                reachRect.right = unReachRect.right - DP2;
            }

            canvas.drawRoundRect(reachRect, reachRect.height() / 2, reachRect.height() / 2, reachPaint);
        }


        canvas.restore();
    }

    /**
     * Exact size if given, else 80 dp, capped by the AT_MOST limit; UNSPECIFIED keeps the full 80
     * dp.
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
            int height = (int) (mUnReachPaint.descent() - mUnReachPaint.ascent());

            // Default height is the largest of the paint's text height and both bar heights, plus
            // vertical padding, capped under AT_MOST.
            result = Math.max(height, Math.max(reachHeight, unReachHeight)) + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    /**
     * dp to pixels via the display metrics; the cast truncates the fraction.
     */
    private int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }
}
