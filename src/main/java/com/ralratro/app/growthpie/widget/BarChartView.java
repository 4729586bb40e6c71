/*
 * Draws a vertical bar chart on a Canvas from text values. setChartData parses each value to a
 * float, keeps the raw texts for labels, picks the y-axis maximum and requests a redraw. onDraw
 * sizes the plot area from the padding, the text height and the widest y label. It then draws the
 * unit, the grid lines with tick values, one centred bar per value, the optional value text above
 * each bar and the x labels below. Values, value texts and x labels are parallel lists indexed by
 * bar. The bar count comes from the values list alone.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图：左侧 y 轴刻度（顶部显示单位），底部 x 轴标签，每个数据一根柱子，可在柱顶显示数值
 */
public class BarChartView extends View {

    /**
     * Default fill; it is copied onto mBarPaint at the start of each bar pass, so setBarColor
     * shows on the next frame.
     */
    private int mBarColor = Color.parseColor("#01D7A1");
    /**
     * Requested bar width in px; onDraw caps it at 80% of each bar's slot.
     */
    private int mBarWidth;
    /**
     * May be shorter or longer than the values list; labels at indices at or beyond the value
     * count are never drawn.
     */
    private List<String> mXAxis = new ArrayList<>();
    private List<Float> mValues = new ArrayList<>();
    /**
     * Texts shown above the bars exactly as the caller gave them (null becomes ""), so "3.50" is
     * shown as "3.50" rather than reformatted.
     */
    private List<String> mValueTexts = new ArrayList<>();
    private boolean mShowValue;
    /**
     * Top of the y axis; once setChartData has run it is always positive, so the divisions in
     * onDraw stay finite.
     */
    private float mMaxValue;
    private String mUnit;
    /**
     * Number of equal y intervals; onDraw draws segments + 1 grid lines, from 0 up to the maximum.
     */
    private int mYSegments = 5;

