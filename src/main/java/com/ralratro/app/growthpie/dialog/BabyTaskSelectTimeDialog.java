/*
 * A full-width dialog anchored to the bottom of the screen, where the user picks a month-day, an
 * hour and a minute on three non-cyclic wheels. initView calls initData to build the label lists
 * and to find where the current date and time sit in them, then points each wheel at those
 * positions. The sure button hands the three selected labels to the listener and dismisses; cancel
 * only dismisses.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * desc   :宝宝任务选择时间的Dialog
 */
public class BabyTaskSelectTimeDialog extends BaseDialog {

	private List<String> monthDayList;
	private List<String> hourList;
	private List<String> minuteList;

	/**
	 * These start at 0. initData sets them to the positions of the current date, hour and minute,
	 * and the wheel listeners below then overwrite them as the user scrolls.
	 */
	private int monthDayIndex = 0;
	private int hourIndex = 0;
	private int minuteIndex = 0;

	private OnSelectTimeListener onSelectTimeListener;

	public BabyTaskSelectTimeDialog(@StringRes int titleId) {
		((TextView) findViewById(R.id.tv_dialog_baby_task_select_time_title)).setText(AppUtils.getIdString(titleId));
	}

	public void setOnSelectTimeListener(OnSelectTimeListener onSelectTimeListener) {
		this.onSelectTimeListener = onSelectTimeListener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_baby_task_select_time;
	}

	@Override
	public int getGravity() {
		return Gravity.BOTTOM;
	}

	@Override
	protected boolean isWidthMatchParent() {
		return true;
	}

	@Override
	public float getDimAmount() {
		return 0.65f;
	}

	@Override
	protected void initView() {
		WheelView monthDayWv = findViewById(R.id.wv_dialog_baby_task_select_time_month_day);
		WheelView hourWv = findViewById(R.id.wv_dialog_baby_task_select_time_hour);
		WheelView minuteWv = findViewById(R.id.wv_dialog_baby_task_select_time_minute);

		// Must run before the adapters and setCurrentItem calls below, because it creates the
		// three lists and computes the indexes they read.
		initData();
		monthDayWv.setAdapter(new ArrayWheelAdapter<>(monthDayList));
		hourWv.setAdapter(new ArrayWheelAdapter<>(hourList));
		minuteWv.setAdapter(new ArrayWheelAdapter<>(minuteList));

		monthDayWv.setCyclic(false);
		hourWv.setCyclic(false);
		minuteWv.setCyclic(false);
		monthDayWv.setCurrentItem(monthDayIndex);
		hourWv.setCurrentItem(hourIndex);
		minuteWv.setCurrentItem(minuteIndex);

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
		ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_baby_task_select_time_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_baby_task_select_time_sure), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onSelectTimeListener != null) {
					// The values come from each wheel's getCurrentItem rather than the stored
					// indexes, and are the formatted label strings, not numbers.
					onSelectTimeListener.onSelect(monthDayList.get(monthDayWv.getCurrentItem()), hourList.get(hourWv.getCurrentItem()), minuteList.get(minuteWv.getCurrentItem()));
				}
				dismiss();
			}
		});
	}

	private void initData() {
		monthDayList = new ArrayList<>();
		hourList = new ArrayList<>();
		minuteList = new ArrayList<>();

		// Counts the labels added before today, because it is not incremented on the matching day.
		// For 3 February, January's 31 days plus 1 and 2 February give index 33, which is where
		// that label sits in the list.
		int monthDayCount = 0;
		Calendar calendar = DateUtils.getCurrentCalendar();
		int currentYear = calendar.get(Calendar.YEAR);
		// Rewinds to 1 January of the current year, so the twelve passes cover that year. The
		// label uses the loop's i as the month number, while the calendar supplies the year and
		// month for the day count.
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DATE, 1);
		for (int i = 1; i < 13; i++) {
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			int dayOfMonth = DateUtils.getDayCountOfMonth(year, month);
			for (int j = 1; j < dayOfMonth + 1; j++) {
				monthDayList.add(AppUtils.getIdString(R.string.format_date_month_day, i, j));
				// A match needs covertToYYYYMMDD to return the same zero-padded year-month-day
				// form as built here; if it never matches, monthDayIndex stays 0.
				if (DateUtils.covertToYYYYMMDD(System.currentTimeMillis()).equals(String.format("%d-%02d-%02d", currentYear, i, j))) {
					monthDayIndex = monthDayCount;
				} else {
					monthDayCount++;
				}
			}
			calendar.add(Calendar.MONTH, 1);
		}
		for (int i = 0; i < 24; i++) {
			hourList.add(AppUtils.getIdString(R.string.format_date_hour, i));
			// hourList holds hours 0 to 23 in order, so the matching loop counter is also the
			// label's position. The minute loop below works the same way.
			if (i == DateUtils.getCurrentCalendar().get(Calendar.HOUR_OF_DAY)) {
				hourIndex = i;
			}
		}
		for (int i = 0; i < 60; i++) {
			minuteList.add(AppUtils.getIdString(R.string.format_date_minute, i));
			if (i == DateUtils.getCurrentCalendar().get(Calendar.MINUTE)) {
				minuteIndex = i;
			}
		}
	}

	/**
	 * Receives the displayed label strings of the selected month-day, hour and minute.
	 */
	public interface OnSelectTimeListener {
		void onSelect(String monthDay, String hour, String minute);
	}
}
