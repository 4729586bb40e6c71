/*
 * Shows a whole-year calendar strip for the current year plus the records of the selected day.
 * init fills the week header, then after one second builds the date list, scrolls to the week
 * holding today, and asks the presenter which days of that week have data. The first week
 * response, and the first one after an add, loads the selected day's records. A swipe snaps the
 * strip to a Sunday and requests that week's marks through mHandler, whose message what is a
 * dateList index. Results from UncomfortableActivity either patch the record list in place or
 * trigger a reload.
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
import com.ralratro.app.growthpie.bean.UncomfortableAccountBean;
import com.ralratro.app.growthpie.ui.adapter.AccountDateAdapter;
import com.ralratro.app.growthpie.ui.adapter.UncomfortableAccountAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyRecordModel;
import com.ralratro.app.growthpie.ui.home.presenter.UncomfortablePresenter;
import com.ralratro.app.growthpie.ui.home.view.IUncomfortableView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UncomfortableAccountActivity extends BaseActivity<BabyRecordModel, IUncomfortableView, UncomfortablePresenter>
        implements IUncomfortableView {
    private BaseQuickRecyclerView dateRv;
    private TextView ageTv;
    private AccountDateAdapter dateAdapter;
    private UncomfortableAccountAdapter accountAdapter;
    /**
     * Padding cells are 0; every other entry is a day's time in millis, so 0 checks separate
     * blanks from dates.
     */
    private List<Long> dateList = new ArrayList<>();
    private LinearLayoutManager mDateLayoutManager;

    /**
     * Index into dateList of the selected day; it starts as today's cell once initDate runs.
     */
    private int dateSelectedIndex = 0;
    /**
     * Horizontal distance moved during the current drag or fling; non-zero means a snap is due
     * when scrolling stops.
     */
    private int dateScrollDistance = 0;
    /**
     * Starting at SETTLING means movement before the first state callback is still counted.
     */
    private int dateScrollStatus = RecyclerView.SCROLL_STATE_SETTLING;

    /**
     * False means the next week response must also load the selected day's records.
     */
    private boolean isInitAccount = false;

    /**
     * 打开不舒服账户页面
     *
     * @param context 上下文
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, UncomfortableAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uncomfortable_account;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == UncomfortableActivity.ACTION_EDIT) { // 编辑
                // -1 is the default when no position came back, and it skips the update.
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    UncomfortableAccountBean.DataBean.ListBean item = data.getParcelableExtra("item");
                    // If the edited record still belongs to the selected day it is replaced in
                    // place; otherwise it has moved to another day and leaves this list.
                    if (item.getRecordDate().equals(DateUtils.covertToYYYYMMDD(dateList.get(dateSelectedIndex)))) {
                        accountAdapter.setItem(position, item);
                    } else {
                        accountAdapter.remove(position);
                        if (accountAdapter.getItemCount() == 0) {
                            // The last record of the day was removed, so the day loses its
                            // has-data mark.
                            dateAdapter.deleteCurrentIsHasData();
                        }
                        // Refreshes the week's marks for the selected date, since the record may
                        // now sit on another day of that week.
                        mHandler.sendEmptyMessage(dateAdapter.getDateSelectedIndex());
                    }
                }
            } else if (requestCode == UncomfortableActivity.ACTION_ADD) {
                // Reset so the week response below also reloads the day's records, picking up the
                // added one.
                isInitAccount = false;
                mHandler.sendEmptyMessageDelayed(dateAdapter.getDateSelectedIndex(), 100);
            }
        }
    }

    /**
     * Runs on the main looper. message.what carries a dateList index, and the week data is
     * requested for the date at that index.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int position = message.what;
            long date = dateList.get(position);
            presenter.getUncomfortableOnWeek(DateUtils.covertToYYYYMMDD(date));
            return true;
        }
    });

    @Override
    protected void init() {
        setMidTitle(R.string.statistics);
        initWeek();
        ageTv = findViewById(R.id.tv_uncomfortable_account_age);
        dateRv = findViewById(R.id.rv_uncomfortable_account_date);
        dateAdapter = new AccountDateAdapter();
        dateRv.setAdapter(dateAdapter);
        // The cast requires the strip to use a LinearLayoutManager or a subclass of it.
        mDateLayoutManager = (LinearLayoutManager) dateRv.getLayoutManager();
        // A posted Runnable runs as the message's own callback, so handleMessage is not called for
        // it. onDestroy removes it if the page closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDateAtThread();
            }
        }, 1000);
        BaseQuickRecyclerView accountRv = findViewById(R.id.rv_uncomfortable_account_empty_record);
        accountAdapter = new UncomfortableAccountAdapter();
        accountRv.setAdapter(accountAdapter);
        accountRv.setEmptyView(findViewById(R.id.tv_uncomfortable_account_empty_record));
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Long>() {
            @Override
            public void onItemClick(View view, Long data, int position) {
                // Padding cells (0) and taps on the already selected day are ignored. The loading
                // dialog opened here is closed in getUncomfortableData or onError.
                if (data != 0 && position != dateAdapter.getDateSelectedIndex()) {
                    showLoadingDialog();
                    dateAdapter.setDateSelectedIndex(position);
                    dateSelectedIndex = position;
                    presenter.getUncomfortableAccount(DateUtils.covertToYYYYMMDD(data));
                }
            }
        });
        accountAdapter.setOnEditListener(new UncomfortableAccountAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, UncomfortableAccountBean.DataBean.ListBean item) {
                UncomfortableActivity.open(UncomfortableAccountActivity.this, position, item);
            }
        });
    }

    private void initDateAtThread() {
        // Observable.just receives an already computed value, so initDate runs here on the thread
        // running the posted Runnable. The result is then handled on the main thread.
        Observable.just(initDate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Long>>() {
                    @Override
                    public void accept(List<Long> longs) throws Exception {
                        dateAdapter.update(longs);
                        // Applies the index initDate chose, today's cell or January 1 if today was
                        // not found.
                        dateAdapter.setDateSelectedIndex(dateSelectedIndex);
                        initDateScrollEffect();
                    }
                });
    }

    /**
     * 显示一周的星期
     */
    private int weekIndex = 0;

    private void initWeek() {
        final LinearLayout weekLl = findViewById(R.id.ll_uncomfortable_account_week);
        // Each abbreviation is emitted in order, and weekIndex picks the matching child. The
        // layout needs at least as many TextView children as the array has entries.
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

    /**
     * 初始化日期信息
     */
    private List<Long> initDate() {
        Calendar currentCalendar = DateUtils.getCurrentCalendar();
        // Moves to January 1 of the current year, keeping the current time of day.
        currentCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        long minDate = currentCalendar.getTimeInMillis();
        // This local shadows the field of the same name. It is both the count of blank cells
        // before January 1 and the running index of the next cell.
        int weekIndex = DateUtils.getFirstDayOfMonth(currentCalendar.getTimeInMillis()) - 1;
        // 填满前面的空白
        for (int i = 0; i < weekIndex; i++) {
            dateList.add(0l);
        }
        // Defaults the selection to the January 1 cell in case today never matches.
        dateSelectedIndex = dateList.size();
        // 填充数据
        for (int month = 0; month < 12; month++) {
            Calendar calendar = DateUtils.getCalendar(minDate);
            // The month count is one-based here, so the Calendar month is shifted by one.
            int dayCountOfMonth = DateUtils.getDayCountOfMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            int day = 0;
            while (day < dayCountOfMonth) {
                dateList.add(minDate);
                if (DateUtils.isToday(new Date(minDate))) {
                    // weekIndex is not advanced for today's cell, so dateSelectedIndex is set to
                    // today's own index.
                    dateSelectedIndex = weekIndex;
                } else {
                    weekIndex++;
                }
                // Steps one calendar day, keeping the time of day across clock changes.
                currentCalendar.add(Calendar.DAY_OF_MONTH, 1);
                minDate = currentCalendar.getTimeInMillis();
                day++;
            }
        }
        // 填满后面的空白
        for (int i = 0; i < 7; i++) {
            dateList.add(0l);
        }
        return dateList;
    }

    /**
     * 初始化日期选择的滚动效果
     */
    private void initDateScrollEffect() {
        // 滚动到当前选择日期所在周的星期日
        int sundayIndex = getSundayIndex(dateSelectedIndex);
        // Puts the selected week's Sunday at the start of the strip.
        dateRv.scrollToPosition(sundayIndex);
        // The first week request always uses the current time, not the selected index.
        presenter.getUncomfortableOnWeek(DateUtils.covertToYYYYMMDD(System.currentTimeMillis()));

        dateRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                dateScrollStatus = newState;
                // Snaps only after real movement has ended. The snap itself happens while idle, so
                // onScrolled does not count it and it does not retrigger.
                if (Math.abs(dateScrollDistance) > 0 && dateScrollStatus == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = mDateLayoutManager.findFirstVisibleItemPosition(); // 获取当前可见view的第一个
                    // Two cells past the first visible one is used to choose the week to snap to.
                    // Example: first visible 5 on padding gives index 7, and 7 - 7 % 7 = 7.
                    int sundayPosition = getSundayIndex(firstVisibleItemPosition + 2);
                    mDateLayoutManager.scrollToPositionWithOffset(sundayPosition, 0);
                    // Delayed so the week request is sent after the snap has been laid out; the
                    // message what is the Sunday's index.
                    mHandler.sendEmptyMessageDelayed(sundayPosition, 100);
                    dateScrollDistance = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only user drags and flings add distance; programmatic scrolls while idle are
                // ignored.
                if (dateScrollStatus == RecyclerView.SCROLL_STATE_SETTLING || dateScrollStatus == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dateScrollDistance += Math.abs(dx);
                }
            }
        });
    }

    /**
     * 获取星期日的index
     *
     * @param dateIndex 日期的index
     * @return 星期日的index
     */
    private int getSundayIndex(int dateIndex) {
        // mod is the cell's offset from Sunday. Index 12 with mod 3 gives 9, and mod 0 means the
        // cell is already a Sunday.
        // A padding cell has no date; weeks start at multiples of 7 in the strip.
        if (dateList.get(dateIndex) == 0) {
            return dateIndex - dateIndex % 7;
        }
        int mod = DateUtils.getFirstDayOfWeek(dateList.get(dateIndex));
        return mod > 0 ? dateIndex - mod : dateIndex;
    }

    @Override
    public void onError(Throwable e) {
        // Closes the dialog opened by a date click, so a failed request does not leave it showing.
        closeLoadingDialog();
    }

    @Override
    public void uploadImgSuccess(UploadBean data) {

    }

    @Override
    public void uploadImgFail(UploadBean data) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getUncomfortableOnWeek(List<String> data) {
        // The strings returned for the week mark which date cells show that they have records.
        dateAdapter.setDateIsHasDataList(data);
        // Only the first week response after start-up, or after an UncomfortableActivity.ACTION_ADD
        // result, loads the selected day's records.
        if (!isInitAccount) {
            isInitAccount = true;
            // Loads the day at dateSelectedIndex, which an edit or add leaves unchanged.
            presenter.getUncomfortableAccount(DateUtils.covertToYYYYMMDD(dateList.get(dateSelectedIndex)));
        }
    }

    @Override
    public void getUncomfortableData(String age, List<UncomfortableAccountBean.DataBean.ListBean> data) {
        // The adapter's empty view appears when this list is empty.
        accountAdapter.update(data);
        ageTv.setText(age);
        closeLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops pending week requests and the delayed initDateAtThread, so none reach the
        // presenter or views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
