/*
 * Shows one cell per day of the current year in a strip of week rows, and lists the growth records
 * for the selected day. init builds the strip with initDate, then initDateScrollEffect jumps to
 * the week holding today and asks the presenter which dates have records. That reply arrives in
 * getDate, which on its first call, or after an add, also requests the selected day's records;
 * those come back through getCount. Scrolling snaps to a row start and refreshes the markers
 * through mHandler, whose message code is an index into dateList. onActivityResult patches the
 * list after GrowthDevelopmentActivity edits, deletes or adds a record.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.AccountDateAdapter;
import com.ralratro.app.growthpie.ui.adapter.GrowthDevelopmentCountAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.GrowthDevelopmentCountPresenter;
import com.ralratro.app.growthpie.ui.home.view.IGrowthDevelopmentCountView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GrowthDevelopmentCountActivity extends BaseActivity<BabyTaskModel, IGrowthDevelopmentCountView, GrowthDevelopmentCountPresenter> implements IGrowthDevelopmentCountView {

    private TextView ageTv;
    private BaseQuickRecyclerView dateRv;
    private AccountDateAdapter dateAdapter;
    private GrowthDevelopmentCountAdapter mCountAdapter;

    /**
     * Millisecond timestamps, one per day, with 0 marking padding cells before January 1 and after
     * December 31; every index used here (selection, handler messages, scroll targets) is a
     * position in this list.
     */
    private List<Long> dateList = new ArrayList<>();
    private LinearLayoutManager mDateLayoutManager;
    /**
     * Index in dateList of the selected day; initDate sets it to today's cell and item clicks
     * update it, but scrolling never does.
     */
    private int dateSelectedIndex = 0;
    /**
     * Sum of dx while dragging or settling; any nonzero total lets the idle callback snap.
     */
    private int dateScrollDistance = 0;
    private int dateScrollStatus = RecyclerView.SCROLL_STATE_SETTLING;
    /**
     * False until getDate has sent the first record request; cleared on add so the next marker
     * reply reloads the list too.
     */
    private boolean isInitAccount = false;

    /**
     * Runs on the main looper; msg.what is a dateList index whose formatted date is sent to the
     * presenter to fetch which dates have records.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int index = msg.what;
            presenter.getGrowthDevelopmentCountDate(DateUtils.covertToYYYYMMDD(dateList.get(index)), Constants.STUID, Constants.SCHOOLTYPE);
            return true;
        }
    });

    public static void open(Context context) {
        Intent intent = new Intent(context, GrowthDevelopmentCountActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == GrowthDevelopmentActivity.ACTION_EDIT) {
                int position = data.getIntExtra("position", -1);
                // An action of 1, also the default when the extra is absent, means the record was
                // deleted; any other value means it was edited and is returned in the "item"
                // extra.
                int action = data.getIntExtra("action", 1);
                if (action == 1) {
                    mCountAdapter.remove(position);
                    // When the day's last record is removed, the day's has-data marker in the
                    // strip is cleared as well.
                    if(mCountAdapter.getItemCount()==0)
                        dateAdapter.deleteCurrentIsHasData();
                } else {
                    GrowthDevelopmentCountBean.DataBean.ListBean item = data.getParcelableExtra("item");
                    String record_date = item.getRecord_date();
                    long currentTime = dateAdapter.getItem(dateAdapter.getDateSelectedIndex());
                    // The edited row stays only if its record date still equals the selected day,
                    // compared as strings formatted by covertToYYYYMMDD; otherwise it moved to
                    // another day, so it is removed and the markers are refreshed.
                    if (record_date.equals(DateUtils.covertToYYYYMMDD(currentTime))) {
                        mCountAdapter.setItem(position, item);
                    } else {
                        mCountAdapter.remove(position);
                        if(mCountAdapter.getItemCount()==0)
                            dateAdapter.deleteCurrentIsHasData();
                        mHandler.sendEmptyMessage(dateAdapter.getDateSelectedIndex());
                    }
                }
            } else if (requestCode == GrowthDevelopmentActivity.ACTION_ADD) {
                // Clearing the flag makes the marker reply in getDate also reload the selected
                // day's list, so the new record appears.
                isInitAccount = false;
                mHandler.sendEmptyMessage(dateAdapter.getDateSelectedIndex());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_development_count;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.statistics);
        setRightImageResource(R.drawable.growth_development_count_chart);
        showRightImage(true);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrowthDevelopmentCountChartActivity.open(mContext);
            }
        });
        ageTv = findViewById(R.id.tv_growth_development_count_age);
        initWeek();
        dateRv = findViewById(R.id.rv_growth_development_count_date);
        dateAdapter = new AccountDateAdapter();
        dateRv.setAdapter(dateAdapter);
        // The cast expects the recycler view to already carry a LinearLayoutManager; the scroll
        // listener uses it to find the first visible cell and to snap.
        mDateLayoutManager = (LinearLayoutManager) dateRv.getLayoutManager();
        initDateAtThread();
        BaseQuickRecyclerView countRv = findViewById(R.id.rv_growth_development_count_empty_record);
        mCountAdapter = new GrowthDevelopmentCountAdapter();
        countRv.setAdapter(mCountAdapter);
        // The text view is shown whenever mCountAdapter has no items.
        countRv.setEmptyView(findViewById(R.id.tv_growth_development_count_empty_record));
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Long>() {
            @Override
            public void onItemClick(View v, Long value, int position) {
                // A value of 0 is a padding cell and an unchanged index is already shown, so both
                // are ignored; otherwise the list is cleared under a loading dialog that getCount
                // or onError closes.
                if (value != 0 && position != dateAdapter.getDateSelectedIndex()) {
                    showLoadingDialog();
                    mCountAdapter.clear();
                    dateAdapter.setDateSelectedIndex(position);
                    dateSelectedIndex = position;
                    presenter.getGrowthDevelopmentCount(DateUtils.covertToYYYYMMDD(value), Constants.STUID, Constants.SCHOOLTYPE);
                }
            }
        });
        mCountAdapter.setOnEditListener(new GrowthDevelopmentCountAdapter.OnEditListener() {
            @Override
            public void onEdit(GrowthDevelopmentCountBean.DataBean.ListBean item, int position) {
                GrowthDevelopmentActivity.open(GrowthDevelopmentCountActivity.this, position, item);
            }
        });
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    /**
     * Next child of the week row to fill; it only grows, so initWeek fills the row once.
     */
    private int weekIndex = 0;

    private void initWeek() {
        LinearLayout weekLl = findViewById(R.id.ll_growth_development_count_week);
        // Each abbreviation from the array resource is written to the next child of the week row,
        // so the resource order must match the row's children.
        Observable.fromArray(AppUtils.getIdArray(R.array.week_abbreviate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ((TextView) weekLl.getChildAt(weekIndex)).setText(s);
                        weekIndex++;
                    }
                });
    }

    private void initDateAtThread() {
        // initDate() runs right here on the calling thread as the argument to just; only the
        // delivery is scheduled, and the consumer runs later on the main thread.
        Observable.just(initDate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> longs) throws Exception {
                        dateAdapter.update(longs);
                        // The selection is set after the data update, then the scroll effect
                        // starts from today's index.
                        dateAdapter.setDateSelectedIndex(dateSelectedIndex);
                        initDateScrollEffect();
                    }
                });
    }

    private List<Long> initDate() {
        Calendar calendar = DateUtils.getCurrentCalendar();
        // Moves the calendar to January 1 of the current year.
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        long startTime = calendar.getTimeInMillis();
        // The leading zero cells number DateUtils.getFirstDayOfMonth minus one; a return of 3 adds
        // two zeros, so January 1 lands at index 2.
        int weekDayCount = DateUtils.getFirstDayOfMonth(calendar.getTimeInMillis());
        int pushIndex = weekDayCount - 1;
        for (int i = 0; i < pushIndex; i++) {
            dateList.add(0L);
        }
        // Defaults the selection to January 1 in case today is not met in the loop.
        dateSelectedIndex = dateList.size();

        //加入月份列表
        for (int i = 0; i < 12; i++) {
            // Month length is read from startTime, which the inner loop advances one day at a time
            // through calendar, so twelve passes run from January to December.
            Calendar startCalendar = DateUtils.getCalendar(startTime);
            int days = DateUtils.getDayCountOfMonth(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1);
            for (int j = 0; j < days; j++) {
                dateList.add(startTime);
                Date startDate = new Date(startTime);
                // Up to today pushIndex equals the current cell's index; with two leading zeros
                // and today as January 3 it goes 2, 3, 4, so dateSelectedIndex becomes 4.
                if (DateUtils.isToday(startDate)) {
                    dateSelectedIndex = pushIndex;
                } else {
                    pushIndex++;
                }
                calendar.add(Calendar.DATE, 1);
                startTime = calendar.getTimeInMillis();
            }
        }
        weekDayCount = 7;
        // Seven zero cells follow December 31.
        for (int i = 0; i < weekDayCount; i++) {
            dateList.add(0L);
        }
        return dateList;
    }

    private void initDateScrollEffect() {
        // Scrolls to the row start of today's week and requests the markers for that row-start
        // date; the reply then loads today's records through getDate.
        int sundayIndex = getSundayIndex(dateSelectedIndex);
        dateRv.scrollToPosition(sundayIndex);
        presenter.getGrowthDevelopmentCountDate(DateUtils.covertToYYYYMMDD(dateList.get(sundayIndex)), Constants.STUID, Constants.SCHOOLTYPE);
        dateRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                dateScrollStatus = newState;
                // Snaps only once scrolling is idle and some horizontal movement has been
                // recorded.
                if (Math.abs(dateScrollDistance) > 0 && dateScrollStatus == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItem = mDateLayoutManager.findFirstVisibleItemPosition();
                    // Two cells past the first visible one lies inside the leading row; within the
                    // first seven indices, padding zeros are skipped so the row start is taken
                    // from a real date.
                    int target = lastItem + 2;
                    while (target < 7 && dateList.get(target) == 0) target++;
                    int pos = getSundayIndex(target);
                    mDateLayoutManager.scrollToPositionWithOffset(pos, 0);
                    // After 100 ms the markers are requested for the row start, or for target when
                    // the row start is a padding cell.
                    mHandler.sendEmptyMessageDelayed(dateList.get(pos) == 0 ? target : pos,100);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dateScrollStatus == RecyclerView.SCROLL_STATE_DRAGGING || dateScrollStatus == RecyclerView.SCROLL_STATE_SETTLING) {
                    dateScrollDistance += dx;
                }
            }
        });
    }

    /**
     * Moves a position back by DateUtils.getFirstDayOfWeek of its date to the first cell of its
     * row; a result of 0 or less leaves it as is, and for example position 10 with a result of 3
     * gives 7.
     */
    private int getSundayIndex(int position) {
        int weekDays = DateUtils.getFirstDayOfWeek(dateList.get(position));
        if (weekDays > 0)
            position = position - weekDays;
        return position;
    }

    @Override
    public void getDate(List<String> data) {
        dateAdapter.setDateIsHasDataList(data);
        if (!isInitAccount) {
            isInitAccount = true;
            presenter.getGrowthDevelopmentCount(DateUtils.covertToYYYYMMDD(dateList.get(dateSelectedIndex)), Constants.STUID, Constants.SCHOOLTYPE);
        }
    }

    @Override
    public void getCount(String ageStr, List<GrowthDevelopmentCountBean.DataBean.ListBean> list) {
        ageTv.setText(ageStr);
        // A null or empty list clears the adapter, so the empty view shows; the loading dialog is
        // closed in both cases.
        if (list != null && list.size() > 0) {
            mCountAdapter.update(list);
        } else {
            mCountAdapter.clear();
        }
        closeLoadingDialog();
    }
}
