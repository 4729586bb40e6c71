/*
 * Shows the user's practice level as a snapping horizontal carousel of twelve cards, plus a level
 * icon, a progress bar and text. Every onResume asks the presenter for fresh data, and onSuccess
 * rebuilds the shared card list and centres the card for the current level band. The task button
 * opens a dialog whose buttons route task ids to other screens; some routes call the presenter
 * again, and those results come back through onSuccess, getTravelDestination or getTravelInfo. The
 * travel URL is built in getTravelInfo, replaced or cleared by ReceiveTravelRewardEvent, and read
 * by showTravelDialog. EventBus is registered in init and unregistered in onDestroy.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.MyPracticeBean;
import com.ralratro.app.growthpie.bean.PracticeTaskBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;
import com.ralratro.app.growthpie.dialog.PracticeTaskDialog;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.dialog.TravelDestinationDialog;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.event.ReceiveTravelRewardEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.MyPracticeAdapter;
import com.ralratro.app.growthpie.ui.adapter.PracticeTaskAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MyPracticePresenter;
import com.ralratro.app.growthpie.ui.home.view.IMyPracticeView;
import com.ralratro.app.growthpie.widget.EasyFlipView;
import com.ralratro.app.growthpie.widget.PracticeLevelProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的修行
 */
public class MyPracticeActivity extends BaseActivity<HomeModel, IMyPracticeView, MyPracticePresenter> implements IMyPracticeView {

    private ImageView mIvMyPracticeLevelIcon;
    private PracticeLevelProgress mMyPracticeLevelProgress;
    private BaseQuickRecyclerView mRvPracticeLevel;
    private MyPracticeAdapter practiceAdapter;
    /**
     * Card data shared by init, onSuccess and the item click listener; each entry is a
     * string-keyed map, and the same list object is cleared and refilled rather than replaced.
     */
    List<Map<String, Integer>> list = new ArrayList<>();
    /**
     * Stays null until getPropInfo stores a value; it is sent to HomeManualActivity and appended
     * to the travel URL as clothesId.
     */
    private String propInfo; // 道具id值
    /**
     * Stays -1 until a task button is pressed; the milestone result in onSuccess later reads it,
     * so it must be set before presenter.isDoneMilestone runs.
     */
    private int taskId = -1;
    /**
     * An empty or null value makes showTravelDialog ask the presenter for destinations instead of
     * opening the details page.
     */
    private String travelUrl; // 游学url地址
    /**
     * If this dialog is still showing in onDestroy, it is dismissed and the reference is dropped.
     */
    TravelDestinationDialog mTravelDestinationDialog;
    /**
     * Width of a carousel card, cached once measured; it stays 0 until a child view has been laid
     * out, so centring retries the measurement on each call until then.
     */
    int itemWidth = 0;

