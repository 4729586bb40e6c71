/*
 * Draws a standalone level bar: a rounded track filling the whole view and a rounded fill centred
 * inside it. The fill is sized by long progress and max values held in this view rather than in
 * ProgressBar. Setting either value schedules a redraw through postInvalidate, which may be called
 * off the UI thread. onMeasure fixes the track bounds and the fill's vertical placement, and
 * onDraw only recomputes the fill's right edge.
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

public class PracticeLevelProgress extends View {

    private static final int DP2 = AppUtils.getIdDimenOfPx(R.dimen.dp2);
    private static final int DEFAULT_PROGRESS_HEIGHT = AppUtils.getIdDimenOfPx(R.dimen.dp8);
    private static final int DEAFUALT_PROGRESS_VIEW_WIDTH = 80;

    private Paint mUnReachPaint;
    private Paint reachPaint;
    private Paint linePaint;
    private RectF reachRect;
    private RectF unReachRect;
    private int unReachHeight = DEFAULT_PROGRESS_HEIGHT;
    private int reachHeight = DEFAULT_PROGRESS_HEIGHT;
    /**
     * Both start at 0, so no fill is drawn until setProgress is given a positive value.
     */
    private long progress = 0;
    private long max = 0;

    public PracticeLevelProgress(Context context) {
        this(context, null);
    }

    public PracticeLevelProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeLevelProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reachRect = new RectF();
        unReachRect = new RectF();
        mUnReachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The track is two DP2 insets taller than the fill, leaving DP2 of track above and below a
        // centred fill.
        unReachHeight = reachHeight + DP2 * 2;
        init();
    }

    private void init() {
        mUnReachPaint.setColor(AppUtils.getIdColor(R.color.color00000000));
        mUnReachPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(AppUtils.getIdColor(R.color.colorEDA900));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        reachPaint.setColor(AppUtils.getIdColor(R.color.colorEDA900));
        reachPaint.setStyle(Paint.Style.FILL);
    }

    public long getProgress() {
        return progress;
    }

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
        setMeasuredDimension(width, height);
        // The track covers the full measured size; its top and left stay 0 from the RectF default.
        unReachRect.bottom = height;
        unReachRect.right = width;
        // The shift halves the spare height to centre the fill: a 12px height and an 8px fill give
        // top 2 and bottom 10.
        reachRect.top = Math.abs(height - reachHeight) >> 1;
        reachRect.bottom = reachRect.top + reachHeight;
        // The DP2 left inset matches the vertical DP2 margin around the fill.
        reachRect.left = DP2;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawRoundRect(unReachRect, unReachRect.height()/2, unReachRect.height()/2, mUnReachPaint);
        // Skipping zero or negative progress avoids an empty or reversed fill.
        if (getProgress() > 0) {
            float ratio = getProgress() * 1.0f / getMax();
            // Scales the width minus DP2 by the ratio and caps the result at the width minus DP2.
            // With a 200px width, DP2 as 4px and progress 3 of 4, the fill ends at 147. If max is
            // 0 while progress is positive, the ratio is infinite and the cap gives a full bar.
            reachRect.right = (unReachRect.right - DP2) * ratio;
            if (reachRect.right >= unReachRect.right - DP2) {
                reachRect.right = unReachRect.right - DP2;
            }
            canvas.drawRoundRect(reachRect, reachRect.height()/2, reachRect.height()/2, reachPaint);
        }
        canvas.restore();
    }

    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            result = dp2px(getContext(), DEAFUALT_PROGRESS_VIEW_WIDTH);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, val);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        if (MeasureSpec.EXACTLY == mode) {
            result = val;
        } else {
            // Without an exact size, the height is the larger of the track paint's text height and
            // the bar heights, plus vertical padding, capped under AT_MOST.
            float textHeight = mUnReachPaint.descent() - mUnReachPaint.ascent();
            result = Math.max((int) textHeight, Math.max(reachHeight, unReachHeight));
            result += getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, val);
            }
        }
        return result;
    }

    private int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
