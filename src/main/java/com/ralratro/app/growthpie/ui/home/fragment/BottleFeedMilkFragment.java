/*
 * Records one bottle feeding. The user picks a feeding time in a dialog and a milk amount on a
 * vertically scrolling scale, then saves both through the presenter. The scale list holds blank
 * placeholder entries around its values. markIndex is the shared pointer into that list: scroll
 * callbacks move it to the middle visible row, the idle state snaps the list so that row sits
 * centred, and the save click parses the value at that index. Results come back through onSuccess,
 * which may close the hosting activity, and getBaby can change the student the record is saved
 * for.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.dialog.FeedBreastTimeSelectedDialog;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.MarkAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.FeedMilkPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFeedMilkView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 喂奶记录-瓶喂-record
 *
 */
public class BottleFeedMilkFragment extends BaseFragment<BabyTaskModel, IFeedMilkView, FeedMilkPresenter> implements IFeedMilkView,IFeedRecordBaby {

    /**
     * Scale labels in display order; filled once by initCapacity and indexed by markIndex.
     */
    private List<String> capacityList = new ArrayList<>();
    private BaseQuickRecyclerView markRv;
    private TextView markTv;
    private TextView saveTv;
    private TextView timeTv;

    private MarkAdapter markAdapter;
    private LinearLayoutManager markManager;// rv管理者

    private int markIndex = -1;// 选择指针位置，-1代表非法值，即没有选择
    private int markScrollStatus = 0;// rv滑动状态
    private int markIndexHeight = 0;// 指针高度
    private int markListHeight = 0;// rv高度

    private FeedBreastTimeSelectedDialog timeSelectedDialog;
   //学生ID
    private int studentId;
    //幼儿园与小学的区别
    private int schoolType;

    /**
     * Defaults isExitActivity to true, so a successful save finishes the hosting activity.
     */
    public static BottleFeedMilkFragment newInstance(int studentId, int schoolType) {
        return newInstance(studentId, schoolType, true);
    }

    public static BottleFeedMilkFragment newInstance(int studentId, int schoolType, boolean isExitActivity) {
        Bundle args = new Bundle();
        args.putInt("studentId", studentId);
        args.putInt("schoolType", schoolType);
        args.putBoolean("isExitActivity", isExitActivity);
        BottleFeedMilkFragment fragment = new BottleFeedMilkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottle_feed_milk;
    }

    @Override
    public void initWidget() {
        timeTv = findViewById(R.id.tv_bottle_feed_milk_time);
        markTv = findViewById(R.id.tv_bottle_feed_milk_mark);
        saveTv = findViewById(R.id.tv_bottle_feed_milk_save);
        markRv = findViewById(R.id.rv_bottle_feed_milk_mark);
    }

    @Override
    public void onLazyLoad() {
        // Ids are read from the arguments here rather than at creation, so values written back by
        // getBaby before the lazy load are the ones used.
        studentId = getArguments().getInt("studentId");
        schoolType = getArguments().getInt("schoolType");

        markAdapter = new MarkAdapter();
        markRv.setAdapter(markAdapter);
        markManager = (LinearLayoutManager) markRv.getLayoutManager();
        markRv.setShowRefreshAnim(false);
        //点击时间父布局，弹出选择时间Dialog
        ViewUtils.setOnClickListener((View) timeTv.getParent(), view -> timeSelectedDialog.show());
        //点击保存按钮,请求接口
        ViewUtils.setOnClickListener(saveTv, view -> {
            // The amount sent is the scale label under the pointer, e.g. index 17 gives 150. The
            // time is whatever the time dialog last wrote into timeTv.
            showLoadingDialog();
            presenter.addBottleFeed(studentId, schoolType,
                    timeTv.getText().toString(), Integer.parseInt(capacityList.get(markIndex)));
        });

        //初始化刻度
        initCapacity();
        markAdapter.update(capacityList);

        // Posted so it runs after layout, when the list's measured height is known. The offset
        // then centres row markIndex, e.g. a 600 px list and a 40 px label give a top offset of
        // 280.
        markRv.post(new Runnable() {
            @Override
            public void run() {
                markListHeight = markRv.getMeasuredHeight();
                int topPadding = (markListHeight - markIndexHeight) / 2;// 指针需要在中间
                markManager.scrollToPositionWithOffset(markIndex, topPadding);
            }
        });
        //创建选择时间的Dialog
        timeSelectedDialog = new FeedBreastTimeSelectedDialog(getContext(), R.string.feed_milk_time);

        // Builds the record time from the dialog's labels and the current year. A date of 3月5日
        // splits on 月 into 3 and 5日, so with hour 8时 and minute 7分 the text becomes <current
        // year>-03-05 08:07.
        timeSelectedDialog.setOnSelectTimeListener((date, hour, minute) -> {
            int currentYear = DateUtils.getCurrentCalendar().get(Calendar.YEAR);

            String[] monthArray = date.split("月");
            int month = Integer.parseInt(monthArray[0]);
            int day = Integer.parseInt(monthArray[1].replace("日", ""));
            int hourN = Integer.parseInt(hour.replace("时", ""));
            int minuteN = Integer.parseInt(minute.replace("分", ""));

            timeTv.setText(String.format("%d-%02d-%02d %02d:%02d",
                    currentYear, month, day, hourN, minuteN));
            //设置保存button的状态
            changeSaveStatus();
        });

        initMarkScroll();
    }

