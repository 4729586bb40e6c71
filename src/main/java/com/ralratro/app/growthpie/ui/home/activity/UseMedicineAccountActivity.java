/*
 * Shows the current year as a scrollable row of day cells with a medicine-record list for the
 * selected day. Activity start builds the day list, fills the date adapter, scrolls to today's
 * week and asks the presenter which days of that week have records. That reply triggers one load
 * of the selected day's list. Swiping the dates snaps to a week start, and the main-thread handler
 * then requests that week's markers. Results from the edit screen patch the list in place or
 * trigger a refresh.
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
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.UseMedicineAccountBean;
import com.ralratro.app.growthpie.ui.adapter.AccountDateAdapter;
import com.ralratro.app.growthpie.ui.adapter.UseMedicineAccountAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyRecordModel;
import com.ralratro.app.growthpie.ui.home.presenter.UseMedicinePresenter;
import com.ralratro.app.growthpie.ui.home.view.IUseMedicineView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UseMedicineAccountActivity extends BaseActivity<BabyRecordModel, IUseMedicineView, UseMedicinePresenter> implements IUseMedicineView {

    private TextView ageTv;
    private BaseQuickRecyclerView dateRv;
    private LinearLayoutManager mDateLayoutManager;
    private AccountDateAdapter dateAdapter;
    private UseMedicineAccountAdapter medicineAccountAdapter;
    /**
     * Year's cells in display order: leading 0L padding, one start-of-day millis value per day,
     * then seven trailing 0L cells. A 0L entry always means a padding cell with no date.
     */
    private List<Long> dateList = new ArrayList<>();
    /**
     * Index into dateList of the selected day. It is today when today falls in the list, otherwise
     * the first real date.
     */
    private int dateSelectedIndex = 0;
    /**
     * Horizontal pixels accumulated by onScrolled while the list is dragging or settling.
     */
    private int dateScrollDistance = 0;
    /**
     * Starts as SETTLING, so dx reported before the first state change is still counted.
     */
    private int dateScrollStatus = RecyclerView.SCROLL_STATE_SETTLING;
    /**
     * Guards getMedicinalOnWeek so the day list is loaded only once per refresh. An ACTION_NEW
     * result resets it.
     */
    private boolean isInitAccount = false;

    /**
     * msg.what carries an index into dateList. The handler asks for the week data around that
     * cell's date, so only real-date indices may be posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int weekIndex = msg.what;
            presenter.getMedicinalOnWeek(DateUtils.covertToYYYYMMDD(dateList.get(weekIndex)));
            return true;
        }
    });

    public static void open(Context context){
        Intent intent = new Intent(context,UseMedicineAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // UseMedicineActivity.ACTION_EDIT: returned from editing a record, ACTION_NEW: returned
            // from adding a record
            if (requestCode == UseMedicineActivity.ACTION_EDIT && null != data) {
                int position = data.getIntExtra("position", -1);
                int action = data.getIntExtra("action", 0);
                // action 0: record edited, action 1: record deleted
                if (action == 0) {
                    UseMedicineAccountBean.DataBean.ListBean editItem = data.getParcelableExtra("item");
                    String editItemDay = editItem.getRecordDate();
                    String selectItemDay = DateUtils.covertToYYYYMMDD(dateAdapter.getItem(dateAdapter.getDateSelectedIndex()));
                    // If the record still belongs to the shown day, its row is replaced. Otherwise
                    // the record moved to another day and leaves this list.
                    if (editItemDay.equals(selectItemDay)) {
                        medicineAccountAdapter.setItem(position, editItem);
                    } else {
                        medicineAccountAdapter.remove(position);
                        // Clears the shown day's has-data marker once its last row is gone.
                        if (medicineAccountAdapter.getItemCount() == 0) {
                            dateAdapter.deleteCurrentIsHasData();
                        }
                        // Re-queries the week so the marker appears on the record's new day.
                        // isInitAccount stays true, so only the markers refresh.
                        mHandler.sendEmptyMessage(dateAdapter.getDateSelectedIndex());
                    }
                } else if (action == 1) {
                    medicineAccountAdapter.remove(position);
                    if (medicineAccountAdapter.getItemCount() == 0) {
                        dateAdapter.deleteCurrentIsHasData();
                    }
                }
            } else if (requestCode == UseMedicineActivity.ACTION_NEW) {
                // Clearing the flag makes the week reply also reload the selected day's list, so
                // the new record appears.
                isInitAccount = false;
                mHandler.sendEmptyMessage(dateAdapter.getDateSelectedIndex());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_medicine_account;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.statistics);

        initWeek();

        ageTv = (TextView) findViewById(R.id.tv_use_medicine_account_age);

        dateRv = (BaseQuickRecyclerView) findViewById(R.id.rv_use_medicine_account_date);
        dateAdapter = new AccountDateAdapter();
        dateRv.setAdapter(dateAdapter);
        mDateLayoutManager = (LinearLayoutManager) dateRv.getLayoutManager();

        // Must run after dateAdapter exists, because its subscriber fills that adapter.
        initDateAtThread();
        BaseQuickRecyclerView medicineAccountList = (BaseQuickRecyclerView) findViewById(R.id.rv_use_medicine_account_empty_record);
        medicineAccountAdapter = new UseMedicineAccountAdapter();
        medicineAccountList.setAdapter(medicineAccountAdapter);
        medicineAccountList.setEmptyView(findViewById(R.id.tv_use_medicine_account_empty_record));

        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Long>() {
            @Override
            public void onItemClick(View view, Long item, int position) {
                // Padding cells (0L) and the already selected cell are ignored. Only a real change
                // shows the loading dialog, which getMedicinalAccountByDate closes.
                if (item != 0 && position != dateAdapter.getDateSelectedIndex()) {
                    showLoadingDialog();
                    dateAdapter.setDateSelectedIndex(position);
                    dateSelectedIndex = position;
                    presenter.getMedicinalAccountByDate(DateUtils.covertToYYYYMMDD(item));
                }
            }
        });

        medicineAccountAdapter.setOnEditListener(new UseMedicineAccountAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, UseMedicineAccountBean.DataBean.ListBean item) {
                UseMedicineActivity.open(UseMedicineAccountActivity.this,position,item, UseMedicineActivity.ACTION_EDIT);
            }
        });
    }

    private void initDateAtThread() {
        // Observable.just takes an already computed value, so initDate runs on the calling thread
        // and only the subscriber is delivered on the main thread.
        Observable.just(initDate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> longList) throws Exception {
                        dateAdapter.update(longList);
                        dateAdapter.setDateSelectedIndex(dateSelectedIndex);
                        initDateScrollEffect();
                    }
                });
    }

    private void initWeek(){
        final LinearLayout weekLl = (LinearLayout) findViewById(R.id.ll_use_medicine_account_week);
        // Each emitted label goes to the next child of the week header, in array order, advancing
        // weekIndex.
        Observable.fromArray(AppUtils.getIdArray(R.array.week_abbreviate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String week) throws Exception {
                        TextView textView = (TextView) weekLl.getChildAt(weekIndex);
                        textView.setText(week);
                        weekIndex++;
                    }
                });
    }

    /**
     * Cursor for initWeek into the week header's children.
     */
    private int weekIndex = 0;

    private List<Long> initDate() {
        Calendar month = DateUtils.getCurrentCalendar();
        // Moves to 1 January of the current year; the twelve-month loop below then covers exactly
        // that year.
        month.set(Calendar.MONTH, 0);
        month.set(Calendar.DAY_OF_MONTH, 1);
        long currentDay = month.getTimeInMillis();
        int day = 0;
        int firstDayOfWeek = DateUtils.getFirstDayOfMonth(month.getTimeInMillis());
        // Pads the front with firstDayOfWeek - 1 empty cells, so 1 January lands in its weekday
        // column. For example, a value of 4 gives three 0L cells and 1 January at index 3.
        for (int i = 0; i < firstDayOfWeek - 1; i++) {
            dateList.add(0L);
            day++;
        }
        // Defaults the selection to the first real date in case today is never matched.
        dateSelectedIndex = dateList.size();
        for (int i = 0; i < 12; i++) {
            // Reads year and month from the day being added, so each month's day count comes from
            // its own calendar month.
            Calendar cur = DateUtils.getCalendar(currentDay);
            int dayCountOfMonth = DateUtils.getDayCountOfMonth(cur.get(Calendar.YEAR), cur.get(Calendar.MONTH) + 1);
            for (int j = 0; j < dayCountOfMonth; j++) {
                dateList.add(currentDay);
                if (DateUtils.isToday(new Date(currentDay))) {
                    dateSelectedIndex = day;
                }
                day++;
                // Steps one calendar day, keeping the time of day across clock changes.
                month.add(Calendar.DAY_OF_MONTH, 1);
                currentDay = month.getTimeInMillis();
            }
        }
        // pad the end with a full week of empty cells
        for (int i = 0; i < 7; i++) {
            dateList.add(0L);
        }
        return dateList;
    }

    private void initDateScrollEffect() {
        // Starts the view at the week row holding the selected day, then asks for today's week
        // markers. The reply to that request triggers the first day-list load.
        int scrollIndex = getSundayIndex(dateSelectedIndex);
        dateRv.scrollToPosition(scrollIndex);
        presenter.getMedicinalOnWeek(DateUtils.covertToYYYYMMDD(System.currentTimeMillis()));
        dateRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                dateScrollStatus = newState;
                // Snaps only after the list stops and only if the user actually scrolled.
                if (Math.abs(dateScrollDistance) > 0 && dateScrollStatus == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = mDateLayoutManager.findFirstVisibleItemPosition();
                    // Looks two cells past the first visible one, so a mostly hidden leading week
                    // is skipped. For example, with first = 13 at the end of the row 7..13, cell
                    // 15 picks the week starting at 14.
                    int nextWeek = getSundayIndex(first + 2);
                    mDateLayoutManager.scrollToPositionWithOffset(nextWeek, 0);
                    // Delays the week request by 100 ms, after the snap has been applied.
                    mHandler.sendEmptyMessageDelayed(nextWeek,100);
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
     * Returns the index of the first cell in the week row holding the given cell.
     */
    private int getSundayIndex(final int currentSelectedIndex){
        // A padding cell holds no date; rows of 7 start at multiples of 7 in the grid.
        if (dateList.get(currentSelectedIndex) == 0L) {
            return currentSelectedIndex - currentSelectedIndex % 7;
        }
        // Real dates step back by the offset DateUtils.getFirstDayOfWeek gives for that date. For
        // example, index 10 with offset 3 returns 7, and an offset of 0 keeps the index.
        int firstDayOfWeek = DateUtils.getFirstDayOfWeek(dateList.get(currentSelectedIndex));
        return firstDayOfWeek > 0 ? currentSelectedIndex - firstDayOfWeek : currentSelectedIndex;
    }

    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMedicinalOnWeek(List<String> dayList) {
        // dayList holds yyyyMMdd strings of the days in the queried week that have records. The
        // adapter marks those cells.
        dateAdapter.setDateIsHasDataList(dayList);
        if (!isInitAccount) {
            isInitAccount = true;
            presenter.getMedicinalAccountByDate(DateUtils.covertToYYYYMMDD(dateList.get(dateSelectedIndex)));
        }
    }

    @Override
    public void getMedicinalAccountByDate(String date, List<UseMedicineAccountBean.DataBean.ListBean> dataList) {
        // The header text shows the queried date string, not an age.
        ageTv.setText(date);
        medicineAccountAdapter.update(dataList);
        closeLoadingDialog();
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {

    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {

    }
}