    /**
     * Starts this screen from any Context with an empty Intent; no extras are needed.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MyPracticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_practice;
    }

    @Override
    protected void init() {
        // Registration is needed for clearTravelTip to receive events and must match the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // 初始化Activity数据
        setMidTitle(R.string.my_practice);
        setRightText(R.string.rank_list);
        setRightTextColor(AppUtils.getIdColor(R.color.color333333));
        showRightText(true);
        // The right title text opens the practice ranking list.
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修行排行榜
                PracticeActivity.open(mContext);
            }
        });

        mIvMyPracticeLevelIcon = (ImageView) findViewById(R.id.iv_my_practice_level_icon);
        ImageView toTaskView = (ImageView) findViewById(R.id.iv_my_practice_to_task);
        ImageView hechengView = (ImageView) findViewById(R.id.iv_hecheng);
        mRvPracticeLevel = (BaseQuickRecyclerView) findViewById(R.id.rv_practice_level);
        // After a fling stops, the LinearSnapHelper settles the carousel so one card is aligned
        // instead of resting between two.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRvPracticeLevel);
        mMyPracticeLevelProgress = (PracticeLevelProgress) findViewById(R.id.my_practice_level_progress);
        // Zero stands in for a drawable id, so cards 0 and 11 get no image and act as spacers at
        // both ends of the carousel.
        Integer integer = 0;
        // Twelve placeholder cards are built before any data arrives: index 1 to 10 each get a
        // level-band image pair, and index 0 and 11 are the empty ends.
        for (int i = 0; i < 12; i++) {
            Map<String, Integer> map = new HashMap<>();
            if (i == 0) {
                map.put("level_image", integer);
                map.put("level_info_image", integer);
            } else if (i == 1) {
                map.put("level_image", R.drawable.practice_level_1_4);
                map.put("level_info_image", R.drawable.practice_level_info_1_4);
            } else if (i == 2) {
                map.put("level_image", R.drawable.practice_level_5_9);
                map.put("level_info_image", R.drawable.practice_level_info_5_9);
            } else if (i == 3) {
                map.put("level_image", R.drawable.practice_level_10_12);
                map.put("level_info_image", R.drawable.practice_level_info_10_12);
            } else if (i == 4) {
                map.put("level_image", R.drawable.practice_level_13_14);
                map.put("level_info_image", R.drawable.practice_level_info_13_14);
            } else if (i == 5) {
                map.put("level_image", R.drawable.practice_level_15);
                map.put("level_info_image", R.drawable.practice_level_info_15);
            } else if (i == 6) {
                map.put("level_image", R.drawable.practice_level_16);
                map.put("level_info_image", R.drawable.practice_level_info_16);
            } else if (i == 7) {
                map.put("level_image", R.drawable.practice_level_17);
                map.put("level_info_image", R.drawable.practice_level_info_17);
            } else if (i == 8) {
                map.put("level_image", R.drawable.practice_level_18);
                map.put("level_info_image", R.drawable.practice_level_info_18);
            } else if (i == 9) {
                map.put("level_image", R.drawable.practice_level_19);
                map.put("level_info_image", R.drawable.practice_level_info_19);
            } else if (i == 10) {
                map.put("level_image", R.drawable.practice_level_20);
                map.put("level_info_image", R.drawable.practice_level_info_20);
            } else {
                map.put("level_image", integer);
                map.put("level_info_image", integer);
            }

            list.add(map);
        }

        practiceAdapter = new MyPracticeAdapter();
        mRvPracticeLevel.setAdapter(practiceAdapter);
        // The carousel shows the placeholder cards at once; onSuccess later replaces them with the
        // same layout plus level, flip and next-value keys.
        practiceAdapter.update(list);

        toTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看修行任务
                presenter.getMyPracticeTaskList();
            }
        });

        hechengView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HeChengSkillActivity.open(mContext);
            }
        });

        // Keeps the carousel off the empty spacer cards: once scrolling stops on an end, it jumps
        // back to the nearest real card.
        mRvPracticeLevel.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvPracticeLevel.getLayoutManager();
                //判断当前是否据停止滚动状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 12 items, getItemCount() - 1 is 11; if spacer 11 is fully visible the
                    // carousel centres card 10, and if spacer 0 is fully visible it centres card
                    // 1.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 10);
                    } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 1);
                    }
                }
            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        // Returns a fully transparent status bar colour.
        return AppUtils.getIdColor(R.color.color00000000);
    }


    @Override
    public void onSuccess(Object data) {
        // Two payloads arrive here: MyPracticeBean from getMyPracticeData, and an Integer summary
        // id from the milestone check started in taskListJump.
        if (data instanceof MyPracticeBean) {
            MyPracticeBean bean = (MyPracticeBean) data;
            List<MyPracticeBean.DataBean.LevelListBean> levelList = bean.getData().getLevelList();
            // Rebuilds the twelve cards in place, with the same image mapping as init plus the
            // level, flip state and next-value keys.
            list.clear();
            for (int i = 0; i < 12; i++) {
                Map<String, Integer> map = new HashMap<>();
                map.put("level", i);
                // Every card starts face up with FlipState 0; the click listener unboxes this key,
                // so every map built here must have it.
                map.put("FlipState", 0);
                // Card i shows the next value of levelList entry i - 1. For example, card 1 reads
                // entry 0, card 0 gets -1, and with ten entries card 11 has index 10, which is out
                // of range, so it also gets -1.
                int nextIndex = i-1;
                if (nextIndex>=0 && nextIndex < levelList.size()) {
                    setNextValue(levelList, map, nextIndex);
                }else{
                    setNextValue(levelList, map, -1);
                }

                if (i == 0) {
                    map.put("level_image", 0);
                    map.put("level_info_image", 0);
                } else if (i == 1) {
                    map.put("level_image", R.drawable.practice_level_1_4);
                    map.put("level_info_image", R.drawable.practice_level_info_1_4);
                } else if (i == 2) {
                    map.put("level_image", R.drawable.practice_level_5_9);
                    map.put("level_info_image", R.drawable.practice_level_info_5_9);
                } else if (i == 3) {
                    map.put("level_image", R.drawable.practice_level_10_12);
                    map.put("level_info_image", R.drawable.practice_level_info_10_12);
                } else if (i == 4) {
                    map.put("level_image", R.drawable.practice_level_13_14);
                    map.put("level_info_image", R.drawable.practice_level_info_13_14);
                } else if (i == 5) {
                    map.put("level_image", R.drawable.practice_level_15);
                    map.put("level_info_image", R.drawable.practice_level_info_15);
                } else if (i == 6) {
                    map.put("level_image", R.drawable.practice_level_16);
                    map.put("level_info_image", R.drawable.practice_level_info_16);
                } else if (i == 7) {
                    map.put("level_image", R.drawable.practice_level_17);
                    map.put("level_info_image", R.drawable.practice_level_info_17);
                } else if (i == 8) {
                    map.put("level_image", R.drawable.practice_level_18);
                    map.put("level_info_image", R.drawable.practice_level_info_18);
                } else if (i == 9) {
                    map.put("level_image", R.drawable.practice_level_19);
                    map.put("level_info_image", R.drawable.practice_level_info_19);
                } else if (i == 10) {
                    map.put("level_image", R.drawable.practice_level_20);
                    map.put("level_info_image", R.drawable.practice_level_info_20);
                } else {
                    map.put("level_image", 0);
                    map.put("level_info_image", 0);
                }

                list.add(map);
            }
            practiceAdapter.update(list);
            // The listener is set only after the rebuilt maps hold FlipState. A click flips the
            // card's EasyFlipView over 700 ms, toggles FlipState between 0 and 1 so rebinding
            // keeps the shown side, and writes the map back at its position.
            practiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Map<String, Integer>>() {
                @Override
                public void onItemClick(View view, Map<String, Integer> data, int position) {
                    EasyFlipView mFlipView = (EasyFlipView) view.findViewById(R.id.ef_adapter_show);
                    mFlipView.setFlipDuration(700);
                    mFlipView.flipTheView();
                    if (data.get("FlipState") == 0) {
                        data.put("FlipState", 1);
                    } else {
                        data.put("FlipState", 0);
                    }
                    list.set(position,data);
                }
            });

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvPracticeLevel.getLayoutManager();
            // Maps the level to a card position and icon. For example, level 7 fails the <= 4 test
            // and passes <= 9, so card 2 is centred and marked current. Level 4 or below,
            // including 0, maps to card 1; a level above 20 matches no branch, so the icon,
            // position and current level stay as they were.
            int level = bean.getData().getLevel(); // 当前等级
            if (level <= 4) {
                // 1-4
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_1_4);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 1);
                practiceAdapter.setCurrentLevel(1);
            } else if (level <= 9) {
                // 5-9
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_5_9);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 2);
                practiceAdapter.setCurrentLevel(2);
            } else if (level <= 12) {
                // 10-12
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_10_12);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 3);
                practiceAdapter.setCurrentLevel(3);
            } else if (level <= 14) {
                // 13-14
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_13_14);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 4);
                practiceAdapter.setCurrentLevel(4);
            } else if (level == 15) {
                // 15
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_15);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 5);
                practiceAdapter.setCurrentLevel(5);
            } else if (level == 16) {
                // 16
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_16);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 6);
                practiceAdapter.setCurrentLevel(6);
            } else if (level == 17) {
                // 17
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_17);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 7);
                practiceAdapter.setCurrentLevel(7);
            } else if (level == 18) {
                // 18
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_18);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 8);
                practiceAdapter.setCurrentLevel(8);
            } else if (level == 19) {
                // 19
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_19);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 9);
                practiceAdapter.setCurrentLevel(9);
            } else if (level == 20) {
                // 20
                mIvMyPracticeLevelIcon.setImageResource(R.drawable.my_practice_level_20);
                setRvPracticeLevelPosition(mRvPracticeLevel, layoutManager, 10);
                practiceAdapter.setCurrentLevel(10);
            }
            // Redraws all cards so the card marked by setCurrentLevel shows its new state.
            practiceAdapter.notifyDataSetChanged();

            String cultivationIcon = bean.getData().getCultivationIcon(); // 等级图标URL
            // A non-empty remote icon URL replaces the local band drawable, which Glide uses as
            // the placeholder.
            if (!TextUtils.isEmpty(cultivationIcon)) {
                GlideUtils.loadWithActivity(cultivationIcon, this, R.drawable.my_practice_level_1_4, mIvMyPracticeLevelIcon); // 等级图标
            }
            int maxValue = bean.getData().getMaxValue(); // 升级所需要的经验值
            bean.getData().getMinValue();
            int cultivationValue = bean.getData().getCultivationValue(); // 当前修行值
            // Progress and both labels are updated only when the maximum is non-zero. For example,
            // max 500 and current 320 give a tip of 180 to the next level and the text 320/500.
            if (maxValue != 0) {
                mMyPracticeLevelProgress.setMax(maxValue);
                mMyPracticeLevelProgress.setProgress(cultivationValue);
                setText(R.id.tv_my_practice_level_tip, AppUtils.getIdString(R.string.distance_to_next_level, maxValue - cultivationValue));
                setText(R.id.tv_my_practice_level_progress, cultivationValue + "/" + maxValue);
            }
            setText(R.id.tv_my_practice_level_num, "" + level);
            // Shows a fallback string when the server gives no level name.
            setText(R.id.tv_my_practice_level_title, TextUtils.isEmpty(bean.getData().getCultivationName()) ? AppUtils.getIdString(R.string.had_no) : bean.getData().getCultivationName());
        } else if (data instanceof Integer) {
            Integer summaryId = (Integer) data;
            // Closes the loading dialog that taskListJump opened before the milestone check.
            closeLoadingDialog();
            // A positive summary id opens the archives page in type 1 with the id and the current
            // taskId; zero or a negative id shows a toast instead.
            if (summaryId > 0) {
                // 跳转里程碑测评
                Intent intent = new Intent(mContext, ArchivesPageActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("summaryId", summaryId);
                intent.putExtra("taskId", taskId);
                mContext.startActivity(intent);
            } else {
                ToastUtils.show(R.string.not_milestone_test_tip);
            }
        }
    }

    /**
     * A negative index stores itself, in practice -1, as a marker for "no next value"; any other
     * index must be within levelList, which onSuccess checks before calling.
     */
    private void setNextValue(List<MyPracticeBean.DataBean.LevelListBean> levelList, Map<String, Integer> map, int i) {
        if (i<0){
            map.put("level_next_value",i);
        }else{
            map.put("level_next_value", levelList.get(i).getNextValue());
        }

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Only the milestone check shows the loading dialog; a failed check closes it.
        closeLoadingDialog();
    }