    /**
     * Builds 30 entries: two blanks, 5, then 10 through 250 in steps of 10 (indices 3 to 27), then
     * two blanks. The value 10·k sits at index 2 + k, so 150 is index 17.
     */
    private void initCapacity() {
        capacityList.add("");// 占位，不显示刻度
        capacityList.add("");// 占位，不显示刻度
        capacityList.add("5");
        markIndex = 17;// 默认显示150ml
        for (int i = 1; i <= 25; i++) {
            capacityList.add(String.valueOf(i * 10));
        }
        capacityList.add("");// 占位，不显示刻度
        capacityList.add("");// 占位，不显示刻度

        markAdapter.setMarkIndex(markIndex);
        // The label is set directly to match the default index 17 rather than read from the list.
        markTv.setText(String.format("%s ml", "150"));

        // Pointer height is the text height of a 12sp label (descent minus ascent), used to centre
        // the pointer row in the list.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(AppUtils.getIdDimen(R.dimen.sp12));
        Paint.FontMetrics fm = paint.getFontMetrics();
        markIndexHeight = (int) (fm.descent - fm.ascent);
    }

    private void initMarkScroll() {
        markRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. When a drag or fling ends, the list
                // is snapped so the selected row is centred again.
                markScrollStatus = newState;
                if (markScrollStatus == 0) {
                    // 停止滑动时，rv定位
                    int topPadding = (markListHeight - markIndexHeight) / 2;// 指针需要在中间
                    markManager.scrollToPositionWithOffset(markIndex, topPadding);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (markScrollStatus == 0)// 代表自定位滑动，不处理滑动回调
                    return;

                // The selected row is the midpoint of the visible range, e.g. first visible 10 and
                // last visible 24 give 17, the 150 ml row.
                int firstItem = markManager.findFirstVisibleItemPosition();
                int lastItem = markManager.findLastVisibleItemPosition();
                int currentIndex = (firstItem + lastItem) / 2;
                final int finalLastIndex = markIndex;// 老指针位置
                markIndex = currentIndex;

                // Adapter updates are deferred with post, outside the scroll callback. Both the
                // old and the new row are redrawn, so only one of them shows the pointer.
                markRv.post(() -> {
                    markAdapter.setMarkIndex(markIndex);// Adapter通过markIndex判断是否绘制指针
                    markAdapter.notifyItemChanged(finalLastIndex);// 老指针取缔
                    markAdapter.notifyItemChanged(markIndex);
                });

                // 设置奶量
                markTv.setText(String.format("%s ml", capacityList.get(markIndex)));

            }
        });
    }

    /**
     * Save is enabled, and shown in its enabled style, only while timeTv has text, which it gets
     * when a time is picked in the dialog.
     */
    private void changeSaveStatus() {
        boolean isSave = !TextUtils.isEmpty(timeTv.getText());

        if (isSave) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }

        saveTv.setEnabled(isSave);
    }

    /**
     * Handles the save result from addBottleFeed. The cast expects a SignInSuccessBean, a toast
     * shows the added value only when it is non-zero, and the activity is finished when the
     * isExitActivity argument is true.
     */
    @Override
    public void onSuccess(Object object) {
        closeLoadingDialog();
        SignInSuccessBean bean = (SignInSuccessBean) object;
        //增加的游戏文化值
        int cultivationValue = bean.getData().getCultivationValue();
        if (cultivationValue != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
        }
        //退出页面
        if (getArguments().getBoolean("isExitActivity")) {
            getActivity().finish();
        }
    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {

    }

    @Override
    public void uploadImgFail(UploadBean baseBean) {

    }

    /**
     * Only hides the loading dialog; the chosen time and amount stay, so the user can press save
     * again.
     */
    @Override
    public void onError(Throwable throwable) {
        closeLoadingDialog();
    }

    @Override
    public IFeedMilkView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    /**
     * Switches the record to another child. The ids are also written into the arguments, so a
     * later onLazyLoad, which reads them from there, keeps these values.
     */
    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean infoBean) {
        studentId = infoBean.getId();
        schoolType = infoBean.getSchool_type();
        getArguments().putInt("studentId", studentId);
        getArguments().putInt("schoolType", schoolType);
    }

    @Override
    public void getDataList(List<ComplementaryNameBean.DataBean> dataBeans) {
    }
}
