/*
 * Draws a ProgressBar as a single rounded fill in one colour, with no track behind it. The colour
 * comes from the first attribute in its styleable, or else from a default colour resource.
 * onMeasure sets the fill's top, bottom and left, and onDraw sets its right edge from progress
 * over max on each frame.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;

public class PureColorProgressBar extends ProgressBar {

    private static final int DEFAULT_REACH_COLOR = AppUtils.getIdColor(R.color.colorD12020);

    private Paint mPaint;
    private RectF mRect;

    public PureColorProgressBar(Context context) {
        this(context, null);
    }

    public PureColorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PureColorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PureColorProgressBar);
        // Reads index 0 of the PureColorProgressBar styleable; if the attribute is absent, the
        // default resource colour is used.
        int reachColor = attributes.getColor(0, DEFAULT_REACH_COLOR);
        attributes.recycle();
        mPaint.setColor(reachColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The fill spans the full measured height from the top edge, without regard to padding.
        mRect.top = 0;
        mRect.bottom = height;
        mRect.left = 0;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float ratio = getProgress() * 1.0f / getMax();
        // Uses the measured width directly: a 200px width at progress 25 of 100 gives a 50px fill.
        // A corner radius of half the height gives the fill round ends.
        mRect.right = getMeasuredWidth() * ratio;
        canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, mPaint);
        canvas.restore();
    }

    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            // 200dp default width when the width is not given exactly.
            result = dp2px(getContext(), 200);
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
            // 6dp default height plus vertical padding, capped under AT_MOST.
            float textHeight = dp2px(getContext(), 6f);
            result = (int) textHeight;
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