    /**
     * 获取我的修行任务列表
     *
     * @param model    我的修行任务数据
     * @param listData 任务列表
     */
    @Override
    public void getPracticeTask(PracticeTaskBean model, List<PracticeTaskBean.DataBean> listData) {
        // Each call builds a new dialog. The button handler first stores the task id in the field,
        // because the milestone result in onSuccess reads it later.
        PracticeTaskDialog dialog = new PracticeTaskDialog();
        dialog.setButtonClick(new PracticeTaskAdapter.PracticeTaskAdapterButtonClick() {
            @Override
            public void buttonClick(int position, PracticeTaskBean.DataBean listBean) {
                taskId = listBean.getTaskId();
                dialog.dismiss();
                // Cases 75, 76, 77 and 83 return at once, while 90, 91 and the default break and
                // reach setPracticeTaskListData below; the dialog has already been dismissed in
                // every case.
                switch (taskId) {
                    case 75:
                        // 每天签到
                        SignInActivity.open(MyPracticeActivity.this,false);
                        return;
                    case 76:
                        // 记录宝宝发育成长
                        EventBus.getDefault().post(new BackHomePageEvent(0));
                        finish();
                        return;
                    case 77:
                        // 选择/修改宝宝形象
                        presenter.getHomeData();
                        return;
                    case 83:
                        Intent intent = new Intent();
                        intent.setClass(MyPracticeActivity.this, LittleHelperActivity.class);
                        intent.putExtra("taskId", taskId);
                        startActivity(intent);
                        return;
                    case 90:
                        // 打开首页，第三个导航
                        SpUtils.getInstance().put("IS_JUMP_FROM_TASK", taskId);
                        EventBus.getDefault().post(new BackHomePageEvent(2));
                        finish();
                        break;
                    case 91:
                        SpUtils.getInstance().put("IS_JUMP_FROM_TASK", taskId);
                        ParentingEducationActivity.open(MyPracticeActivity.this);
                        break;
                    default:
                        taskListJump(taskId);
                        break;
                }
                dialog.setPracticeTaskListData(listBean);
            }
        });
        // The list must be set before show so the dialog has its rows when it appears.
        dialog.setTaskList(listData); // 任务列表
        dialog.show();
    }

