/*
 * Shows temperature records through a horizontal strip holding every day of the current year in
 * blocks of seven cells per week, with the records of one selected day below it. init builds the
 * strip, scrolls it to the week holding today and asks the presenter for that week's days with
 * data; getDataList marks them and, on the first load, fetches the selected day's records, which
 * arrive in getTemperatureAccountByDate. After a drag or fling the strip snaps to a week start and
 * reloads that week through mHandler. Edit, delete and add results from TemperatureActivity either
 * patch the shown list or trigger those reloads.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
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
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TemperatureAccountBean;
import com.ralratro.app.growthpie.ui.adapter.AccountDateAdapter;
import com.ralratro.app.growthpie.ui.adapter.TemperatureAccountAdapter;
import com.ralratro.app.growthpie.ui.home.model.TemperatureModel;
import com.ralratro.app.growthpie.ui.home.presenter.TemperaturePresenter;
import com.ralratro.app.growthpie.ui.home.view.ITemperatureView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TemperatureAccountActivity extends BaseActivity<TemperatureModel, ITemperatureView, TemperaturePresenter> implements ITemperatureView {


    private TemperatureAccountAdapter accountAdapter;
    /**
     * One epoch-millisecond value per day of the year plus zero cells before and after; built once
     * by initDate and also the list passed to the date adapter.
     */
    private List<Long> dateList = new ArrayList<>();
    /**
     * Index into dateList of the day whose records are shown; set to today, or to 1 January when
     * today is not among the days.
     */
    private int dateSelectedIndex=0;
    /**
     * Horizontal pixels moved since the last snap; a nonzero value when the strip goes idle
     * triggers the next snap.
     */
    private int dateScrollDistance = 0;
    /**
     * Last scroll state the date strip reported; it decides whether onScrolled counts movement.
     */
    private int dateScrollStatus = RecyclerView.SCROLL_STATE_SETTLING;
    private BaseQuickRecyclerView dateRv;
    private LinearLayoutManager mDateLayoutManager;
    private TextView ageTv;
    private AccountDateAdapter dateAdapter;
    /**
     * False until the selected day's records have been requested after a week load; a new record
     * resets it so the next week result refetches them.
     */
    private boolean isInitAccount=false;
    // message.what carries the index into dateList of the week to load
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            // Runs on the main looper, so the presenter call happens on the UI thread whichever
            // thread posted the message.
            presenter.getTemperatureOnWeek(DateUtils.covertToYYYYMMDD(dateList.get(what)));
            return true;
        }
    });

    public static void open(Context context) {
        Intent intent = new Intent(context, TemperatureAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temperature_account;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            // Result TemperatureActivity.ACTION_EDIT comes back from editing a record. Action 0 is
            // an edit and action 1 is a deletion. A missing position arrives as -1.
            if(requestCode==TemperatureActivity.ACTION_EDIT&&data!=null){
                int position = data.getIntExtra("position", -1);
                int action = data.getIntExtra("action", 0);
                if(action==0){
                    TemperatureAccountBean.DataBean.ListBean item = data.getParcelableExtra("item");
                    String recordDate = item.getRecord_date();
                    // The edited record stays in the shown list only while its date still matches
                    // the selected day.
                    if(recordDate.equals(DateUtils.covertToYYYYMMDD(dateAdapter.getItem(dateAdapter.getDateSelectedIndex())))){
                        accountAdapter.setItem(position, item);
                    }else{
                        // The record moved to another day, so it is dropped here and the week is
                        // reloaded to refresh which days have data; isInitAccount stays true, so
                        // the day's records are not fetched again.
                        accountAdapter.remove(position);
                        if(accountAdapter.getItemCount()==0){
                            dateAdapter.deleteCurrentIsHasData();
                        }
                        mHandler.sendEmptyMessage(dateAdapter.getDateSelectedIndex());
                    }
                }else if(action==1){
                    // A deletion is patched locally only; no week reload follows.
                    accountAdapter.remove(position);
                    if(accountAdapter.getItemCount()==0){
                        dateAdapter.deleteCurrentIsHasData();
                    }
                }

            }else if(requestCode==TemperatureActivity.ACTION_NEW){
                // Clearing the flag makes the coming week result also refetch the selected day, so
                // the new record shows up.
                isInitAccount=false;
                mHandler.sendEmptyMessage(dateAdapter.getDateSelectedIndex());
            }
        }
    }

    @Override
    protected void init() {
        setMidTitle(R.string.statistics);
        initWeek();
        ageTv = findViewById(R.id.tv_temperature_account_age);
        dateRv = findViewById(R.id.rv_temperature_account_date);
        dateAdapter = new AccountDateAdapter();
        dateRv.setAdapter(dateAdapter);
        mDateLayoutManager = (LinearLayoutManager) dateRv.getLayoutManager();
        // The argument to Observable.just is evaluated here, so the whole strip is built on this
        // thread; only the adapter update is posted to the main thread, which runs after init
        // returns and accountAdapter is set.
        initDateAtThread();
        BaseQuickRecyclerView rv = findViewById(R.id.rv_temperature_account_empty_record);
        rv.setAdapter(accountAdapter = new TemperatureAccountAdapter());
        rv.setEmptyView(findViewById(R.id.tv_temperature_account_empty_record));
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Long>() {
            @Override
            public void onItemClick(View view, Long item, int position) {
                // Zero cells have no date and the selected day needs no reload, so both taps are
                // ignored.
                if (item == 0||position==dateAdapter.getDateSelectedIndex()) {
                    return;
                }
                // The dialog is closed in getTemperatureAccountByDate once the records arrive;
                // only the day's records load, and the week markers stay as they are.
                showLoadingDialog();
                dateAdapter.setDateSelectedIndex(position);
                dateSelectedIndex=position;
                presenter.getTemperatureAccountByDate(DateUtils.covertToYYYYMMDD(item));
            }
        });
        accountAdapter.setOnEditListener(new TemperatureAccountAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, TemperatureAccountBean.DataBean.ListBean listBean) {
                TemperatureActivity.open(TemperatureAccountActivity.this,position,listBean);
            }
        });
    }

    private void initDateAtThread() {
        Observable.just(initDate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> cacheList) throws Exception {
                        dateAdapter.update(cacheList);
                        dateAdapter.setDateSelectedIndex(dateSelectedIndex);
                        initDateScrollEffect();
                    }
                });
    }

    private void initWeek() {
        LinearLayout weekLl = findViewById(R.id.ll_temperature_account_week);
        // Each abbreviation goes to the next child of the week header in order, so the header
        // needs at least as many children as the array has entries; weekIndex only grows, so this
        // runs once.
        Observable.fromArray(AppUtils.getIdArray(R.array.week_abbreviate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ((TextView)weekLl.getChildAt(weekIndex)).setText(s);
                        weekIndex++;
                    }
                });

    }

    private int weekIndex=0;

    // Builds the days of the current year, padded with zero entries before the first week and after the last
    private List<Long> initDate() {
        Calendar calendar = DateUtils.getCurrentCalendar();
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long firstMillis = calendar.getTimeInMillis();
        // With a value of 4 from DateUtils, three zero cells precede 1 January, placing it at
        // index 3.
        int firstDayOfMonth = DateUtils.getFirstDayOfMonth(calendar.getTimeInMillis());
        int realIndex = firstDayOfMonth - 1;
        for (int i = 0; i < realIndex; i++) {
            dateList.add(0L);
        }
        // Defaults the selection to 1 January's index in case today is not reached below.
        dateSelectedIndex = dateList.size();
        for (int i = 0; i < 12; i++) {
            Calendar c = DateUtils.getCalendar(firstMillis);
            // Calendar.MONTH is zero-based, so the +1 gives a month number from 1 to 12 to
            // DateUtils.
            int dayCountOfMonth = DateUtils.getDayCountOfMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
            for (int j = 0; j < dayCountOfMonth; j++) {
                dateList.add(firstMillis);
                // Up to today, realIndex equals the index of the day just added, so today's index
                // becomes the selection; three zero cells and today on 3 January give index 5.
                if (DateUtils.isToday(new Date(firstMillis))) {
                    dateSelectedIndex = realIndex;
                } else {
                    realIndex++;
                }
                // Steps one calendar day, keeping the time of day across clock changes.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                firstMillis = calendar.getTimeInMillis();
            }
        }
        // Seven zero cells follow the last day; taps on them are ignored and getSundayIndex rounds
        // them down to a multiple of 7.
        for (int i = 0; i < 7; i++) {
            dateList.add(0L);
        }
        return dateList;
    }

    private void initDateScrollEffect() {
        // Starts the strip at the week holding the selected day and loads that week, whose result
        // in getDataList then fetches the day's records.
        int sundayIndex = getSundayIndex(dateSelectedIndex);
        dateRv.scrollToPosition(sundayIndex);
        presenter.getTemperatureOnWeek(DateUtils.covertToYYYYMMDD(dateList.get(sundayIndex)));
        dateRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                dateScrollStatus = newState;
                // Snaps only when the strip comes to rest after actually moving, so a settle with
                // no movement leaves it in place.
                if (Math.abs(dateScrollDistance) > 0 && dateScrollStatus == RecyclerView.SCROLL_STATE_IDLE) {
                    // If weeks start at multiples of 7, first visible 5 gives 7 and snaps forward
                    // to 7, while first visible 4 gives 6 and snaps back to 0.
                    int firstVisibleItemPosition = mDateLayoutManager.findFirstVisibleItemPosition() + 2;
                    int sundayIndex = getSundayIndex(firstVisibleItemPosition);
                    mDateLayoutManager.scrollToPositionWithOffset(sundayIndex, 0);
                    // The week load is posted through mHandler 100 ms later instead of being
                    // called directly.
                    mHandler.sendEmptyMessageDelayed(sundayIndex, 100);
                    // Resetting the distance keeps a later idle state without movement from
                    // snapping again.
                    dateScrollDistance = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only drag and fling movement counts; the snap jump is made while idle and so
                // adds nothing.
                if (dateScrollStatus == RecyclerView.SCROLL_STATE_DRAGGING || dateScrollStatus == RecyclerView.SCROLL_STATE_SETTLING) {
                    dateScrollDistance += Math.abs(dx);
                }

            }
        });

    }

    private int getSundayIndex(int index) {
        long time = dateList.get(index);
        // A padding cell has no date; weeks start at multiples of 7 in the strip.
        if (time == 0) {
            return index - index % 7;
        }
        // Otherwise the offset from DateUtils is subtracted; an offset of 3 turns index 10 into 7,
        // and zero or less leaves the index unchanged.
        int firstDayOfWeek = DateUtils.getFirstDayOfWeek(time);
        if (firstDayOfWeek > 0) {
            index -= firstDayOfWeek;
        }
        return index;
    }

    @Override
    public void getTemperatureAccountByDate(String pillowYearMonth, List<TemperatureAccountBean.DataBean.ListBean> data) {
        ageTv.setText(pillowYearMonth);
        // A null or empty result clears the list, so the previous day's records do not stay on
        // screen.
        if (data != null && data.size() > 0) {
            accountAdapter.update(data);
        } else {
            accountAdapter.clear();
        }
        // Closes the dialog a date tap opened; the initial load, which opened none, calls it too.
        closeLoadingDialog();
    }

    @Override
    public void getDataList(List<String> hasDataList) {
        // hasDataList tells the date adapter which days have records.
        dateAdapter.setDateIsHasDataList(hasDataList);
        // The first load, or the first after result TemperatureActivity.ACTION_NEW, also fetches
        // the records for the selected day.
        if(!isInitAccount){
            isInitAccount=true;
            presenter.getTemperatureAccountByDate(DateUtils.covertToYYYYMMDD(dateList.get(dateSelectedIndex)));
        }
    }

    @Override
    public ITemperatureView createView() {
        // The activity itself is the view the presenter reports back to.
        return this;
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void uploadImgSuccess(UploadBean data) {

    }

    @Override
    public void uploadImgFail(UploadBean error) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
