/*
 * A month calendar view that colours each day by attendance status. initDates builds each month
 * once into a sorted map from date key to DateBean, and dateMap caches that map under the millis
 * of the month's first day. The adapter shows the map's values in key order. The previous and next
 * buttons move current by one month, build that month if it is not cached, rebind the adapter and
 * notify the listener. setSignDate matches records against the current month on an io thread and
 * posts each changed position to a main-looper handler, which refreshes that one cell.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SignDateBean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class SignDate extends LinearLayout {

    /**
     * Keys are the millis of each visited month's first day, in ascending order. A revisited month
     * reuses its cached map, so statuses set earlier survive navigation.
     */
    private TreeMap<Long, TreeMap<String, DateBean>> dateMap = new TreeMap<Long, TreeMap<String, DateBean>>(
            new Comparator<Long>() {
                @Override
                public int compare(Long o1, Long o2) {
                    return o1.compareTo(o2);
                }
            });
    private SignDateAdapter signDateAdapter;
    private BaseQuickRecyclerView signDateRv;
    /**
     * Bound to the main looper so notifyItemChanged runs on the UI thread, even though positions
     * arrive from the io scheduler. msg.what carries the adapter position.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            signDateAdapter.notifyItemChanged(msg.what);
        }
    };

    /**
     * Always the first day of the shown month. It keeps the time of day taken at construction, so
     * stepping away and back yields the same key.
     */
    private long current;
    private Disposable mDisposable;
    private OnSwapMonthListener onSwapMonthListener;

    public SignDate(Context context) {
        this(context, null);
    }

    public SignDate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Calendar today = DateUtils.getCurrentCalendar();
        today.set(Calendar.DAY_OF_MONTH, 1);
        // Only the day of month is reset, so the key keeps the construction time of day.
        current = today.getTimeInMillis();
        init(context);
    }

    public void setSignDate(List<SignDateBean.DataBean> dataBeanList) {
        if (dataBeanList == null || dataBeanList.size() == 0) {
            return;
        }
        // 是否有正在执行的的Rx
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        // The map is taken once, at call time. If the month is swapped while the stream runs,
        // updates still land in the month that was current when the call began.
        final TreeMap<String, DateBean> monthMap = dateMap.get(current);
        mDisposable = Observable.fromIterable(dataBeanList)
                .observeOn(Schedulers.io())
                .map(new Function<SignDateBean.DataBean, Integer>() {
                    @Override
                    public Integer apply(SignDateBean.DataBean dataBean) throws Exception {
                        // Records whose date is outside the current month find no key and yield
                        // -1.
                        Set<String> set = monthMap.keySet();
                        // 在日历上如果有一样的 日期
                        if (set.contains(dataBean.getAttendance_date())) {
                            DateBean dateBean = monthMap.get(dataBean.getAttendance_date());
                            if (AppUtils.getIdString(R.string.sign_in).equals(dataBean.getType())) {
                                // 签到
                                dateBean.setStatus(1);
                            } else if (AppUtils.getIdString(R.string.arrive_late).equals(dataBean.getType())) {
                                // 迟到
                                dateBean.setStatus(0);
                            } else if (AppUtils.getIdString(R.string.not_sign_in).equals(dataBean.getType())
                                    || AppUtils.getIdString(R.string.absenteeism).equals(dataBean.getType())) {
                                // 没签到
                                // 旷工
                                dateBean.setStatus(2);
                            }
                            monthMap.put(dataBean.getAttendance_date(), dateBean);
                            // The key set and values() iterate in the same sorted order, so the
                            // key's index is the adapter position. For example, with two
                            // placeholder keys "0 0" and "0 1", the first day of the month is at
                            // position 2.
                            return Collections.binarySearch(new ArrayList<>(set), dataBean.getAttendance_date(),
                                    new Comparator<String>() {
                                        @Override
                                        public int compare(String o1, String o2) {
                                            return o1.compareTo(o2);
                                        }
                                    });
                        }
                        // -1 marks a record with no cell in this month; the subscriber ignores it.
                        return -1;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // on the io thread the stream can complete before subscribe() has returned it
                        if (mDisposable != null) mDisposable.dispose();
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) throws Exception {
                        if (position != -1) {
                            LogUtils.e(position);
                            // Each matched record refreshes one cell instead of rebinding the
                            // whole month.
                            mHandler.sendEmptyMessage(position);
                        }
                    }
                });
    }

    /**
     * The listener is called after current has moved, so getCurrentTime inside swapMonth already
     * returns the new month.
     */
    public void setOnSwapMonthListener(OnSwapMonthListener onSwapMonthListener) {
        this.onSwapMonthListener = onSwapMonthListener;
    }

    public long getCurrentTime() {
        return current;
    }

    private void init(Context context) {
        // The layout must supply the ids used below. It is inflated into this LinearLayout as its
        // parent.
        LayoutInflater.from(context).inflate(R.layout.sign_date, this);
        signDateRv = findViewById(R.id.rv_sign_date);
        signDateAdapter = new SignDateAdapter();
        signDateRv.setAdapter(signDateAdapter);

        final TextView dateTv = findViewById(R.id.tv_sign_date);
        dateTv.setText(DateUtils.convertToYYYYMM(current));
        // The first month must be built before dateMap.get(current) below, or that lookup returns
        // null.
        initDates(current);

        signDateAdapter.update(dateMap.get(current).values());

        ViewUtils.setOnClickListener(findViewById(R.id.iv_sign_date_last), new OnClickListener() {
            @Override
            public void onClick(View v) {
                addOneDay(-1);
                // Build only uncached months, so statuses applied by setSignDate are not wiped
                // when the user returns to a month.
                if (!dateMap.containsKey(current)) {
                    initDates(current);
                }
                signDateAdapter.update(dateMap.get(current).values());
                dateTv.setText(DateUtils.convertToYYYYMM(current));
                if (onSwapMonthListener != null) {
                    onSwapMonthListener.swapMonth();
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.iv_sign_date_next), new OnClickListener() {
            @Override
            public void onClick(View v) {
                addOneDay(1);
                if (!dateMap.containsKey(current)) {
                    initDates(current);
                }
                signDateAdapter.update(dateMap.get(current).values());
                dateTv.setText(DateUtils.convertToYYYYMM(current));
                if (onSwapMonthListener != null) {
                    onSwapMonthListener.swapMonth();
                }
            }
        });
    }

    /**
     * Builds one month as leading placeholders followed by one entry per day, and stores it in
     * dateMap under time.
     */
    private void initDates(long time) {
        TreeMap<String, DateBean> values = new TreeMap<String, DateBean>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        int firstDayOfMonth = DateUtils.getFirstDayOfMonth(time);
        int lastDayOfMonth;
        // Adds firstDayOfMonth - 1 blank cells with time 0. For a value of 3, the keys are "0 0"
        // and "0 1". They sort among themselves and are shown as empty cells.
        for (int i = 0; i < firstDayOfMonth - 1; i++) {
            DateBean dateBean = new DateBean(0, 0L);
            values.put("0 " + i, dateBean);
        }

        // 当前月份
        Calendar currentCalendar = DateUtils.getCurrentCalendar();
        currentCalendar.setTimeInMillis(time);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // lastDayOfMonth is the number of day entries created below, so the loop covers days 1
        // through lastDayOfMonth.
        lastDayOfMonth = DateUtils.getCurrentMonthLastDay(time);
        // 初始化
        for (int i = 0; i < lastDayOfMonth; i++) {
            // Day i is day i + 1 of the month, set on the calendar so days of other lengths keep their date.
            currentCalendar.set(Calendar.DAY_OF_MONTH, i + 1);
            DateBean dateBean = new DateBean(i + 1, currentCalendar.getTimeInMillis());
            // setSignDate finds a day by comparing attendance_date with this key as strings, so
            // both must use the same date format.
            values.put(DateUtils.covertToYYYYMMDD(currentCalendar.getTimeInMillis()), dateBean);
        }
        dateMap.put(time, values);
    }

    /**
     * Moves current by amount months. Calendar.add keeps day 1 and the time of day, so the result
     * is again a month key.
     */
    private void addOneDay(int amount) {
        Calendar calendar = DateUtils.getCalendar(current);
        calendar.add(Calendar.MONTH, amount);
        current = calendar.getTimeInMillis();
    }

    /**
     * Binds one DateBean per cell, in the order the month map's values are given to update.
     */
    class SignDateAdapter extends BaseQuickAdapter<DateBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_sign_date;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, DateBean dateBean, final int position) {
            TextView tvAdapterSignDate = holder.findViewById(R.id.tv_adapter_sign_date);
            // A time of 0 marks a leading placeholder, which is drawn blank with no background.
            if (dateBean.getTime() != 0) {
                holder.setText(R.id.tv_adapter_sign_date,
                        DateUtils.convertToPatter(dateBean.getTime(), "dd"))
                        .setTextColor(R.id.tv_adapter_sign_date, AppUtils.getIdColor(R.color.color333333));

                // Status -1 means no record was matched, so the plain text colour set above is
                // left as it is.
                if (dateBean.getStatus() != -1) {
                    if (dateBean.getStatus() == 0) {
                        // 迟到
                        tvAdapterSignDate.setBackgroundResource(R.drawable.shape_oval_d12020);
                        tvAdapterSignDate.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
                    } else if (dateBean.getStatus() == 1) {
                        // 正常
                        tvAdapterSignDate.setBackgroundResource(R.drawable.shape_oval_1fa62b);
                        tvAdapterSignDate.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
                    } else if (dateBean.getStatus() == 2) {
                        // 旷工
                        tvAdapterSignDate.setBackgroundResource(R.drawable.shape_oval_eda900);
                        tvAdapterSignDate.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
                    }
                }
            } else {
                holder.setText(R.id.tv_adapter_sign_date, "");
                tvAdapterSignDate.setBackground(null);
            }
        }
    }

    public interface OnSwapMonthListener {
        void swapMonth();
    }

    /**
     * One calendar cell. index is the day number (0 for placeholders), time is the day's millis,
     * and status is -1 with no record, 0 late, 1 signed in, or 2 not signed in or absent.
     */
    private class DateBean {
        private int index;
        private long time;
        // 0 -1 1 2
        private int status = -1;

        public DateBean(int index, long time) {
            this.index = index;
            this.time = time;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