    private Paint mBarPaint;
    private Paint mTextPaint;
    private Paint mLinePaint;
    private RectF mBarRect = new RectF();

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12dp converted to px with the display density when the view is built.
        mBarWidth = dp2px(12);
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#666666"));
        // Given in sp, so the labels follow the user's font scale.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mLinePaint.setStrokeWidth(1);
    }

    public void setBarColor(int barColor) {
        mBarColor = barColor;
        invalidate();
    }

    /**
     * 柱子宽度（px）
     */
    public void setBarWidth(int barWidth) {
        mBarWidth = barWidth;
        invalidate();
    }

    /**
     * 最大值由服务器以文本给出时使用，无法解析按 0 处理（取数据中的最大值）
     */
    public void setChartData(List<String> xAxis, List<String> yAxis, boolean showValue,
                             String maxValue, String unit, int ySegments) {
        // parse turns null, empty or non-numeric text into 0, which the overload below treats as
        // "use the largest data value".
        setChartData(xAxis, yAxis, showValue, parse(maxValue), unit, ySegments);
    }

    /**
     * @param xAxis     每根柱子的 x 轴标签
     * @param yAxis     每根柱子的数值（文本），与 xAxis 一一对应，无法解析的按 0
     * @param showValue 是否在柱顶显示数值
     * @param maxValue  y 轴最大值，不大于 0 时取数据中的最大值
     * @param unit      y 轴顶部显示的单位
     * @param ySegments y 轴等分的段数
     */
    public void setChartData(List<String> xAxis, List<String> yAxis, boolean showValue,
                             double maxValue, String unit, int ySegments) {
        // The caller's list object itself is stored, so later changes to it appear on the next
        // draw.
        mXAxis = xAxis == null ? new ArrayList<String>() : xAxis;
        mValues = new ArrayList<>();
        mValueTexts = new ArrayList<>();
        // Starts at 0, so negative values never lower it; empty or all-negative data leaves it at
        // 0.
        float dataMax = 0;
        if (yAxis != null) {
            for (String text : yAxis) {
                float value = parse(text);
                mValues.add(value);
                mValueTexts.add(text == null ? "" : text);
                dataMax = Math.max(dataMax, value);
            }
        }
        mShowValue = showValue;
        // Example: maxValue 0 with values "3", "abc", "7" parses to 3, 0, 7, so dataMax is 7 and
        // becomes the axis top; all-zero data falls through to 1 below.
        mMaxValue = maxValue > 0 ? (float) maxValue : dataMax;
        if (mMaxValue <= 0) {
            mMaxValue = 1;
        }
        mUnit = unit;
        // A non-positive count falls back to 5, which keeps the division by mYSegments in onDraw
        // safe.
        mYSegments = ySegments > 0 ? ySegments : 5;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Ascent is negative, so this is the full line height.
        float textHeight = metrics.descent - metrics.ascent;
        int gap = dp2px(6);

        // y 轴刻度文字的最大宽度决定图表左边界
        float labelWidth = 0;
        // Example with max 7 and 5 segments: labels 0, 1.4, 2.8, 4.2, 5.6 and 7 are measured and
        // the widest sets the left edge.
        for (int i = 0; i <= mYSegments; i++) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(formatValue(mMaxValue * i / mYSegments)));
        }
        if (!TextUtils.isEmpty(mUnit)) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(mUnit));
        }
        float left = getPaddingLeft() + labelWidth + gap;
        float right = getWidth() - getPaddingRight() - gap;
        // 顶部留出单位和柱顶数值的位置，底部留出 x 轴标签
        float top = getPaddingTop() + textHeight * 2 + gap;
        float bottom = getHeight() - getPaddingBottom() - textHeight - gap;
        // When the view is too small for a plot area, nothing at all is drawn, not even the unit.
        if (right <= left || bottom <= top) {
            return;
        }

        // 单位
        if (!TextUtils.isEmpty(mUnit)) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            // A baseline of paddingTop minus ascent puts the top of the text on the top padding
            // edge.
            canvas.drawText(mUnit, getPaddingLeft(), getPaddingTop() - metrics.ascent, mTextPaint);
        }

        // y 轴刻度线和刻度值
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= mYSegments; i++) {
            // i = 0 is the bottom line and i = mYSegments is the top line.
            float y = bottom - (bottom - top) * i / mYSegments;
            canvas.drawLine(left, y, right, y, mLinePaint);
            // Subtracting half of (ascent + descent) centres the label vertically on its grid
            // line; it is right-aligned a gap to the left of the axis.
            canvas.drawText(formatValue(mMaxValue * i / mYSegments), left - gap,
                    y - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        }

        int count = mValues.size();
        if (count == 0) {
            return;
        }
        // 每根柱子占一格，居中画在格子里
        float slot = (right - left) / count;
        float barWidth = Math.min(mBarWidth, slot * 0.8f);
        mBarPaint.setColor(mBarColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float centerX = left + slot * i + slot / 2;
            // Clamped to 0..1: negative values draw a zero-height bar, and values above the
            // maximum stop at the top line.
            float ratio = Math.max(0, Math.min(1, mValues.get(i) / mMaxValue));
            float barTop = bottom - (bottom - top) * ratio;
            mBarRect.set(centerX - barWidth / 2, barTop, centerX + barWidth / 2, bottom);
            canvas.drawRect(mBarRect, mBarPaint);
            if (mShowValue) {
                // The baseline is raised by the descent plus half a gap, so the text ends just
                // above the bar top.
                canvas.drawText(mValueTexts.get(i), centerX, barTop - gap / 2f - metrics.descent, mTextPaint);
            }
            // Skips bars with no label and null labels.
            if (i < mXAxis.size() && mXAxis.get(i) != null) {
                canvas.drawText(mXAxis.get(i), centerX, bottom + gap - metrics.ascent, mTextPaint);
            }
        }
    }

    /**
     * Returns 0 for null, empty or unparsable text; surrounding spaces are trimmed before parsing.
     */
    private static float parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 整数不带小数点，其他保留一位小数
     */
    private static String formatValue(float value) {
        // Whole numbers lose the decimal point (5.0 gives "5"); others keep one decimal (1.4 gives
        // "1.4").
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format("%.1f", value);
    }

    /**
     * The cast truncates the scaled value toward zero.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