    private void taskListJump(int taskId) {
        // A STUID of -1 stops all routing below and shows a prompt whose confirm button opens
        // ModifyBabyActivity with argument 0.
        if(Constants.STUID==-1){
            TipSingleButtonNoTitleDialog dialog = new TipSingleButtonNoTitleDialog(R.string.tip_null_baby);
            dialog.setConfirmText(R.string.to_add);
            dialog.setOnConfirmClickListener(new TipSingleButtonNoTitleDialog.OnConfirmClickListener(){
                @Override
                public void confirm() {
                    ModifyBabyActivity.open(MyPracticeActivity.this, 0);
                }
            });
            dialog.show();
            return;
        }
        Intent intent = new Intent();
        // 3 = 未加入校园
        boolean isNullType = Constants.SCHOOLTYPE == 3;
        switch (taskId) {
            case 78:
                // Reads a preference flag, 0 when unset, and passes it to the manual screen
                // together with propInfo and the task id.
                int isAdvisoryPanel = SpUtils.getInstance().get("IS_ADVISORY_PANEL", 0);
                intent.setClass(this, HomeManualActivity.class);
                intent.putExtra("propInfo", propInfo);
                intent.putExtra("isAdvisoryPanel", isAdvisoryPanel);
                intent.putExtra("taskId", taskId);
                startActivity(intent);
                break;
            case 79:
                // 修行
                PracticeActivity.open(this);
                break;
            case 80:
                if (isNullType) {
                    ToastUtils.show(R.string.tip_not_join_campus);
                } else {
                    intent.setClass(this, ClassCircleViewActivity.class);
                    intent.putExtra("taskId", taskId);
                    startActivity(intent);
                }
                break;
            case 81:
            case 84:
                if (isNullType) {
                    ToastUtils.show(R.string.tip_not_join_campus);
                } else {
                    // Tasks 81 and 84 share the campus check and then split: 81 opens teacher
                    // contacts with the task id, and 84 opens the weekly recipes.
                    if (taskId == 81) {
                        intent.setClass(this, TeacherContactsActivity.class);
                        intent.putExtra("taskId", taskId);
                        startActivity(intent);
                    } else {
                        // 每周食谱
                        EveryWeekRecipesActivity.open(mContext);
                    }
                }
                break;
            case 82:
                if (isNullType) {
                    ToastUtils.show(R.string.tip_not_join_campus);
                } else {
                    // The loading dialog is closed either by the Integer branch of onSuccess or by
                    // onError.
                    showLoadingDialog();
                    presenter.isDoneMilestone(); // 判断是否做过测评
                }
                break;
            case 86:
                // 全面发展
                GrowthDevelopmentActivity.open(this);
                break;
            case 85:
                // 吃奶与食量
                open(FeedMilkActivity.class);
                break;
            case 87:
                // 体温
                TemperatureActivity.open(this);
                break;
            case 88:
                // 用药
                UseMedicineActivity.open(this);
                break;
            case 89:
                // 不适
                UncomfortableActivity.open(this);
                // A task id with no case here does nothing, and the prepared Intent is never
                // started.
                break;
        }
    }


