/*
 * Draws a horizontally scrollable line chart with one column per day, from a birthday constant up
 * to today, and lets the user pick a day by tapping. Each attach rebuilds the day list with zero
 * values and sizes the grid. setValueList then fills in matching days from outside data on the
 * main thread and redraws. Each onDraw runs three passes in a fixed order: the axis pass sets
 * every point's x and the grid height, the curve pass sets every y, and the highlight pass reads
 * both to mark the chosen day. Tap selection arrives through onTouchUp together with the parent's
 * scroll offset.
 */
package com.ralratro.app.growthpie.widget.countview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyTaskChartCountBean;
import com.ralratro.app.growthpie.keys.Constants;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 统计表自定义控件
 */

public class CountChartView extends View implements ITouchEvent {
    /**
     * 底部文字高
     */
    private int mBottomTextHeight;
    /**
     * 单位高
     */
    private int mTopUnitHeight;
    /**
     * 左边文字宽
     */
    private int mLeftTextWidth;
    /**
     * 网格高
     */
    private int mGridHeight;
    /**
     * 网格宽
     */
    private int mGridWidth;
    /**
     * One entry per day in ascending date order, each holding a day string and its value; its size
     * sets both the measured width and the number of points.
     */
    private List<BabyTaskChartCountBean.DataBean> valueList = new ArrayList<>();

    /**
     * 画笔
     */
    private Paint mCoordinatorPaint;
    private Paint mTextPaint;
    private Paint mWrapPaint;
    private Paint mClickPaint;
    private Paint dashPaint;
    /**
     * X轴默认显示数目
     */
    private int mCoordinateXCount = 7;
    private Disposable initDisposable;
    private Disposable setDataDisposable;
    /**
     * 默认值范围
     */
    private float mGlobalMaxValue = 6;

    /**
     * y点坐标
     */
    private float[] mCoordinateYValues;
    /**
     * Number of horizontal grid lines; with the fixed step of 50 the axis runs from 0 to 250 over
     * five gaps.
     */
    private int mCoordinateYCount = 6;
    /**
     * Index into valueList and waveXPoint of the highlighted day; it is reset to the last day
     * whenever the list is rebuilt.
     */
    private int clickIndex = 0;
    /**
     * Label box above the highlighted point: drawCoordinate sets its left and right, drawWrap sets
     * its top and bottom, and drawClick paints it.
     */
    private RectF mClickBg = new RectF();
    /**
     * Screen position of each day's point, the same length as valueList; x is set in
     * drawCoordinate and y in drawWrap, so it is complete only after both have run in a frame.
     */
    private PointF[] waveXPoint;

    public CountChartView(Context context) {
        super(context);
        init();
    }

    public CountChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called once per attach, after the day list and grid width are ready.
     */
    private OnInitFinishListener onInitFinishListener;

    public void setOnInitFinishListener(OnInitFinishListener onInitFinishListener) {
        this.onInitFinishListener = onInitFinishListener;
    }

    public interface OnInitFinishListener {
        void onFinish();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The day list is rebuilt on every attach, so values set before a detach are reset to
        // zero.
        initXDate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any pending data update so that its main-thread callbacks stop after the view
        // leaves the window.
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
            initDisposable = null;
        }
        if (setDataDisposable != null && !setDataDisposable.isDisposed()) {
            setDataDisposable.dispose();
            setDataDisposable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Width is one grid column per day plus two margins; for example, 100 days with 150 px
        // columns and a 60 px margin give 100 × 150 + 120 = 15120 px. Before the first attach the
        // list is empty, so the width is just the margins. Height is taken from the spec as given.
        int measuredWidth = valueList.size() * mGridWidth + 2 * mLeftTextWidth;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void init() {
        // Only fixed sizes are set here; the grid width and axis values are computed in initXDate
        // when the view is attached.
        mBottomTextHeight = dp2px(60);
        mTopUnitHeight = dp2px(28);
        mLeftTextWidth = dp2px(20);

        mCoordinatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mCoordinatorPaint.setStrokeWidth(dp2px(1));
        mCoordinatorPaint.setColor(AppUtils.getIdColor(R.color.color666666));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTextPaint.setColor(AppUtils.getIdColor(R.color.color666666));
        mTextPaint.setTextSize(sp2px(11));

        mWrapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mWrapPaint.setColor(AppUtils.getIdColor(R.color.colorCC649B));
        mWrapPaint.setStyle(Paint.Style.STROKE);
        mWrapPaint.setStrokeWidth(dp2px(3));

        mClickPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mClickPaint.setStyle(Paint.Style.FILL);
        mClickPaint.setTextSize(sp2px(12));

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dashPaint.setColor(AppUtils.getIdColor(R.color.colorFAD0E6));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dp2px(2));
        // Dash pattern is 4 dp on and 4 dp off, used for the line under the chosen point.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dp2px(4), dp2px(4)}, 0));

    }

