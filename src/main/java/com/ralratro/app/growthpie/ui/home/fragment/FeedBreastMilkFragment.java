/*
 * Records one breastfeeding entry, either by choosing values in dialogs or by running a stopwatch.
 * Every input path calls changeSaveStatus, which enables saving only once an action, start time,
 * end time and duration are all set. Stopwatch ticks arrive over EventBus as FeedRecordTimerEvent
 * while FeedRecordTimerService runs, and the stop handler turns the elapsed time into whole
 * minutes in the duration field. Saving passes the four values and the baby ids to the presenter,
 * and onSuccess shows the reward and may close the activity. The dialogs are built only in
 * onLazyLoad, so ticks that arrive earlier update the time fields but not the screen.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.dialog.FeedActionDialog;
import com.ralratro.app.growthpie.dialog.FeedBreastMilkDurationDialog;
import com.ralratro.app.growthpie.dialog.FeedBreastTimeSelectedDialog;
import com.ralratro.app.growthpie.event.FeedRecordTimerEvent;
import com.ralratro.app.growthpie.event.FeedRecordTimerStopEvent;
import com.ralratro.app.growthpie.service.FeedRecordTimerService;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.FeedMilkPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFeedMilkView;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBreastMilkFragment extends BaseFragment<BabyTaskModel, IFeedMilkView, FeedMilkPresenter> implements IFeedMilkView, IFeedRecordBaby {

    private TextView feedActionTv;

    private TextView startTimeTv;

    private TextView endTimeTv;

    private TextView durationTv;

    private LinearLayout startTimerLl; // 开始计时
    private TextView stopTimerTv; // 停止计时

    private TextView timeTv;

    private TextView saveTv;

    // 喂养行为
    private FeedActionDialog feedActionDialog;
    // 开始时间
    private FeedBreastTimeSelectedDialog startTimeDialog;
    // 结束时间
    private FeedBreastTimeSelectedDialog endTimeDialog;
    // 哺乳时长
    private FeedBreastMilkDurationDialog durationDialog;

    /**
     * Last elapsed time as split by timer(); the stop handler later rewrites minute into the total
     * number of minutes.
     */
    private long hour;
    private long minute;
    private long second;

    /**
     * Sent with every save; first read from the arguments in initWidget, then replaced whenever
     * getBaby is called.
     */
    private int studentId;
    private int schoolType;

    /**
     * Defaults isExitActivity to true, so a successful save finishes the host activity.
     */
    public static FeedBreastMilkFragment newInstance(int studentId, int schoolType) {
        return newInstance(studentId, schoolType, true);
    }

    /**
     * isExitActivity is read back in onSuccess; FeedMilkFragment passes false so its tabs stay
     * open after saving.
     */
    public static FeedBreastMilkFragment newInstance(int studentId, int schoolType, boolean isExitActivity) {
        Bundle bundle = new Bundle();
        bundle.putInt("studentId", studentId);
        bundle.putInt("schoolType", schoolType);
        bundle.putBoolean("isExitActivity", isExitActivity);
        FeedBreastMilkFragment fragment = new FeedBreastMilkFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not only while the view is shown, and
        // unregistered in onDestroy to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * event.getTime() is treated as seconds, and each "* 1000 / 1000" cancels out. For 3725: hour
     * = 1, minute = (3725 - 3600) / 60 = 2, second = 3725 - 3600 - 120 = 5, shown as "01:02:05".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timer(FeedRecordTimerEvent event) {
        hour = event.getTime() / 3600;
        minute = (event.getTime() - (hour * 3600 * 1000 / 1000)) / 60;
        second = event.getTime() - (hour * 3600 * 1000 / 1000) - (minute * 60 * 1000 / 1000);

        // Before onLazyLoad the dialog is null and changeSaveStatus would dereference it, so only
        // the fields are kept.
        if (feedActionDialog == null) {
            return;
        }

        timeTv.setText(String.format("%02d:%02d:%02d", hour, minute, second));
        changeSaveStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_breast_milk;
    }

    @Override
    public void initWidget() {
        // The arguments are read again whenever the view is built, which is why FeedMilkFragment
        // also writes new ids into them.
        studentId = getArguments().getInt("studentId");
        schoolType = getArguments().getInt("schoolType");

        feedActionTv = (TextView) findViewById(R.id.tv_feed_breast_milk_feed_action);
        startTimeTv = (TextView) findViewById(R.id.tv_feed_breast_milk_start_time);
        endTimeTv = (TextView) findViewById(R.id.tv_feed_breast_milk_end_time);
        durationTv = (TextView) findViewById(R.id.tv_feed_breast_milk_duration);
        startTimerLl = (LinearLayout) findViewById(R.id.ll_feed_breast_milk_timer);
        stopTimerTv = (TextView) findViewById(R.id.tv_feed_breast_milk_stop_chronograph);
        timeTv = (TextView) findViewById(R.id.tv_feed_breast_milk_time);
        saveTv = (TextView) findViewById(R.id.tv_feed_breast_milk_save);
    }

    @Override
    public void onLazyLoad() {
        // 喂养行为
        ViewUtils.setOnClickListener(((View) feedActionTv.getParent()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedActionDialog.setLastActionIndex(feedActionDialog.getLastActionIndex());
                feedActionDialog.show();
            }
        });

        // 开始时间
        ViewUtils.setOnClickListener(((View) startTimeTv.getParent()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimeDialog.show();
            }
        });

        // 结束时间
        ViewUtils.setOnClickListener(((View) endTimeTv.getParent()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimeDialog.show();
            }
        });

        // 喂养时长
        ViewUtils.setOnClickListener(((View) durationTv.getParent()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationDialog.show();
            }
        });

        // 喂养行为
        feedActionDialog = new FeedActionDialog(getContext());
        // The chosen action's text fills the row, and the save state is checked again.
        feedActionDialog.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedActionTv.setText(feedActionDialog.getActionString());
                changeSaveStatus();
            }
        });

        // 开始喂养计时
        ViewUtils.setOnClickListener(startTimerLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the end-time row and the four siblings after it in their shared parent.
                // The index > 0 guard skips this when the row is the first child, or when it is
                // not found and the index is -1.
                LinearLayout parentLl = (LinearLayout) FeedBreastMilkFragment.this.endTimeTv.getParent().getParent();
                int index = parentLl.indexOfChild((View) FeedBreastMilkFragment.this.endTimeTv.getParent());
                if (index > 0) {
                    for (int i = index; i <= index + 4; i++) {
                        ViewUtils.setVisible(parentLl.getChildAt(i), false);
                    }
                }

                ViewUtils.setVisible(startTimerLl, false);
                ViewUtils.setVisible(stopTimerTv, true);
                ViewUtils.setVisible(((View) timeTv.getParent()), true);

                // Shows zero until the service's first tick replaces it.
                timeTv.setText("00:00:00");

                // Starts the service only if it is not already running, so it is never started
                // twice.
                if (!AppUtils.isStartService(FeedRecordTimerService.class)) {
                    Intent intent = new Intent(FeedBreastMilkFragment.this.getContext(), FeedRecordTimerService.class);
                    FeedBreastMilkFragment.this.getContext().startService(intent);
                }
            }
        });

        // 停止喂养计时
        ViewUtils.setOnClickListener(stopTimerTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the stop event first and then stops the service.
                EventBus.getDefault().post(new FeedRecordTimerStopEvent());
                Intent intent = new Intent(FeedBreastMilkFragment.this.getContext(), FeedRecordTimerService.class);
                FeedBreastMilkFragment.this.getContext().stopService(intent);

                // Shows again the same five rows that the start handler hid.
                LinearLayout parentLl = (LinearLayout) FeedBreastMilkFragment.this.endTimeTv.getParent().getParent();
                int index = parentLl.indexOfChild((View) FeedBreastMilkFragment.this.endTimeTv.getParent());
                if (index > 0) {
                    for (int i = index; i <= index + 4; i++) {
                        ViewUtils.setVisible(parentLl.getChildAt(i), true);
                    }
                }

                ViewUtils.setVisible(startTimerLl, true);
                ViewUtils.setVisible(stopTimerTv, false);
                ViewUtils.setVisible(((View) timeTv.getParent()), false);
                timeTv.setText("00:00:00");

                // Folds hours into minutes and rounds at 30 seconds. For 1 h 2 min 35 s: 2 + 60 =
                // 62, then 35 ≥ 30 gives 63, shown as "63分钟". The next tick recomputes all three
                // fields from scratch.
                if (hour > 0) {
                    minute = minute + (hour * 60);
                }

                if (second >= 30) {
                    minute = minute + 1;
                }

                // 将计时换算成分钟
                durationTv.setText(String.format("%d分钟", minute));
                changeSaveStatus();
            }
        });

        // 保存按钮
        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // The dialog's index is zero-based, since changeSaveStatus treats -1 as nothing
                // chosen, so the presenter receives a value starting at 1. The duration is parsed
                // by stripping the "分钟" suffix, which needs the field to hold a bare number in
                // front of it.
                presenter.addFeedBreastMilk(studentId, schoolType, feedActionDialog.getActionIndex() + 1,
                        startTimeTv.getText().toString(), endTimeTv.getText().toString(),
                        Integer.parseInt(durationTv.getText().toString().replace("分钟", "")));
            }
        });

        startTimeDialog = new FeedBreastTimeSelectedDialog(getContext(), R.string.start_time);
        startTimeDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String date, String hour, String minute) {
                // The dialog returns text such as "3月7日", "8时" and "5分". The year is always the
                // current one, and the result is "<year>-03-07 08:05". Splitting on "月" and
                // parsing fails if the text is in any other form.
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String[] dates = date.split("月");
                int month = Integer.parseInt(dates[0]);
                int day = Integer.parseInt(dates[1].replace("日", ""));
                int hour2 = Integer.parseInt(hour.replace("时", ""));
                int minute2 = Integer.parseInt(minute.replace("分", ""));

                startTimeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour2, minute2));
                changeSaveStatus();
            }
        });

        // Parses end times the same way as start times, again using the current year.
        endTimeDialog = new FeedBreastTimeSelectedDialog(getContext(), R.string.end_time);
        endTimeDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String date, String hour, String minute) {
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                String[] dates = date.split("月");
                int month = Integer.parseInt(dates[0]);
                int day = Integer.parseInt(dates[1].replace("日", ""));
                int hour2 = Integer.parseInt(hour.replace("时", ""));
                int minute2 = Integer.parseInt(minute.replace("分", ""));

                endTimeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour2, minute2));
                changeSaveStatus();
            }
        });

        // The picked duration text is stored unchanged, and the save handler parses it later.
        durationDialog = new FeedBreastMilkDurationDialog(getContext());
        durationDialog.setOnSelectDurationListener(new FeedBreastMilkDurationDialog.OnSelectDurationListener() {
            @Override
            public void onSelect(String time) {
                durationTv.setText(time);
                changeSaveStatus();
            }
        });

        // Restores the timing layout when the service is already running as this view is built.
        // The hidden range here begins at the end-time row, like the click handlers.
        if (AppUtils.isStartService(FeedRecordTimerService.class)) {
            // Unlike the start handler, this leaves timeTv as it is; the next tick from the
            // running service fills it.
            LinearLayout parentLl = (LinearLayout) endTimeTv.getParent().getParent();
            int index = parentLl.indexOfChild((View) this.endTimeTv.getParent());
            if (index > 0) {
                for (int i = index; i <= index + 4; i++) {
                    ViewUtils.setVisible(parentLl.getChildAt(i), false);
                }
            }

            ViewUtils.setVisible(startTimerLl, false);
            ViewUtils.setVisible(stopTimerTv, true);
            ViewUtils.setVisible(((View) timeTv.getParent()), true);
        }
    }

    /**
     * Checks are chained, so a later check runs only if the earlier ones passed. The button is
     * enabled only when an action is chosen (index ≥ 0) and the start, end and duration texts are
     * all non-empty. Only emptiness is checked, not the order of the times. Colour, background and
     * the enabled flag are always changed together.
     */
    private void changeSaveStatus() {
        boolean isEnabled = this.feedActionDialog.getActionIndex() >= 0;
        if (isEnabled) {
            isEnabled = !TextUtils.isEmpty(startTimeTv.getText());
        }

        if (isEnabled) {
            isEnabled = !TextUtils.isEmpty(endTimeTv.getText());
        }

        if (isEnabled) {
            isEnabled = !TextUtils.isEmpty(durationTv.getText());
        }

        if (isEnabled) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }

        saveTv.setEnabled(isEnabled);
    }

    @Override
    public void uploadImgSuccess(UploadBean result) {

    }

    @Override
    public void uploadImgFail(UploadBean result) {

    }

    @Override
    public void getDataList(List<ComplementaryNameBean.DataBean> data) {

    }

    @Override
    public void onSuccess(Object data) {
        closeLoadingDialog();
        // The result is cast to SignInSuccessBean, and the toast appears only when a non-zero
        // reward value is added to the tip string.
        int cultivationValue = ((SignInSuccessBean) data).getData().getCultivationValue();
        if (cultivationValue != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
        }

        // Closes the activity only when this fragment was created as a standalone screen.
        if (getArguments().getBoolean("isExitActivity")) {
            getActivity().finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only hides the loading dialog; the entered values stay so the user can save again.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean data) {
        // Updates only the fields; the arguments still hold the old ids unless the caller rewrites
        // them, as FeedMilkFragment does.
        studentId = data.getId();
        schoolType = data.getSchool_type();
    }

    @Override
    public IFeedMilkView createView() {
        // This fragment serves as the presenter's view, so results return to onSuccess and onError
        // here.
        return this;
    }
}
