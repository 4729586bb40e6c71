/*
 * A ProgressBar that draws a rounded horizontal track with a label riding at the progress point,
 * and lets the user drag that label to change progress. Styled attributes are read once in the
 * constructor. onMeasure sizes the view and fixes the vertical extent of the bar rectangles, then
 * onDraw sets their horizontal extent from the current progress and the label width. onTouchEvent
 * starts a drag only when a press lands inside the label background computed by the last onDraw,
 * turns finger position back into progress and reports it to the listener. The label shows a
 * two-decimal percentage unless text came from XML or setProgressText.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.ralratro.app.growthpie.R;

public class AudioProgressBar extends ProgressBar {

    /**
     * Called on each drag step that changes progress; may stay null, which the touch code checks.
     */
    private OnDragMoveListener onDragMoveListener;
    //默认view 宽度 dp
    private static final int DEAFUALT_PROGRESS_VIEW_WIDTH = 200;
    // 默认progress text 颜色
    private static final int DEAFUALT_PROGRESS_TEXT_CORLOR = 0xffd3d6da;
    // 默认progress text 字体大小 sp
    private static final int DEAFUALT_PROGRESS_TEXT_SIZE = 10;
    // 默认progress text 与进度条距离 px
    private static final int DEAFUALT_PROGRESS_TEXT_OFFSET = 10;
    // 默认未完成进度条颜色
    private static final int DEAFUALT_PROGRESS_UNREACH_CORLOR = 0xffd3d6da;
    // 默认已完成进度条颜色
    private static final int DEAFUALT_PROGRESS_REACH_CORLOR = 0xfffc00d1;
    // 默认未完成进度条厚度 dp
    private static final int DEAFUALT_PROGRESS_UNREACH_HEIGHH = 10;
    // 默认已完成进度条厚度 dp
    private static final int DEAFUALT_PROGRESS_REACH_HEIGHH = 10;

    // 已完成进度条颜色
    private int reachColor;
    // 未完成进度条颜色
    private int unReachColor;
    // 已完成进度条厚度
    private int reachHeight;
    // 未完成进度条厚度
    private int unReachHeight;
    // 进度条文字颜色
    private int textColor;
    // 进度条文字大小
    private int textSize;
    // 进度条文字内容
    private String progressText = null;
    // 进度条文字与进度条距离
    private int textOffset;
    /**
     * Default label background color; geStyleableAttr may replace it before the constructor copies
     * it into textBgPaint.
     */
    private int textBgColor = 0xffeda900;
    private Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private Paint mPaint = new Paint();
    private RectF reachRect = new RectF();
    private RectF unReachRect = new RectF();
    private RectF textBgRect = new RectF();

    /**
     * Pixel width of the current label text, measured on every draw and used both to size the
     * label background and to push the start of the unreached bar past the label.
     */
    private int textWidth = 0;

    /**
     * While true, onDraw rebuilds the label from progress each frame; it turns false once text
     * comes from XML or setProgressText, and nothing here sets it back.
     */
    private boolean isAutoSetText = true;

    /**
     * Drag state: the flag is raised only by a press on the label, and touchDistanceX keeps the
     * finger's offset from the label's left edge so the label does not jump to the finger.
     */
    private boolean isTouchDown = false;
    private float touchDistanceX = 0;

    public AudioProgressBar(Context context) {
        this(context, null);
    }

    public AudioProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read before the paint setup below, because textBgColor is applied to
        // textBgPaint right after.
        geStyleableAttr(attrs);

        textBgPaint.setColor(textBgColor);
        textBgPaint.setStyle(Paint.Style.FILL);

        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置显示的文字
     */
    public void setProgressText(String str) {
        progressText = str;
        // Fixed text wins from now on; the percentage is no longer generated.
        isAutoSetText = false;
        // postInvalidate only schedules a redraw, so this may be called off the UI thread.
        postInvalidate();
    }

    public void setOnDragMoveListener(OnDragMoveListener onDragMoveListener) {
        this.onDragMoveListener = onDragMoveListener;
    }

    // 获得自定义的样式属性
    private void geStyleableAttr(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.AudioProgressBar);
        // 获取自定义属性和默认值
        unReachColor = typedArray.getColor(
                R.styleable.AudioProgressBar_progress_unreach_color,
                DEAFUALT_PROGRESS_UNREACH_CORLOR);

        reachColor = typedArray.getColor(
                R.styleable.AudioProgressBar_progress_reach_color,
                DEAFUALT_PROGRESS_REACH_CORLOR);

        // getDimension already returns pixels, so only the fallback defaults need dp or sp
        // conversion; the float result is truncated.
        reachHeight = (int) typedArray.getDimension(
                R.styleable.AudioProgressBar_progress_reach_height,
                dp2px(getContext(), DEAFUALT_PROGRESS_REACH_HEIGHH));

        unReachHeight = (int) typedArray.getDimension(
                R.styleable.AudioProgressBar_progress_unreach_height,
                dp2px(getContext(), DEAFUALT_PROGRESS_UNREACH_HEIGHH));

        textColor = typedArray.getColor(
                R.styleable.AudioProgressBar_progress_text_color,
                DEAFUALT_PROGRESS_TEXT_CORLOR);
        textSize = (int) typedArray.getDimension(
                R.styleable.AudioProgressBar_progress_text_size,
                sp2px(getContext(), DEAFUALT_PROGRESS_TEXT_SIZE));

        progressText = typedArray.getString(R.styleable.AudioProgressBar_progress_text);
        // Automatic percentage text is used only when no text attribute was given.
        isAutoSetText = progressText == null;

        textOffset = (int) typedArray.getDimension(
                R.styleable.AudioProgressBar_progress_text_offset,
                DEAFUALT_PROGRESS_TEXT_OFFSET);

        textBgColor = typedArray.getColor(R.styleable.AudioProgressBar_progress_text_bg_color, textBgColor);

        // 记得使用完成后回收，重用
        typedArray.recycle();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // The size chosen by the superclass is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量view的宽和高
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        // 设置view的测量宽和高
        setMeasuredDimension(width, height);

        // Centers each bar vertically: height 40 with bar height 10 gives top 15, bottom 25. Left
        // edges are set in onDraw because they depend on progress.
        unReachRect.top = Math.abs(height - unReachHeight) / 2;
        unReachRect.bottom = unReachRect.top + unReachHeight;
        unReachRect.right = width;
        reachRect.top = Math.abs(height - reachHeight) / 2;
        reachRect.bottom = reachRect.top + reachHeight;
        reachRect.left = 0;

        // The label background always spans the full view height.
        textBgRect.top = 0;
        textBgRect.bottom = height;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        //// 进度条
        float progress = this.getProgress() * 1.0f / this.getMax();
        // progress is a 0..1 fraction; 30 of max 120 gives 0.25 and the label "25.00%".
        if (isAutoSetText) {
            // 进度值保留2位小数
            progressText = String.format("%.2f", 100 * progress) + "%";
        }
        mPaint.setTextSize(textSize);
        textWidth = (int) mPaint.measureText(progressText);

        // 绘制已完成的层
        reachRect.right = this.getMeasuredWidth() * progress;
        // The unreached bar starts after the label: width 400, fraction 0.25, offset 10, text
        // width 40 put the reached end at 100, the label background at 100..160 and the unreached
        // start at 160.
        unReachRect.left = reachRect.right + textOffset * 2 + textWidth;

        textBgRect.left = reachRect.right;
        textBgRect.right = textBgRect.left + textOffset * 2 + textWidth;
        // Near the end the label is pinned to the right edge: a reached end at 380 would give
        // 380..440, so it becomes 340..400 and overlaps the reached bar.
        if (textBgRect.right >= this.getMeasuredWidth()) {/// 文字背景不超出右边界
            textBgRect.right = this.getMeasuredWidth();
            textBgRect.left = textBgRect.right - textOffset * 2 - textWidth;
        }

        //// 绘制未完成的层
        mPaint.setStrokeWidth(unReachHeight);
        // The unreached bar is painted first and the label background last, so the label covers
        // the bar ends.
        mPaint.setColor(unReachColor);
        canvas.drawRoundRect(unReachRect, unReachRect.height() / 2, unReachRect.height() / 2, mPaint);
        mPaint.setStrokeWidth(reachHeight);
        mPaint.setColor(reachColor);
        canvas.drawRoundRect(reachRect, reachRect.height() / 2, reachRect.height() / 2, mPaint);

        //// 绘制进度文字
        mPaint.setColor(textColor);
        // ascent is negative and descent positive, so the baseline (height - (ascent + descent)) /
        // 2 centers the glyphs: height 40, ascent -9, descent 3 give y = 23.
        float fm = mPaint.ascent() + mPaint.descent();
        int y = (int) (Math.abs(getMeasuredHeight() - fm) / 2);// 使文字上下居中
        // 画背景
        canvas.drawRoundRect(textBgRect, textBgRect.height() / 2, textBgRect.height() / 2, textBgPaint);
        // 文字于背景对称
        canvas.drawText(progressText, textBgRect.left + textOffset, y, mPaint);

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the horizontal position is tested; any vertical position inside the view
                // counts.
                float x = event.getX();//x是相对于view的
                if (x >= textBgRect.left && x <= textBgRect.right) {
                    isTouchDown = true;
                    touchDistanceX = x - textBgRect.left;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchDown) {
                    //修改进度
                    float progress = (event.getX() - touchDistanceX) / getMeasuredWidth() * getMax();
                    // Moves that change progress by less than half a unit are ignored. Width 400,
                    // max 100, finger at 210 with touchDistanceX 10 gives progress 50.
                    if (Math.abs(progress - getProgress()) >= 0.5f) {
                        // Clamping happens after the threshold test; setProgress gets the
                        // truncated int while the listener gets the clamped float, e.g. 50.7
                        // versus 50.
                        if (progress > getMax()) {
                            progress = getMax();
                        }
                        if (progress < 0) {
                            progress = 0;
                        }
                        this.setProgress((int) progress);
                        postInvalidate();
                        if (onDragMoveListener != null) {
                            onDragMoveListener.onDrag(progress);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouchDown = false;
                break;
        }
        // This always returns true, so the view keeps getting MOVE and UP events after any DOWN.
        // Only ACTION_UP and ACTION_CANCEL clear the drag flag.
        return true;
    }

    /**
     * dp 2 px
     */
    private int dp2px(Context context, float dpVal) {
        // applyDimension scales by the display density; the cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     */
    private int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, context.getResources().getDisplayMetrics());
    }

    /**
     * 测量宽度
     *
     * @param widthMeasureSpec 测量规则
     * @return 测量后的宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY uses the given size, AT_MOST caps the 200dp default at the available size, and
        // UNSPECIFIED takes the 200dp default.
        if (mode == MeasureSpec.EXACTLY) { // 精确值模式
            result = size;
        } else {
            // 默认宽度
            result = dp2px(getContext(), DEAFUALT_PROGRESS_VIEW_WIDTH);
            if (mode == MeasureSpec.AT_MOST) { // 最大值模式
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * 测量高度
     *
     * @param heightMeasureSpec 测量规则
     * @return 测量后的高度
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) { // 精确值模式
            result = size;
        } else {
            // 计算默认高度
            mPaint.setTextSize(textSize);
            // Default height is the tallest of one text line and both bars, plus vertical padding.
            int textH = (int) (mPaint.descent() - mPaint.ascent());
            result = Math.max(textH, Math.max(reachHeight, unReachHeight));
            result += getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) { // 最大值模式
                result = Math.min(result, size);
            }

        }
        return result;
    }

    /**
     * Receives progress already clamped to 0..max, before it is truncated for setProgress.
     */
    public interface OnDragMoveListener {
        void onDrag(float progress);
    }

}