    /**
     * 获取我的修行游学接口
     *
     * @param list 我的修行游学列表
     */
    @Override
    public void getTravelDestination(List<TravelDestinationBean.DataBean.ListBean> list) {
        new ArrayList<>(list);
        // Opens the travel map screen whatever the list contains.
        TravelMapActivity2.open(mContext);
    }

    /**
     * 获取有用的道具ID
     *
     * @param propInfo 道具ID
     */
    @Override
    public void getPropInfo(String propInfo) {
        // Stores the prop id so that later task jumps and travel URLs can use it.
        this.propInfo = propInfo;
    }

    /**
     * 拼接游学详情地址并打开游学
     */
    @Override
    public void getTravelInfo(HomeBean.DataBean.TravelInfoBean model) {
        model.getIsReceive();
        // With an empty host URL, travelUrl keeps its earlier value, which may be one set by
        // ReceiveTravelRewardEvent.
        if (!TextUtils.isEmpty(model.getHostUrl())) {
            // The record id is put into the %d through String.format. For example, host H, record
            // 12, token T, countdown 30 and prop P give
            // H?recordId=12&token=T&timeDown=30&clothesId=P.
            travelUrl = model.getHostUrl() + "?recordId=%d&token=" + SpUtils.getInstance().get("access_token", "");
            travelUrl = String.format(travelUrl, model.getRecordId());
            travelUrl = travelUrl + "&timeDown=" + model.getCountDown() + "&clothesId=" + propInfo;
        }
        showTravelDialog();
    }

