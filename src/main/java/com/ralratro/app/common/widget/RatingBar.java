/*
 * A five-star rating view drawn from one star path. onSizeChanged fits the star size to the real
 * bounds and rebuilds the path. onDraw paints every star in the empty colour, then clips a filled
 * copy to that star's share of the value. Touch changes the value only while a listener is set,
 * and every change goes through setStar, which clamps, redraws and notifies.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分控件（5颗星）
 * 设置了OnRatingChangeListener后可以点击/滑动打分（整星），否则只显示分数（可显示小数星）
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    /**
     * The current rating, kept in 0..5 by setStar; it may be fractional when set from code.
     */
    private float star = 0;
    private final int defaultStarSize;
    private final int spacing;
    /**
     * The side of one star's square in px. It stays zero until the first size change, and zero
     * blocks both drawing and touch.
     */
    private float starSize;

    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        defaultStarSize = (int) (20 * density);
        spacing = (int) (4 * density);
        fillPaint.setColor(Color.parseColor("#FFB400"));
        emptyPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    public interface OnRatingChangeListener {
        /**
         * @param RatingCount 当前星数
         */
        void onRatingChange(float RatingCount);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * Clamped to 0..5. The listener hears every call, so a caller that sets the first value after
     * adding the listener gets its label filled in.
     */
    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this.star);
        }
    }

    public float getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with no padding: 5 * 40 + 4 * 8 = 232 px wide and 40 px high, which
        // resolveSize then fits to the parent's limits.
        int width = STAR_COUNT * defaultStarSize + (STAR_COUNT - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = defaultStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float byWidth = (w - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * spacing) / (float) STAR_COUNT;
        float byHeight = h - getPaddingTop() - getPaddingBottom();
        // Example: w 232 and h 40 at density 2 give (232 - 32) / 5 = 40 by width and 40 by height,
        // so the star size is 40.
        starSize = Math.max(0, Math.min(byWidth, byHeight));
        buildStarPath(starSize);
    }

    /**
     * A five-pointed star filling a square of the given size, with its top point up.
     */
    private void buildStarPath(float size) {
        starPath.reset();
        float cx = size / 2f;
        float cy = size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten vertices alternate between the outer radius and an inner radius of 0.4 times that,
        // 36 degrees apart, starting at minus 90 degrees so that the first point is the top tip.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle)) + size * 0.05f;
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starSize <= 0) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + spacing);
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // Example: a rating of 3.5 gives fills of 1, 1, 1, 0.5 and 0 for the five stars;
            // negative differences clamp to 0.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // A fractional star is filled from the left up to its fraction.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(starPath, fillPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null || starSize <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops the parent from intercepting the rest of this gesture, so drags across
                    // the stars stay here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            // ACTION_DOWN falls through to this case, so the first touch already sets a rating.
            case MotionEvent.ACTION_MOVE:
                // The touched star and all stars left of it are chosen; at least one star.
                int count = (int) ((event.getX() - getPaddingLeft()) / (starSize + spacing)) + 1;
                count = Math.max(1, Math.min(STAR_COUNT, count));
                // The listener is called only when the whole-star count changes during a drag.
                if (count != star) {
                    setStar(count);
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }
}