    private void initXDate() {
        final long birthday = Constants.BIRTHDAY * 1000L;
        valueList.clear();
        // Emits 1..n, where n is the whole days since BIRTHDAY (seconds, hence ×1000). The
        // birthday itself is left out and the last entry is birthday + n days. For example, 10
        // days 5 hours ago gives n = 10 and entries for days 1..10. The count must not be
        // negative, so the birthday cannot be in the future. A count of 0 completes at once with
        // an empty list.
        // Built at once on the main thread, so the axis is there before any reply reaches
        // setValueList.
        initDisposable = Flowable.rangeLong(1, (System.currentTimeMillis() - birthday) / (24 * 60 * 60 * 1000L))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The entries end up in ascending date order, which setValueList's binary
                        // search depends on.
                        long millis = birthday + aLong * (24 * 60 * 60 * 1000L);
                        BabyTaskChartCountBean.DataBean bean = new BabyTaskChartCountBean.DataBean();
                        bean.setTime(DateUtils.covertToYYYYMMDD(millis));
                        bean.setValue(0);
                        valueList.add(bean);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Axis values are 0, 50, ..., 250, and the last one is the top of the
                        // scale in drawWrap.
                        mCoordinateYValues = new float[mCoordinateYCount];
                        for (int i = 0; i < mCoordinateYCount; i++) {
                            mCoordinateYValues[i] = i * 50;
                        }

                        waveXPoint = new PointF[valueList.size()];
                        // Seven columns fill the screen width minus padding and half the left
                        // margin; for example, a 1080 px screen with no padding and a 60 px margin
                        // gives (1080 − 30) / 7 = 150 px per day.
                        mGridWidth = (AppUtils.getScreenWidth() - getPaddingLeft() - getPaddingRight()- mLeftTextWidth / 2) / mCoordinateXCount;
                        // Selects the newest day; with an empty list this is −1, which drawClick
                        // never reads because waveXPoint is then empty.
                        clickIndex = valueList.size() - 1;

                        // The measured width depends on the list size and grid width just set, so
                        // a new layout pass is needed, not only a redraw.
                        requestLayout();
                        postInvalidate();
                        if (onInitFinishListener != null)
                            onInitFinishListener.onFinish();
                    }
                })
                .subscribe();
    }


    private String unit = "ml";

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * Merges an outside list into the existing days by date and redraws; it never adds days, so it
     * only has an effect once the view is attached. A newer call cancels one still in flight, and
     * days that call already updated keep their values.
     */
    public void setValueList(List<BabyTaskChartCountBean.DataBean> last) {
        if (setDataDisposable != null && !setDataDisposable.isDisposed()) {
            setDataDisposable.dispose();
        }
        setDataDisposable = Observable.fromIterable(last)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BabyTaskChartCountBean.DataBean>() {
                    @Override
                    public void accept(BabyTaskChartCountBean.DataBean dataBean) throws Exception {
                        // mGlobalMaxValue only grows, starting from 6, and keeps the largest value
                        // seen across calls.
                        if (dataBean.getValue() > mGlobalMaxValue) {
                            mGlobalMaxValue = dataBean.getValue();
                        }
                        // Runs on the main thread because doOnNext follows observeOn, so the list
                        // never changes during onDraw. Matching needs the day strings to be
                        // exactly equal, so incoming times must use the covertToYYYYMMDD format.
                        // Days not in the list are dropped, and a later item for the same day
                        // overwrites an earlier one.
                        int index = Collections.binarySearch(valueList, dataBean, new Comparator<BabyTaskChartCountBean.DataBean>() {
                            @Override
                            public int compare(BabyTaskChartCountBean.DataBean o1, BabyTaskChartCountBean.DataBean o2) {
                                return o1.getTime().compareTo(o2.getTime());
                            }
                        });
                        if (index >= 0)
                            valueList.get(index).setValue(dataBean.getValue());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        invalidate();
                        // The stream has already finished here; disposing it only marks it, so the
                        // next setValueList or detach leaves it alone.
                        setDataDisposable.dispose();
                    }
                })
                .subscribe();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: drawCoordinate sets mGridHeight and every x, drawWrap needs these to
        // set each y and the box top, and drawClick needs all of them.
        drawCoordinate(canvas);
        drawWrap(canvas);
        drawClick(canvas);
    }

    /**
     * 绘制坐标线
     *
     * @param canvas 画布
     */
    private void drawCoordinate(Canvas canvas) {
        // This is null until the first initXDate completes, so nothing is drawn before attach.
        if (mCoordinateYValues == null) {
            return;
        }
        Point leftPoint = new Point();
        Point rightPoint = new Point();
        int yHeight = mCoordinateYValues.length;
        // Five gaps share the height left after padding, the 60 dp bottom band and the 28 dp top
        // band; for example, 600 px tall at density 3 with no padding gives (600 − 180 − 84) / 5 =
        // 67 px.
        mGridHeight = (getHeight() - getPaddingTop() - getPaddingBottom() - mBottomTextHeight - mTopUnitHeight) / (yHeight - 1);
        if (valueList.size() == 0) {
            return;
        }
        for (int i = 0; i < yHeight; i++) {
            leftPoint.x = getPaddingLeft() + mLeftTextWidth;
            // Line i sits i grid heights above the baseline, which is the top of the bottom label
            // band.
            leftPoint.y = getHeight() - getPaddingBottom() - mBottomTextHeight - i * mGridHeight;

            rightPoint.x = leftPoint.x + valueList.size() * mGridWidth - mLeftTextWidth;
            rightPoint.y = leftPoint.y;

            canvas.drawLine(leftPoint.x, leftPoint.y, rightPoint.x, rightPoint.y, mCoordinatorPaint);
        }

        for (int j = 0; j < valueList.size(); j++) {
            leftPoint.x = mLeftTextWidth + j * mGridWidth;
            String time = valueList.get(j).getTime();
            Paint.FontMetricsInt m = mTextPaint.getFontMetricsInt();
            float textHeight = m.bottom - m.top;
            float textMargin = dp2px(20) + textHeight;
            // The label baseline sits 20 dp plus one text height below the chart baseline.
            float startY = getHeight() - getPaddingBottom() - mBottomTextHeight + textMargin;
            float startX = leftPoint.x;
            // Each point's x is the centre of its day label, so the curve and the tap targets line
            // up with the text.
            waveXPoint[j] = new PointF(startX + mTextPaint.measureText(time) / 2, 0);

            // Rotating about the label centre slants the text 45° upward, and the opposite
            // rotation right after restores the canvas for the next label.
            canvas.rotate(-45, waveXPoint[j].x, startY - textHeight / 2);
            canvas.drawText(time, startX, startY, mTextPaint);
            canvas.rotate(45, waveXPoint[j].x, startY - textHeight / 2);

            if (clickIndex == j) {
                // Centres a 50 dp wide box over the chosen day's label.
                mClickBg.left = startX - (dp2px(50) - mTextPaint.measureText(time)) / 2;
                mClickBg.right = mClickBg.left + dp2px(50);
            }
        }
    }

    private Path path = new Path();

    //绘制曲线
    private void drawWrap(Canvas canvas) {
        if (mCoordinateYValues == null || valueList.isEmpty()) {
            return;
        }
        canvas.save();
        // The y where a value of 0 is drawn.
        float coordinate_height = getHeight() - getPaddingBottom() - mBottomTextHeight;
        float max = mCoordinateYValues[mCoordinateYCount - 1];
        // Values map linearly from 0..250 onto the five gaps; for example, with 67 px gaps the
        // span is 335 px, so a value of 125 sits 167.5 px above the baseline.
        float v = mGridHeight * (mCoordinateYCount - 1);

        PointF lastY = new PointF();
        float y = coordinate_height - valueList.get(0).getValue() / max * v;
        lastY.set(waveXPoint[0].x, y);

        path.reset();
        path.moveTo(waveXPoint[0].x, y);
        waveXPoint[0].y = y;
        if (clickIndex == 0) {
            // The box bottom sits 13 dp above the point, which is the 6 dp marker radius plus a 7
            // dp gap; the box is 20 dp tall.
            mClickBg.top = waveXPoint[0].y - dp2px(6) - dp2px(7) - dp2px(20);
            mClickBg.bottom = mClickBg.top + dp2px(20);
        }

        for (int i = 1, s = valueList.size(); i < s; i++) {
            BabyTaskChartCountBean.DataBean bean = valueList.get(i);
            PointF nowY = new PointF();
            waveXPoint[i].y = coordinate_height - bean.getValue() / max * v;
            nowY.set(waveXPoint[i].x, waveXPoint[i].y);
            // Both control points use the x halfway to the next day, one at the previous height
            // and one at the new one, so the curve leaves and enters each point level.
            float v1 = lastY.x + mGridWidth / 2f;

            PointF startContact = new PointF();
            startContact.set(v1, lastY.y);

            PointF endContact = new PointF();
            endContact.set(v1, nowY.y);

            path.cubicTo(startContact.x, startContact.y, endContact.x, endContact.y, nowY.x, nowY.y);

            if (clickIndex == i) {
                mClickBg.top = waveXPoint[i].y - dp2px(6) - dp2px(7) - dp2px(20);
                mClickBg.bottom = mClickBg.top + dp2px(20);
            }
            lastY = nowY;
        }
        canvas.drawPath(path, mWrapPaint);
        canvas.restore();
    }

    private void drawClick(Canvas canvas) {
        if (waveXPoint == null || waveXPoint.length == 0) {
            return;
        }
        float clickX = waveXPoint[clickIndex].x;
        float clickY = waveXPoint[clickIndex].y;
        // Dashed line from the point down to 1 dp above the baseline.
        canvas.drawLine(clickX, clickY, clickX, getHeight() - getPaddingBottom() - mBottomTextHeight - dp2px(1), dashPaint);

        // A white fill and then a 3 dp outline in the curve colour form a ring marker; style and
        // colour are set on every draw because the same paint is reused for the box and the text.
        mClickPaint.setStyle(Paint.Style.FILL);
        mClickPaint.setColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        canvas.drawCircle(clickX, clickY, dp2px(6), mClickPaint);

        mClickPaint.setColor(AppUtils.getIdColor(R.color.colorCC649B));
        mClickPaint.setStyle(Paint.Style.STROKE);
        mClickPaint.setStrokeWidth(dp2px(3));
        canvas.drawCircle(clickX, clickY, dp2px(6), mClickPaint);

        mClickPaint.setColor(AppUtils.getIdColor(R.color.colorFFF3F9));
        mClickPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mClickBg, dp2px(2), dp2px(2), mClickPaint);

        mClickPaint.setColor(AppUtils.getIdColor(R.color.colorA5086C));
        // The text is the day's value followed directly by the unit string.
        String value = valueList.get(clickIndex).getValue() + unit;
        Paint.FontMetricsInt m = mClickPaint.getFontMetricsInt();
        float textHeight = m.bottom - m.top;
        // Centred on the point, with its baseline one text height below the box top.
        canvas.drawText(value, clickX - mClickPaint.measureText(value) / 2, mClickBg.top + textHeight, mClickPaint);
    }

    @Override
    public void onTouchUp(MotionEvent event, float scrollX) {
        // scrollX is the parent's horizontal offset, and dividing it by the column width gives the
        // first visible day; for example, 300 / 150 gives day 2.
        int index = (int) (scrollX / mGridWidth);
        // Checks that day and at most eight more, capped at the last day; for example, days 2 to
        // 10.
        int nextIndex = Math.min(index + mCoordinateXCount + 1, waveXPoint.length - 1);
        float touchX = scrollX + event.getRawX();
        for (int i = index; i <= nextIndex; i++) {
            // A day is hit when its point lies within half a column of the touch; for example,
            // touchX 700 with 150 px columns accepts a point between 625 and 775. If no point is
            // hit, the selection stays and the view only redraws.
            if (waveXPoint[i].x < touchX - mGridWidth / 2f) {
                continue;
            }
            if (waveXPoint[i].x > touchX + mGridWidth / 2f) {
                continue;
            }
            clickIndex = i;
            break;
        }
        invalidate();
    }

    /**
     * Converts through the display density and truncates to whole pixels.
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics());
    }

    private int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP
                , spValue, getResources().getDisplayMetrics());
    }
}