    @Override
    public void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> data) {

    }

    /**
     * 获取第一个可见子view的宽
     */
    private int getItemViewWidth(BaseQuickRecyclerView rvPracticeLevel) {
        // Before layout there are no children, so this returns 0 and the caller keeps itemWidth at
        // 0.
        if (rvPracticeLevel.getChildCount() > 0) {
            return rvPracticeLevel.getChildAt(0).getWidth();
        }
        return 0;
    }

    /**
     * Scrolls the chosen card so its left edge sits at (screenWidth - itemWidth) / 2, which
     * centres it. For example, a screen width of 1080 and a card width of 600 give an offset of
     * 240; if the width is still 0, the offset is half the screen.
     */
    private void setRvPracticeLevelPosition(BaseQuickRecyclerView mRvPracticeLevel, LinearLayoutManager layoutManager, int position) {
        // RecyclerView滚动，设置固定的item显示图片
        if (itemWidth == 0) {
            itemWidth = getItemViewWidth(mRvPracticeLevel);
        }
        int screenWidth = AppUtils.getScreenWidth();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, (screenWidth - itemWidth) / 2);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the Activity goes away, and the EventBus subscription is
        // removed before the base class tears down.
        if (mTravelDestinationDialog != null) {
            if (mTravelDestinationDialog.isShowing()) {
                mTravelDestinationDialog.dismiss();
            }
            mTravelDestinationDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 打开游学详情，没有地址时获取游学目的地
     */
    private void showTravelDialog() {
        // A non-empty URL opens the travel details; otherwise the presenter fetches destinations
        // with argument 0, and the result reaches getTravelDestination.
        if (!TextUtils.isEmpty(travelUrl)) {
            TravelDetailsActivity.open(this, travelUrl);
        } else {
            presenter.getTravelDestination(0);
        }
    }


    @Override
    public IMyPracticeView createView() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the practice data on every resume, so the level and cards refresh when the user
        // returns from a task screen.
        presenter.getMyPracticeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearTravelTip(ReceiveTravelRewardEvent event) {
        // Type 1 takes the URL carried by the event; any other type clears it, so the next
        // showTravelDialog fetches destinations again.
        if (event.getType() == 1) {
            travelUrl = event.getUrl();
        } else {
            travelUrl = "";
        }
    }
}
