/*
 * Draws a horizontally scrollable line chart of one measurement per month (height, weight or head
 * circumference, chosen by swapDataType) against a fixed scale of 0 to 250 in steps of 50.
 * setValueList copies the data and scans it on an RxJava chain for the highest month. That month
 * count sizes the per-month point array and, with the grid width (a seventh of the screen width
 * less padding), the measured width; the chain then requests layout and a redraw. Each onDraw pass
 * draws the grid and month labels, which set each point's x, then the curve, which sets each
 * point's y, then the selected point, which reads both. onTouchUp, called by the enclosing scroll
 * view on a tap, changes the selected month.
 */
package com.ralratro.app.growthpie.widget.countview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountChartBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 生长发育统计
 */
public class GrowthDevelopmentCountChart extends View implements ITouchEvent {

    //坐标底部文字高度
    private int mBottomTextHeight;
    //坐标顶部显示的单位高度
    private int mTopUnitHeight;
    //Y轴坐标左侧的文字宽度
    private int mLeftTextWidth;

    //网格的宽度
    private int mGridWidth;
    //网格的高度
    private int mGridHeight;

    /**
     * Gridline paint.
     */
    private Paint mCoordinatorPaint;
    /**
     * Month label paint.
     */
    private Paint mTextPaint;
    /**
     * Stroke paint for the curve.
     */
    private Paint mWrapPaint;
    /**
     * Shared by both circles of the selected point, so drawClickPoint resets its colour and style
     * on every call.
     */
    private Paint dataPaint;
    /**
     * Dashed vertical line under the selected point.
     */
    private Paint dashPaint;
    /**
     * Value label above the selected point.
     */
    private Paint clickPaint;
    /**
     * X坐标的值
     */
    private PointF[] waveXPoint;
    /**
     * 图表的原始数据
     */
    private List<GrowthDevelopmentCountChartBean.DataBean> valueList = new ArrayList<>();
    /**
     * 一共显示几股X坐标
     */
    private int mCoordinateXCount = 7;
    /**
     * 整个图表的Y坐标轴最大数
     */
    private float mGlobalMaxValue = 6;
    /**
     * Y坐标轴数量
     */
    private int mCoordinateYCount = 6;
    /**
     * Scale values 0, 50, …, 250, built on the first non-empty setValueList; the last entry is the
     * value drawn at the top gridline.
     */
    private float[] mCoordinateYValues;
    /**
     * 点击的时候显示的信息
     */
    private int clickIndex = 0;
    /**
     * Reused by every drawWrap pass and reset at its start.
     */
    private Path path = new Path();

    /**
     * The max-month scan; disposed before a new scan starts and on detach.
     */
    private Disposable initDisposable;
    private Disposable setDataDisposable;

    /**
     * 1 selects weight, 2 selects head circumference, and any other value falls back to height.
     */
    private int monthType = 0;
    /**
     * Highest month in the data, which is also the number of columns; 0 until a scan completes.
     */
    private int maxX = 0;

    public GrowthDevelopmentCountChart(Context context) {
        super(context);
        init();
    }

    public GrowthDevelopmentCountChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GrowthDevelopmentCountChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Disposing stops a pending scan from resetting the selection and requesting layout after the
     * view has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
            initDisposable = null;
        }
        if (setDataDisposable != null && !setDataDisposable.isDisposed()) {
            setDataDisposable.dispose();
            setDataDisposable = null;
        }
    }

    /**
     * The width ignores the spec: it is maxX columns plus the left margin twice. For example, 12
     * months × 150 px + 2 × 60 px gives 1920 px, wider than the screen, so the parent scroll view
     * pans it. Before the first scan the width is just 2 × mLeftTextWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = mGridWidth * maxX + mLeftTextWidth * 2;
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Converts the fixed dp/sp sizes to pixels and builds every paint once; the draw methods only
     * read them, except dataPaint.
     */
    private void init() {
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

        dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dataPaint.setColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        dataPaint.setStyle(Paint.Style.FILL);
        dataPaint.setStrokeWidth(dp2px(2));

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dashPaint.setColor(AppUtils.getIdColor(R.color.colorFAD0E6));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dp2px(2));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dp2px(4), dp2px(4)}, 0));

        clickPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        clickPaint.setColor(AppUtils.getIdColor(R.color.color666666));
        clickPaint.setTextSize(sp2px(10));
    }

    /**
     * 切换模式
     */
    public void swapDataType(int type) {
        monthType = type;
        invalidate();
    }

    /**
     * The list is cleared and refilled in place, so later changes to the caller's list do not
     * reach the chart.
     */
    public void setValueList(List<GrowthDevelopmentCountChartBean.DataBean> dataList) {
        valueList.clear();
        valueList.addAll(dataList);
        initXDate();
    }

    private void initXDate() {
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
        }
        // Resetting first means the maximum is recomputed from scratch; an empty list leaves maxX
        // at 0 and starts no scan.
        maxX = 0;
        if (valueList.size() == 0) {
            return;
        }

        if (mCoordinateYValues == null) {
            mCoordinateYValues = new float[mCoordinateYCount];

            //设置Y坐标的刻度
            for (int i = 0; i < mCoordinateYCount; i++) {
                mCoordinateYValues[i] = 50 * i;
            }
        }

        // The chain iterates a snapshot, so a new setValueList can clear valueList while the scan
        // is pending. observeOn puts both callbacks on the main thread, so maxX, clickIndex and
        // waveXPoint are only written there.
        initDisposable = Observable.fromIterable(new ArrayList<>(valueList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<GrowthDevelopmentCountChartBean.DataBean>() {
                    @Override
                    public void accept(GrowthDevelopmentCountChartBean.DataBean dataBean) throws Exception {
                        //记录最大月份
                        int month = dataBean.getMonth();
                        if (maxX < month) {
                            maxX = month;
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //默认跳转到最后一个月
                        clickIndex = maxX - 1;
                        waveXPoint = new PointF[maxX];

                        //计算每格占有的比例宽度
                        int scanWidth = AppUtils.getScreenWidth()
                                - getPaddingLeft()
                                - getPaddingRight()
                                - mLeftTextWidth / 2;
                        int gradeWidth = scanWidth / mCoordinateXCount;
                        mGridWidth = gradeWidth;

                        // Layout must be redone because onMeasure's width depends on mGridWidth
                        // and maxX.
                        requestLayout();
                        postInvalidate();
                    }
                })
                .subscribe();
    }

    /**
     * The order matters: drawCoordinate sets each point's x, drawWrap sets each y, and
     * drawClickPoint reads both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //背景图
        canvas.drawARGB(255, 255, 255, 255);
        //网格
        drawCoordinate(canvas);
        //折线
        drawWrap(canvas);
        //点击点
        drawClickPoint(canvas);
    }

    private void drawCoordinate(Canvas canvas) {
        if (mCoordinateYValues == null) {
            return;
        }
        Point start = new Point();
        Point end = new Point();
        int arrY = mCoordinateYValues.length;

        //网格高度
        mGridHeight = (getHeight() - getPaddingTop() - getPaddingBottom() - mBottomTextHeight - mTopUnitHeight) / (arrY - 1);

        //画水平线
        for (int i = 0; i < arrY; i++) {
            start.x = getPaddingLeft() + mLeftTextWidth;
            // Line i lies i grid heights above the axis, which is where value 0 is drawn.
            start.y = getHeight() - getPaddingBottom() - mBottomTextHeight - (mGridHeight * i);

            end.x = start.x + (maxX * mGridWidth) - mLeftTextWidth;
            end.y = start.y;
            canvas.drawLine(start.x, start.y, end.x, end.y, mCoordinatorPaint);
        }

        //画X轴月份文字
        for (int i = 0; i < maxX && waveXPoint != null && i < waveXPoint.length; i++) {
            start.x = mLeftTextWidth + mGridWidth * i;

            String month = AppUtils.getIdString(R.string.age_month, i + 1);
            //画文字
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            float offY = (fontMetricsInt.bottom - fontMetricsInt.top);
            // The label row sits one text height plus 5dp below the axis.
            float baseLine = getHeight() - getPaddingBottom() - mBottomTextHeight + offY + dp2px(5);

            canvas.drawText(month, start.x, baseLine, mTextPaint);
            //根据文字及第一个数值，找到第一个的坐标位置
            //根据月份找到所在范围的坐标中点
            float v = mTextPaint.measureText(month);
            // A point's x is the centre of its month label, not the gridline start.
            float newX = start.x + (v / 2);
            waveXPoint[i] = new PointF(newX, 0);
        }

    }

    private void drawWrap(Canvas canvas) {
        //Y坐标轴相关
        if (mCoordinateYValues == null) {
            return;
        }

        if (waveXPoint == null) {
            return;
        }

        if (valueList.size() == 0) {
            return;
        }

        canvas.save();

        // Axis y, where value 0 is drawn.
        float startY = getHeight() - getPaddingBottom() - mBottomTextHeight;
        //当前最大值
        float maxY = mCoordinateYValues[mCoordinateYValues.length - 1];
        //最大值的高度
        float maxHeight = mGridHeight * (mCoordinateYValues.length - 1);

        //找到第一个月的结尾节点
        int index = 0;
        // If the first list entry is month 1, its value starts the curve and the loop begins at
        // column 1. Otherwise the curve starts at 0 on column 0, and the loop's first segment runs
        // to column 0's own value.
        int firstY = 0;
        GrowthDevelopmentCountChartBean.DataBean dataBean = valueList.get(index);
        if (dataBean.getMonth() == 1) {
            index = 1;
            firstY = dataBean.getHeight();
            if (monthType == 1) {
                firstY = dataBean.getWeight();
            } else if (monthType == 2) {
                firstY = dataBean.getHead_circumference();
            }
        }
        //前第一个点开始
        float mY = startY - (firstY / maxY) * maxHeight;

        PointF effStartPoint = new PointF();
        effStartPoint.set(waveXPoint[0].x, mY);

        path.reset();
        path.moveTo(waveXPoint[0].x, mY);
        waveXPoint[0].y = mY;

        float length = waveXPoint.length;

        // Each column takes the first entry with that month; a month with no entry keeps 0, so the
        // curve dips to the axis there.
        for (int i = index; i < length; i++) {
            int chartY = 0;

            for (GrowthDevelopmentCountChartBean.DataBean dataBeanItem : valueList) {
                int month = dataBeanItem.getMonth() - 1;
                if (i != month) {
                    continue;
                }
                //当前坐标的Y轴所在位置
                chartY = dataBeanItem.getHeight();
                if (monthType == 1) {
                    chartY = dataBeanItem.getWeight();
                } else if (monthType == 2) {
                    chartY = dataBeanItem.getHead_circumference();
                }
                break;
            }


            PointF effEndPoint = new PointF();
            // The y is stored on the shared point so drawClickPoint can place the marker on the
            // curve.
            waveXPoint[i].y = startY - (chartY / maxY) * maxHeight;
            effEndPoint.set(waveXPoint[i].x, waveXPoint[i].y);

            // Both control points share the x halfway into the next column, one at the previous y
            // and one at the current y. The curve therefore leaves and reaches each point level,
            // forming an S between months.
            float controlPointX = effStartPoint.x + (mGridWidth / 2f);

            //控制点控制左边高度
            PointF startPoint = new PointF();
            startPoint.set(controlPointX, effStartPoint.y);

            //控制点，控制右侧高度
            PointF endPoint = new PointF();
            endPoint.set(controlPointX, effEndPoint.y);

            path.cubicTo(startPoint.x, startPoint.y,
                    endPoint.x, endPoint.y,
                    effEndPoint.x, effEndPoint.y);
            effStartPoint = effEndPoint;
        }

        canvas.drawPath(path, mWrapPaint);

        canvas.restore();
    }

    private void drawClickPoint(Canvas canvas) {
        if (waveXPoint == null) {
            return;
        }

        if (valueList.size() == 0) {
            return;
        }

        float x = waveXPoint[clickIndex].x;
        float y = waveXPoint[clickIndex].y;
        // Ends 1dp above the axis so it does not overdraw the axis line.
        canvas.drawLine(x, y, x, getHeight() - getPaddingBottom() - mBottomTextHeight - dp2px(1), dashPaint);

        dataPaint.setColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        dataPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, dp2px(6), dataPaint);

        // The white fill is drawn first, then the pink ring on top at the same radius.
        dataPaint.setStyle(Paint.Style.STROKE);
        dataPaint.setColor(AppUtils.getIdColor(R.color.colorCC649B));
        canvas.drawCircle(x, y, dp2px(6), dataPaint);

        // Looks up the selected month's value the same way drawWrap does, giving 0 if no entry
        // matches.
        int mes = 0;
        for (GrowthDevelopmentCountChartBean.DataBean dataBean : valueList) {
            int month = dataBean.getMonth() - 1;
            if (clickIndex != month) {
                continue;
            }
            //当前坐标的Y轴所在位置
            mes = dataBean.getHeight();
            if (monthType == 1) {
                mes = dataBean.getWeight();
            } else if (monthType == 2) {
                mes = dataBean.getHead_circumference();
            }
            break;
        }

        String text = mes + "cm";
        // Weight is shown in kg; height and head circumference in cm.
        if (monthType == 1) {
            text = mes + "kg";
        } else if (monthType == 2) {
            text = mes + "cm";
        }


        // Centres the text on the point and lifts it 12dp, clear of the 6dp circle.
        float sx = x - (clickPaint.measureText(text) / 2);
        float sy = y - dp2px(12);
        canvas.drawText(text, sx, sy, clickPaint);
    }

    @Override
    public void onTouchUp(MotionEvent event, float scrollX) {
        if (waveXPoint == null) {
            return;
        }
        // Only the columns in view plus one are searched, clamped to the last point.
        int startIndex = (int) (scrollX / mGridWidth);
        int endIndex = Math.min((startIndex + mCoordinateXCount + 1), waveXPoint.length - 1);

        // Tap x in chart coordinates. Example: grid 150, scrollX 300, rawX 200 gives offX 500,
        // which accepts x from 425 to 575, with startIndex 2 and endIndex min(10, length - 1).
        float offX = scrollX + event.getRawX();

        // The first column within half a grid width wins; if none matches, the selection stays but
        // the view still redraws.
        for (int i = startIndex; i <= endIndex; i++) {
            float startX = offX - (mGridWidth / 2f);
            if (waveXPoint[i].x >= startX) {
                //如果大于，本区域内的都是此点
                float endX = offX + (mGridWidth / 2f);
                if (waveXPoint[i].x <= endX) {
                    clickIndex = i;
                    break;
                }
            }
        }
        invalidate();
    }

    /**
     * dp转像素
     */
    private int dp2px(float dpValue) {
        // The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * sp转像素
     */
    private int sp2px(float dpValue) {
        // Uses the user's font scale, unlike dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValue, getResources().getDisplayMetrics());
    }

}
