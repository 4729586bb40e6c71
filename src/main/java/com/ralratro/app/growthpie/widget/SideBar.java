/*
 * Draws 27 index labels, A to Z then "#", stacked in equal-height cells, and maps a touch's y
 * position to a cell index. Down and move events tint the background, highlight the cell and call
 * the callback, but only when the index changes. Up and cancel events clear the highlight and the
 * tint. mChoose is the state that onTouchEvent writes and onDraw reads.
 */
package com.ralratro.app.growthpie.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的 A-Z 字母索引条，按下或滑动到某个字母时回调该字母
 */
public class SideBar extends View {

    /**
     * Array order sets the index passed to the callback; "#" is the last one, at index 26.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint mPaint;
    /**
     * 当前按下的字母下标，-1 表示没有按下
     */
    private int mChoose = -1;
    private ISideBarSelectCallBack mCallBack;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 540 px gives 20 px per cell.
        float cellHeight = getHeight() * 1.0f / LETTERS.length;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // 文字基线相对格子中线的偏移，使字母垂直居中
        float baselineOffset = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#EDA900") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            float y = cellHeight * i + cellHeight / 2 + baselineOffset;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 105 with height 540 gives 105 / 540 * 27 = 5.25, so index 5, "F"; touches
        // dragged above or below the bar are clamped to the first or last label.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Light translucent tint shown while the bar is being touched.
                setBackgroundColor(Color.parseColor("#1A000000"));
                // 只在字母改变时回调，滑动经过同一个字母不重复回调
                if (index != mChoose) {
                    mChoose = index;
                    if (mCallBack != null) {
                        mCallBack.onSelectStr(index, LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // Resetting to -1 lets the next press on the same letter call the callback again.
                mChoose = -1;
                invalidate();
                break;
            default:
                break;
        }
        // Always true, so move and up events keep arriving after the down event.
        return true;
    }

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }
}
