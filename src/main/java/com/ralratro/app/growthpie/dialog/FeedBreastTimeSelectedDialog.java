/*
 * Shows a bottom sheet with three non-cyclic wheels for month-day, hour and minute within the
 * current year, and reports the chosen labels through OnSelectTimeListener. initView fills the
 * label lists through initData, which also points each wheel at the present moment, and then
 * attaches the adapters. setDate can later move the wheels to a given timestamp by matching its
 * fields against the same lists, so it needs initView to have run first. The three index fields
 * are shared by the wheel listeners, initData and setDate, while the confirm button reads each
 * wheel's current item directly.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeedBreastTimeSelectedDialog extends BaseDialog {
    private WheelView monthDayWv, hourWv, minuteWv;
    /**
     * Display labels in wheel order; the adapters show them as they are and the listener receives
     * them unchanged.
     */
    private List<String> monthDayList, hourList, minuteList;

    /**
     * Positions into the matching lists: initData sets them to now, and scrolling or setDate
     * overwrites them.
     */
    private int monthDayIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;

    private OnSelectTimeListener onSelectTimeListener;

    /**
     * The title comes from a string resource id, so callers can reuse the dialog for different
     * prompts; the lookup expects the layout to be in place once super returns.
     */
    public FeedBreastTimeSelectedDialog(Context context, int strId) {
        super(context);
        TextView titleTv = findViewById(R.id.tv_feed_breast_time_selected_title);
        titleTv.setText(AppUtils.getIdString(strId));
    }

    public void setOnSelectTimeListener(OnSelectTimeListener onSelectTimeListener) {
        this.onSelectTimeListener = onSelectTimeListener;
    }

    /**
     * Expects a date part and a time part separated by one space, with date fields joined by '-'
     * and time fields by ':'. A field that matches no list entry keeps its previous index. A
     * string missing a part or a number makes accept throw, which ends the stream before
     * doOnComplete, so the wheels don't move.
     */
    public void setDate(String firstDate) {
        Observable.just(firstDate)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // onComplete fires only after accept has stored all three indices, so the
                        // posted Runnable applies the parsed values on the view's own thread
                        // rather than the io thread.
                        monthDayWv.post(new Runnable() {
                            @Override
                            public void run() {
                                monthDayWv.setCurrentItem(monthDayIndex);
                                hourWv.setCurrentItem(hourIndex);
                                minuteWv.setCurrentItem(minuteIndex);
                            }
                        });
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String date) throws Exception {
                        String[] dateAndTimeFull = date.split(" ");

                        String dateFull = dateAndTimeFull[0];
                        String[] dateSplit = dateFull.split("-");
                        // Parsing through Integer drops leading zeros, so a month field 03 and a
                        // day field 05 give 3月5日, the same form that initData writes.
                        String monthDay = Integer.parseInt(dateSplit[1]) + "月" + Integer.parseInt(dateSplit[2]) + "日";
                        for (int i = 0; i < monthDayList.size(); i++) {
                            if (monthDayList.get(i).equals(monthDay)) {
                                monthDayIndex = i;
                                break;
                            }
                        }

                        String timeFull = dateAndTimeFull[1];
                        String[] timeSplit = timeFull.split(":");
                        // An hour field 08 becomes 8时 and so matches the entries built with "%d时".
                        String hour = Integer.parseInt(timeSplit[0]) + "时";
                        for (int i = 0; i < hourList.size(); i++) {
                            if (hourList.get(i).equals(hour)) {
                                hourIndex = i;
                                break;
                            }
                        }

                        // A match here depends on this resource suffix being identical to the one
                        // appended to each entry in initData.
                        String minute = Integer.parseInt(timeSplit[1]) + AppUtils.getIdString(R.string.minute);
                        for (int i = 0; i < minuteList.size(); i++) {
                            if (minuteList.get(i).equals(minute)) {
                                minuteIndex = i;
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        monthDayWv = findViewById(R.id.wv_feed_breast_time_selected_month_day);
        hourWv = findViewById(R.id.wv_feed_breast_time_selected_hour);
        minuteWv = findViewById(R.id.wv_feed_breast_time_selected_minute);

        // The lists must exist before the adapters are built from them, and initData also sets the
        // default indices that are used just below.
        initData();

        monthDayWv.setAdapter(new ArrayWheelAdapter<>(monthDayList));
        hourWv.setAdapter(new ArrayWheelAdapter<>(hourList));
        minuteWv.setAdapter(new ArrayWheelAdapter<>(minuteList));
        monthDayWv.setCyclic(false);
        hourWv.setCyclic(false);
        minuteWv.setCyclic(false);
        // Starts each wheel at the index initData chose, which is the current day, hour and
        // minute.
        monthDayWv.setCurrentItem(monthDayIndex);
        hourWv.setCurrentItem(hourIndex);
        minuteWv.setCurrentItem(minuteIndex);

        // Each listener records the scrolled-to position in its shared index field, the same field
        // that setDate later writes.
        monthDayWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                monthDayIndex = index;
            }
        });

        hourWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hourIndex = index;
            }
        });

        minuteWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                minuteIndex = index;
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_feed_breast_time_selected_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_feed_breast_time_selected_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets display labels rather than numbers, taken from each wheel's
                // current item; the dialog closes whether or not a listener is set.
                if (onSelectTimeListener != null) {
                    onSelectTimeListener.onSelect(monthDayList.get(monthDayWv.getCurrentItem()),
                            hourList.get(hourWv.getCurrentItem()),
                            minuteList.get(minuteWv.getCurrentItem()));
                }
                dismiss();
            }
        });
    }

    private void initData() {
        monthDayList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();

        // Walks the current year from the first of January, asking DateUtils for each month's
        // length, so February gets 28 or 29 entries.
        Calendar calendar = DateUtils.getCurrentCalendar();
        // Pinning the day to 1 means the later add(MONTH, 1) steps never clamp to a shorter
        // month's end.
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        int index = 0;
        for (int month = 1; month < 13; month++) {
            int maxDays = DateUtils.getDayCountOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            for (int day = 1; day < maxDays + 1; day++) {
                monthDayList.add(String.format("%d月%d日", month, day));
                String nowDay = DateUtils.covertToYYYYMMDD(System.currentTimeMillis());
                String monthDay = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), month, day);
                // index counts the days before today and stops growing at today, so monthDayIndex
                // lands on today's position. For today at month 2, day 3, the 31 January entries
                // and 2 February entries come before it, which gives 33.
                if (nowDay.equals(monthDay)) {
                    monthDayIndex = index;
                } else {
                    index++;
                }
            }
            calendar.add(Calendar.MONTH, 1);
        }

        // Hours run from 0 to 23, so each hour's value is also its list position and can serve
        // directly as the default index; minutes below work the same way.
        for (int hour = 0; hour < 24; hour++) {
            hourList.add(String.format("%d时", hour));
            if (hour == DateUtils.getCurrentCalendar().get(Calendar.HOUR_OF_DAY)) {
                hourIndex = hour;
            }
        }

        for (int minute = 0; minute < 60; minute++) {
            minuteList.add(String.format("%d分", minute));
            if (minute == DateUtils.getCurrentCalendar().get(Calendar.MINUTE)) {
                minuteIndex = minute;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feed_breast_time_selected;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0.65f;
    }

    /**
     * Receives labels such as 3月5日 and 8时, not numeric values.
     */
    public interface OnSelectTimeListener {
        void onSelect(String monthDay, String hour, String minute);
    }
}
