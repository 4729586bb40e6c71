/*
 * Builds and shows a date/time wheel picker dialog whose columns, range and initial value are set
 * through chained setters. The constructor fixes the default bounds and starting value, and
 * setLevel turns a level constant into per-column visibility flags. showDialog reads all of these
 * when it builds the picker, so setters must run before it. Confirming a choice writes it back
 * into selectedDate and passes its millisecond value to the listener, so a later showDialog on the
 * same instance opens on the last choice.
 */
package com.ralratro.app.growthpie.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择工具
 */
public final class DateSelectedUtils {

    /*** 选择年月级别 */
    public static final int LEVEL_MONTH = 257;
    /*** 选择年月日级别 */
    public static final int LEVEL_DAY = 258;
    /*** 选择年月日时级别 */
    public static final int LEVEL_HOUR = 259;
    /*** 选择年月日时分级别 */
    public static final int LEVEL_MIN = 260;
    /*** 选择年月日时分秒级别 */
    public static final int LEVEL_SEC = 261;
    /*** 选择时间级别 */
    private int level = LEVEL_DAY;

    /**
     * These column flags feed setType in showDialog. Their defaults match LEVEL_DAY, the default
     * level, so year, month and day are shown until setLevel changes them.
     */
    private boolean isShowMonth = true;
    private boolean isShowDay = true;
    private boolean isShowHour = false;
    private boolean isShowMin = false;
    private boolean isShowSec = false;

    /*** 回调点击接口 */
    public interface OnSelectedListener {

        /**
         * Receives the chosen moment as epoch milliseconds taken from Date.getTime().
         */
        void onSelected(long time);
    }

    /*** 点击回调 */
    private OnSelectedListener onSelectedListener;
    /*** 时间选择器 */
    private TimePickerView timeTpv;
    /** 最小选择时间 */
    private Calendar startTime = DateUtils.getCurrentCalendar();
    /*** 最大选择时间 */
    private Calendar endTime = DateUtils.getCurrentCalendar();
    /*** 当前选择时间 */
    private Calendar selectedDate;

    /**
     * For current year Y, the range starts on 1 January of Y-10 at 00:00:00 (month 0 is January).
     * It ends today at 23:59:59, so all of today can be selected.
     */
    public DateSelectedUtils() {
        this.startTime.set(this.startTime.get(Calendar.YEAR) - 10, 0, 1, 0, 0, 0);
        this.endTime.set(Calendar.HOUR_OF_DAY, 23);
        this.endTime.set(Calendar.MINUTE, 59);
        this.endTime.set(Calendar.SECOND, 59);

        // The initial value becomes 1 January of that same start year and keeps the current time
        // of day, so the picker opens at the range's lower end unless setSelectedDate is called.
        this.selectedDate = DateUtils.getCurrentCalendar();
        this.selectedDate.set(this.startTime.get(Calendar.YEAR), 0, 1);
    }

    public DateSelectedUtils setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
        return this;
    }

    public DateSelectedUtils setLevel(int level) {
        // Passing the current level returns early with the flags untouched. A value other than the
        // five constants is stored, but the previous flags stay as they were.
        if (level == this.level) {
            return this;
        }
        this.level = level;
        switch (level) {
            case LEVEL_MONTH:
                isShowMonth = true;
                isShowDay = false;
                isShowHour = false;
                isShowMin = false;
                isShowSec = false;
                break;
            case LEVEL_DAY:
                isShowMonth = true;
                isShowDay = true;
                isShowHour = false;
                isShowMin = false;
                isShowSec = false;
                break;
            case LEVEL_HOUR:
                isShowMonth = true;
                isShowDay = true;
                isShowHour = true;
                isShowMin = false;
                isShowSec = false;
                break;
            case LEVEL_MIN:
                isShowMonth = true;
                isShowDay = true;
                isShowHour = true;
                isShowMin = true;
                isShowSec = false;
                break;
            case LEVEL_SEC:
                isShowMonth = true;
                isShowDay = true;
                isShowHour = true;
                isShowMin = true;
                isShowSec = true;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * These setters change the existing Calendar objects in place; the values are only read when
     * showDialog builds the picker.
     */
    public DateSelectedUtils setSelectedDate(long selectedDate) {
        this.selectedDate.setTimeInMillis(selectedDate);
        return this;
    }

    public DateSelectedUtils setStartDate(long startDate) {
        this.startTime.setTimeInMillis(startDate);
        return this;
    }

    public DateSelectedUtils setEndTime(long endTime) {
        this.endTime.setTimeInMillis(endTime);
        return this;
    }

    /**
     * Each call builds a new picker from the current fields. The year column is always on (the
     * first setType element is true), and the other columns follow the level flags.
     */
    public void showDialog(Context context) {
        this.timeTpv = new TimePickerBuilder(context, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // Storing the pick here makes the next showDialog on this instance open on it.
                selectedDate.setTime(date);
                if (null != onSelectedListener) {
                    onSelectedListener.onSelected(date.getTime());
                }
            }
        }).setRangDate(startTime, endTime)
                .setDate(selectedDate)
                .setLayoutRes(R.layout.dialog_select_date, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        // timeTpv is already assigned when a button is clicked, because build()
                        // finishes before show() puts the dialog on screen.
                        ViewUtils.setOnClickListener(v.findViewById(R.id.tv_select_date_cancel), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                timeTpv.dismiss();
                            }
                        });

                        ViewUtils.setOnClickListener(v.findViewById(R.id.tv_select_date_confirm), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker report the current wheel value to
                                // the OnTimeSelectListener above before the dialog closes. Cancel
                                // only dismisses, so the listener is not called.
                                timeTpv.returnData();
                                timeTpv.dismiss();
                            }
                        });
                    }
                })
                // 指定时间类型
                .setType(new boolean[]{true, isShowMonth, isShowDay, isShowHour, isShowMin, isShowSec})
                // 选择器显示选项的字号大小
                .setContentTextSize(19)
                // 分割线颜色
                .setDividerColor(AppUtils.getIdColor(R.color.colorEEEEEE))
                // 中间选项颜色
                .setTextColorCenter(AppUtils.getIdColor(R.color.color333333))
                .build();
        this.timeTpv.show();
    }

}
