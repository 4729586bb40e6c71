/**
 * Stand-in for PickerView's TimePickerView (not served by any registry): a bottom dialog with a
 * wheel for each of year, month, day, hour, minute and second that the type asks for, limited to
 * the range. A custom layout, when given, takes the title bar's place above the wheels and its own
 * buttons call returnData / dismiss. returnData hands the chosen Date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private final WheelView yearWv, monthWv, dayWv, hourWv, minuteWv, secondWv;
    private final Calendar start, end;
    private List<Integer> years, months, days;

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentView, false);
            contentView.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            addTitleBar();
        }
        start = Calendar.getInstance();
        if (options.startDate != null) {
            start.setTimeInMillis(options.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        end = Calendar.getInstance();
        if (options.endDate != null) {
            end.setTimeInMillis(options.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        Calendar initial = Calendar.getInstance();
        if (options.date != null) {
            initial.setTimeInMillis(options.date.getTimeInMillis());
        }
        clampToRange(initial);

        LinearLayout row = addWheelRow();
        yearWv = addWheel(row, "年");
        monthWv = addWheel(row, "月");
        dayWv = addWheel(row, "日");
        hourWv = addWheel(row, "时");
        minuteWv = addWheel(row, "分");
        secondWv = addWheel(row, "秒");
        WheelView[] wheels = {yearWv, monthWv, dayWv, hourWv, minuteWv, secondWv};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
        }

        years = range(start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        yearWv.setAdapter(new ArrayWheelAdapter<>(years));
        yearWv.setCurrentItem(initial.get(Calendar.YEAR) - years.get(0));
        fillMonths(initial.get(Calendar.MONTH) + 1);
        fillDays(initial.get(Calendar.DAY_OF_MONTH));
        fillFixed(hourWv, 23, initial.get(Calendar.HOUR_OF_DAY));
        fillFixed(minuteWv, 59, initial.get(Calendar.MINUTE));
        fillFixed(secondWv, 59, initial.get(Calendar.SECOND));

        yearWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int day = value(dayWv, days);
                fillMonths(value(monthWv, months));
                fillDays(day);
            }
        });
        monthWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillDays(value(dayWv, days));
            }
        });
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private static int value(WheelView wheel, List<Integer> values) {
        return values.get(Math.min(wheel.getCurrentItem(), values.size() - 1));
    }

    private static void select(WheelView wheel, List<Integer> values, int wanted) {
        int index = values.indexOf(wanted);
        if (index < 0) {
            index = wanted < values.get(0) ? 0 : values.size() - 1;
        }
        wheel.setCurrentItem(index);
    }

    private void fillFixed(WheelView wheel, int max, int selected) {
        List<Integer> values = range(0, max);
        wheel.setAdapter(new ArrayWheelAdapter<>(values));
        wheel.setCurrentItem(selected);
    }

    /** Months of the selected year that lie in the range, keeping the wanted month if it does. */
    private void fillMonths(int wanted) {
        int year = value(yearWv, years);
        int from = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int to = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        months = range(from, to);
        monthWv.setAdapter(new ArrayWheelAdapter<>(months));
        select(monthWv, months, wanted);
    }

    /** Days of the selected month that lie in the range, keeping the wanted day if it does. */
    private void fillDays(int wanted) {
        int year = value(yearWv, years);
        int month = value(monthWv, months);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int from = 1;
        int to = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            from = start.get(Calendar.DAY_OF_MONTH);
        }
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            to = Math.min(to, end.get(Calendar.DAY_OF_MONTH));
        }
        days = range(from, to);
        dayWv.setAdapter(new ArrayWheelAdapter<>(days));
        select(dayWv, days, wanted);
    }

    private void clampToRange(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(yearWv, years), value(monthWv, months) - 1, value(dayWv, days),
                hourWv.getCurrentItem(), minuteWv.getCurrentItem(), secondWv.getCurrentItem());
        clampToRange(c);
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), clickView);
        }
    }
}
