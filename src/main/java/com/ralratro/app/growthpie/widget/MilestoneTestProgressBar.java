/*
 * Draws a horizontal progress bar as an outlined rounded track, a filled rounded bar for the
 * reached part, and an image indicator that follows the end of the fill. The constructor reads
 * sizes, colour and the indicator drawable from XML attributes and starts an asynchronous bitmap
 * load. onMeasure sizes the view and centres both rectangles vertically. onDraw recomputes the
 * fill's right edge from ProgressBar's progress and max on every frame, so it relies on the tops,
 * bottoms and track width that onMeasure has already set.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.growthpie.R;

public class MilestoneTestProgressBar extends ProgressBar {

    /**
     * Inset used as the fill's left offset and, doubled, as the gap kept at the fill's right end.
     */
    private static final int DP4 = AppUtils.getIdDimenOfPx(R.dimen.dp4);
    private static final int DEFAULT_PROGRESS_HEIGHT = AppUtils.getIdDimenOfPx(R.dimen.dp16);
    private static final int DEFAULT_PROGRESS_REACH_HEIGHT = AppUtils.getIdDimenOfPx(R.dimen.dp8);
    /**
     * In dp, not pixels; measureWidth converts it with dp2px.
     */
    private static final int DEAFUALT_PROGRESS_VIEW_WIDTH = 200;
    private static final int DEFAULT_PROGRESS_INDICATOR_WIDTH = AppUtils.getIdDimenOfPx(R.dimen.dp30);
    private static final int DEFAULT_PROGRESS_INDICATOR_HEIGHT = AppUtils.getIdDimenOfPx(R.dimen.dp34);

    private Paint mUnReachPaint;
    private Paint reachPaint;
    private Paint indicatorPaint;
    private RectF reachRect;
    private RectF unReachRect;
    private Bitmap mIndicatorBitmap;
    /**
     * Track and fill default to different heights so the fill sits inside the taller outline; XML
     * attributes can override both.
     */
    private int unReachHeight = DEFAULT_PROGRESS_HEIGHT;
    private int reachHeight = DEFAULT_PROGRESS_REACH_HEIGHT;
    private int indicatorWidth = DEFAULT_PROGRESS_INDICATOR_WIDTH;
    private boolean isTouchDown;
    private float touchDistanceX;

    public MilestoneTestProgressBar(Context context) {
        this(context, null);
    }

    public MilestoneTestProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilestoneTestProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reachRect = new RectF();
        unReachRect = new RectF();
        mUnReachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MilestoneTestProgressBar);
        
        int reachColor = AppUtils.getIdColor(R.color.colorEDA900);
        // Indicator height is only needed for the bitmap load, so it stays local, unlike
        // indicatorWidth, which onDraw uses for positioning.
        int indicatorHeight = DEFAULT_PROGRESS_INDICATOR_HEIGHT;
        int indicatorName = R.drawable.milestone_test_progress_indicator;

        // styleable indices: 0 indicator height, 1 indicator width, 2 indicator icon,
        // 3 unreached height, 4 reach color, 5 reach height
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int index = attributes.getIndex(i);
            if (index == 3) {
                unReachHeight = attributes.getDimensionPixelSize(index, unReachHeight);
            } else if (index == 2) {
                indicatorName = attributes.getResourceId(index, indicatorName);
            } else if (index == 5) {
                reachHeight = attributes.getDimensionPixelSize(index, reachHeight);
            } else if (index == 4) {
                reachColor = attributes.getColor(index, reachColor);
            } else if (index == 1) {
                indicatorWidth = attributes.getDimensionPixelSize(index, indicatorWidth);
            } else if (index == 0) {
                indicatorHeight = attributes.getDimensionPixelSize(index, indicatorHeight);
            }
        }
        attributes.recycle();


        // The bitmap arrives through a callback, and until then onDraw skips the indicator. Its
        // arrival redraws the bar.
        GlideUtils.loadBitmap(indicatorName, indicatorWidth, indicatorHeight, new GlideUtils.OnLoadBitmapListener() {
            @Override
            public void loadBitmap(Bitmap bitmap) {
                mIndicatorBitmap = bitmap;
                invalidate();
            }
        });

        // The track is only stroked, 1dp wide, while the reach paint fills; the reach colour comes
        // from the attribute loop above.
        mUnReachPaint.setStrokeWidth(AppUtils.getIdDimenOfPx(R.dimen.dp1));
        mUnReachPaint.setColor(AppUtils.getIdColor(R.color.colorCCCCCC));
        mUnReachPaint.setStyle(Paint.Style.STROKE);
        reachPaint.setStyle(Paint.Style.FILL);
        reachPaint.setColor(reachColor);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Centres the track vertically: with a height of 40px and a 16px track, top is 12 and
        // bottom 28. Left stays 0 from the RectF default.
        unReachRect.top = Math.abs(height - unReachHeight) / 2;
        unReachRect.bottom = unReachRect.top + unReachHeight;
        unReachRect.right = width;
        reachRect.top = Math.abs(height - reachHeight) / 2;
        reachRect.bottom = reachRect.top + reachHeight;
        // The fill starts DP4 in from the left edge; its right edge is set on each frame in
        // onDraw.
        reachRect.left = DP4;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawRoundRect(unReachRect, unReachRect.height()/2, unReachRect.height()/2, mUnReachPaint);
        // Progress over max as a float; with a 300px width and progress 50 of 100 the fill ends at
        // 150.
        float ratio = getProgress() * 1.0f / getMax();
        reachRect.right = unReachRect.right * ratio;
        // Caps the fill two DP4 insets short of the track's right end, so at full progress it
        // stays inside the outline.
        if (reachRect.right >= unReachRect.right - DP4 * 2) {
            reachRect.right = unReachRect.right - DP4 * 2;
        }
        // At zero progress the right edge would be 0, left of the DP4 left edge, so no fill is
        // drawn.
        if (getProgress() > 0) {
            canvas.drawRoundRect(reachRect, reachRect.height()/2, reachRect.height()/2, reachPaint);
        }
        // Centres the indicator on the fill's end, then clamps it into the view: with a 30px
        // indicator and the fill ending at 150 it starts at 135. Near either end it stops at 0 or
        // at the width minus the indicator width.
        float indicatorMarginLeft = reachRect.right - indicatorWidth * 1.0f / 2;
        if (indicatorMarginLeft < 0) {
            indicatorMarginLeft = 0;
        }
        if (indicatorMarginLeft >= unReachRect.right - indicatorWidth) {
            indicatorMarginLeft = unReachRect.right - indicatorWidth;
        }
        if (mIndicatorBitmap != null) {
            // Drawn against the top edge, not centred like the bars.
            canvas.drawBitmap(mIndicatorBitmap, indicatorMarginLeft, 0, indicatorPaint);
        }
        canvas.restore();
    }

    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the given size; otherwise 200dp is used, capped by the limit under
        // AT_MOST.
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
            // The track paint's text metrics set a minimum height. The result is the largest of
            // that, the fill height and the track height, plus vertical padding.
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
