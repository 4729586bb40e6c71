/*
 * Shows a bottom sheet with two swipeable pages of tasks: daily tasks on page 0 and achievement
 * tasks on page 1, each list bound by its own adapter. A caller fills the lists through
 * setTaskList and sets the tab badges through setTaskCount. It patches single rows through
 * updateDailyTask and updateAchievementTask, and every confirm button reports the tapped task to
 * the OnConfirmClickListener. menuIndex tracks the chosen tab and decides which badge
 * reduceTaskCount lowers. initView must have run before the list, count and column setters,
 * because they use the adapters and views it creates.
 */
package com.ralratro.app.growthpie.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.App;
import com.ralratro.app.common.adapter.BaseViewPagerAdapter;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeTaskBean.DataBean.AchievementTaskBean;
import com.ralratro.app.growthpie.bean.HomeTaskBean.DataBean.BabyTaskBean;
import com.ralratro.app.growthpie.bean.HomeTaskBean.DataBean.DailyTasksBean;
import com.ralratro.app.growthpie.utils.TalentUtils;
import com.ralratro.app.growthpie.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class HomeTaskDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives confirm taps from the task rows; while it is null, taps do nothing.
     */
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Copies of the last lists given to setTaskList, kept in the same order as the adapters' rows
     * so the update methods can remove the same index from both.
     */
    private List<DailyTasksBean> daysTaskList = new ArrayList<>();
    private List<AchievementTaskBean> achievementTaskList = new ArrayList<>();

    private View dailyBgView;
    private TextView dailyTv;
    private TextView dailyCountTv;
    private View achievementBgView;
    private TextView achievementTv;
    private TextView achievementCountTv;
    private ScrollViewPager containerVp;

    /**
     * 0 for the daily tab, 1 for the achievement tab, matching the pager's page index.
     */
    private int menuIndex = 0;
    private DailyAdapter dailyAdapter;
    private AchievementAdapter achievementAdapter;
    /**
     * Badge counts stored by setTaskCount or lowered by reduceTaskCount; getTaskCount returns
     * their sum.
     */
    private int dailyCount = 0;
    private int achievementCount = 0;
    private TalentUtils mTalentUtils;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Each list is copied and pushed to its adapter only when it differs element by element from
     * the held copy, so passing the same data again does not rebind the rows.
     */
    public void setTaskList(List<DailyTasksBean> daysTaskList, List<AchievementTaskBean> achievementTaskList, List<BabyTaskBean> specialTaskList) {
        // 日常任务
        if (!elementsEqual(this.daysTaskList.iterator(), daysTaskList.iterator())) {
            // The held list is refilled in place rather than replaced by the caller's list.
            this.daysTaskList.clear();
            this.daysTaskList.addAll(daysTaskList);
            dailyAdapter.update(this.daysTaskList);
        }

        // 成就任务
        if (!elementsEqual(this.achievementTaskList.iterator(), achievementTaskList.iterator())) {
            this.achievementTaskList.clear();
            this.achievementTaskList.addAll(achievementTaskList);
            achievementAdapter.update(this.achievementTaskList);
        }
    }

    /**
     * Sum of both badge counts, e.g. 3 daily and 2 achievement tasks give 5.
     */
    public int getTaskCount() {
        return dailyCount + achievementCount;
    }

    /**
     * 当前页面的任务数量-1
     */
    public void reduceTaskCount() {
        int sel = getCurrentTaskColumn();
        if (sel == 0) {
            dailyCount--;
        } else if (sel == 1) {
            achievementCount--;
        }
        // 更新小红点
        setTaskCount(dailyCount, achievementCount);
    }

    /**
     * Stores both counts and shows each badge only when its count is above zero; counts over 99
     * display as "99+", so 120 shows "99+" while 99 shows "99".
     */
    public void setTaskCount(int dailyCount, int achievementCount) {
        this.dailyCount = dailyCount;
        this.achievementCount = achievementCount;
        if (dailyCount > 0) {
            ViewUtils.setVisible(dailyCountTv, true);
            dailyCountTv.setText(dailyCount > 99 ? "99+" : String.valueOf(dailyCount));
        } else {
            ViewUtils.setVisible(dailyCountTv, false);
        }
        if (achievementCount > 0) {
            ViewUtils.setVisible(achievementCountTv, true);
            achievementCountTv.setText(achievementCount > 99 ? "99+" : String.valueOf(achievementCount));
        } else {
            ViewUtils.setVisible(achievementCountTv, false);
        }
    }

    /**
     * Switches pages without animation, and only when the index differs from menuIndex; the page
     * listener then restyles the tabs.
     */
    public void setCurrentTaskColumn(int index) {
        if (this.menuIndex != index) {
            this.menuIndex = index;
            containerVp.setCurrentItem(index, false);
        }
    }

    public int getCurrentTaskColumn() {
        return menuIndex;
    }

    // 更新日常任务
    public void updateDailyTask(int taskId, int completeState) {
        for (int i = 0; i < dailyAdapter.getItemCount(); i++) {
            DailyTasksBean task = dailyAdapter.getItem(i);
            if (task.getTaskId() != taskId) continue;
            if (task.getIsDo() != completeState) {
                task.setIsDo(completeState);// 1 已完成 2 领取奖励
                if (completeState == 2) {
                    task.setTaskStatus(AppUtils.getIdString(R.string.already_finish));
                }
                // Remove then add moves the task to the bottom, e.g. a match at index 0 of 3 rows
                // ends at index 2.
                dailyAdapter.remove(i);
                dailyAdapter.add(task);
                daysTaskList.remove(i);
                daysTaskList.add(task);
            }
            // Only the first row with taskId is handled, whether or not its state changed.
            break;
        }
    }

    // 更新成就任务
    public void updateAchievementTask(int taskId, int completeState, int taskId2, long experience, int talent, long current, long maxValue, String taskName) {
        for (int i = 0; i < achievementAdapter.getItemCount(); i++) {
            AchievementTaskBean task = achievementAdapter.getItem(i);
            if (task.getTaskId() != taskId) continue;
            task.setIsDo(completeState);
            task.setTaskId(taskId2);
            if (talent > 0) {
                task.setTalent(talent);
            }
            if (maxValue > 0) {
                task.setMax_value(maxValue);
            }
            if (current > 0) {
                task.setCurrent(current);
            }
            if (experience > 0) {
                task.setTaskRewardExperience(experience);
            }
            if (!TextUtils.isEmpty(taskName)) {
                task.setTaskName(taskName);
            }
            achievementAdapter.remove(i);
            achievementAdapter.add(task);
            achievementTaskList.remove(i);
            achievementTaskList.add(task);
            break;
        }
    }

    /**
     * Steps both iterators together and compares each pair with Objects.equals, so null elements
     * compare without error. The lists count as equal only if they also end together, e.g. [a, b]
     * against [a, b, c] fails on the final hasNext check.
     */
    private boolean elementsEqual(Iterator<?> oldList, Iterator<?> newList) {
        while (oldList.hasNext()) {
            if (!newList.hasNext()) return false;
            if (!Objects.equals(oldList.next(), newList.next()))
                return false;
        }
        return !newList.hasNext();
    }

    @Override
    public int getDialogHeight() {
        // Half the screen height plus the dp150 dimension in pixels, e.g. a 2000-pixel screen
        // gives 1000 plus that dimension.
        return AppUtils.getScreenHeight() / 2 + AppUtils.getIdDimenOfPx(R.dimen.dp150);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Built from the activity that is on top when the view is set up; the achievement rows use
        // it to draw talent icons.
        mTalentUtils = TalentUtils.newInstance(App.getInstance().getTopActivity());
        List<View> viewList = new ArrayList<>();
        dailyBgView = findViewById(R.id.view_dialog_home_task_menu_daily);
        dailyTv = findViewById(R.id.tv_dialog_home_task_menu_daily);
        dailyCountTv = findViewById(R.id.tv_dialog_home_task_menu_daily_count);
        achievementBgView = findViewById(R.id.view_dialog_home_task_menu_achievement);
        achievementTv = findViewById(R.id.tv_dialog_home_task_menu_achievement);
        achievementCountTv = findViewById(R.id.tv_dialog_home_task_menu_achievement_count);
        containerVp = findViewById(R.id.vp_dialog_home_task_container);

        // Both pages inflate the same list layout, with page 0 getting the daily adapter and page
        // 1 the achievement adapter, matching the menuIndex values.
        View pager1View = ViewGroup.inflate(getContext(), R.layout.adapter_dialog_home_task_content, null);
        BaseQuickRecyclerView pager1Rv = pager1View.findViewById(R.id.rv_home_task_dialog_list);
        pager1Rv.setAdapter(dailyAdapter = new DailyAdapter());
        viewList.add(pager1View);

        View pager2View = ViewGroup.inflate(getContext(), R.layout.adapter_dialog_home_task_content, null);
        BaseQuickRecyclerView pager2Rv = pager2View.findViewById(R.id.rv_home_task_dialog_list);
        pager2Rv.setAdapter(achievementAdapter = new AchievementAdapter());
        viewList.add(pager2View);

        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(viewList);
        containerVp.setAdapter(baseViewPagerAdapter);
        containerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Highlights the tab of the selected page by showing its background and giving its
            // label the highlight color, while the other tab's background is hidden and its label
            // turns white.
            @Override
            public void onPageSelected(int i) {
                ViewUtils.setVisible(dailyBgView, i == 0);
                ViewUtils.setVisible(achievementBgView, i == 1);
                dailyTv.setTextColor(i == 0 ? AppUtils.getIdColor(R.color.colorEDA900) : AppUtils.getIdColor(R.color.colorFFFFFF));
                achievementTv.setTextColor(i == 1 ? AppUtils.getIdColor(R.color.colorEDA900) : AppUtils.getIdColor(R.color.colorFFFFFF));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.rl_dialog_home_task_menu_daily), this);
        ViewUtils.setOnClickListener(findViewById(R.id.rl_dialog_home_task_menu_achievement), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_task_dialog_close), this);
    }

    @Override
    public void onClick(View v) {
        // Tab taps set menuIndex and jump to that page without animation, and the page listener
        // then restyles the tabs; the close icon dismisses the dialog.
        int viewId = v.getId();
        if (viewId == R.id.rl_dialog_home_task_menu_daily) {
            menuIndex = 0;
            containerVp.setCurrentItem(0, false);
        } else if (viewId == R.id.rl_dialog_home_task_menu_achievement) {
            menuIndex = 1;
            containerVp.setCurrentItem(1, false);
        } else if (viewId == R.id.iv_home_task_dialog_close) {
            dismiss();
        }
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_task;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    // 日常任务Adapter
    private class DailyAdapter extends BaseQuickAdapter<DailyTasksBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_home_task;
        }

        /**
         * Binds a daily row. The button background follows isDo (0 default, 1 green, 2 gray) and
         * stays 0 for any other value, and the button is disabled once isDo is 2. Each reward icon
         * and number shows only when that reward is above zero, and the reward row shows when
         * either reward is.
         */
        @Override
        protected void cover(BaseQuickViewHolder holder, DailyTasksBean bean, int position) {
            int backgroundRes = 0;
            if (bean.getIsDo() == 0) {//未完成 0  已完成1  已领取2
                backgroundRes = R.drawable.confirm_home_task_dialog;
            } else if (bean.getIsDo() == 1) {
                backgroundRes = R.drawable.confirm_home_task_dialog_green;
            } else if (bean.getIsDo() == 2) {
                backgroundRes = R.drawable.confirm_home_task_dialog_gray;
            }

            holder.setText(R.id.tv_adapter_home_task_title, bean.getTaskName())
                  .setVisible(R.id.ll_adapter_home_task_reward_parent, bean.getTaskRewardExperience() > 0 || bean.getTaskRewardEnergy() > 0)
                  .setText(R.id.tv_adapter_home_task_power_number, "+" + bean.getTaskRewardEnergy())
                  .setVisible(R.id.iv_adapter_home_task_power_number, bean.getTaskRewardEnergy() > 0)
                  .setVisible(R.id.tv_adapter_home_task_power_number, bean.getTaskRewardEnergy() > 0)
                  .setText(R.id.tv_adapter_home_task_experience, "+" + bean.getTaskRewardExperience())
                  .setVisible(R.id.iv_adapter_home_task_experience, bean.getTaskRewardExperience() > 0)
                  .setVisible(R.id.tv_adapter_home_task_experience, bean.getTaskRewardExperience() > 0)
                  .setEnabled(R.id.tv_adapter_home_task_confirm, bean.getIsDo() != 2)
                  .setText(R.id.tv_adapter_home_task_confirm, bean.getTaskStatus())
                  .setTag(R.id.tv_adapter_home_task_confirm, R.id.home_task_confirm, bean)
                  .setBackgroundResource(R.id.tv_adapter_home_task_confirm, backgroundRes)
                  .setOnClickListener(R.id.tv_adapter_home_task_confirm, new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // The bean is read back from the tag set in the same bind, and its
                          // state, task id, getId value and energy reward are passed on for the
                          // caller to act on.
                          DailyTasksBean tag = (DailyTasksBean) v.getTag(R.id.home_task_confirm);
                          if (onConfirmClickListener != null) {
                              onConfirmClickListener.onConfirm(tag.getIsDo(), tag.getTaskId(), tag.getId(), tag.getTaskRewardEnergy());
                          }
                      }
                  });
        }
    }

    // 成就任务Adapter
    private class AchievementAdapter extends BaseQuickAdapter<AchievementTaskBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_home_task;
        }

        /**
         * Binds an achievement row: the background is green only when isDo is 1 and gray
         * otherwise, and the button is disabled when isDo is 2. Types 2, 3 and 4 each draw the
         * talent icon through a different TalentUtils method and show progress as current/max,
         * e.g. 3/10. Any other type shows only the experience reward. The reward row shows only
         * for type 1, and the talent frame shows for every other type.
         */
        @Override
        protected void cover(BaseQuickViewHolder holder, AchievementTaskBean bean, int position) {
            int backgroundRes = R.drawable.confirm_home_task_dialog_gray;
            if (bean.getIsDo() == 1) {//未完成 0  已完成1  已领取2
                backgroundRes = R.drawable.confirm_home_task_dialog_green;
            }

            ImageView iv = (ImageView) holder.findViewById(R.id.iv_adapter_home_task_talent);
            if (bean.getType() == 2) {
                mTalentUtils.setPowerLevel(bean.getTalent(), iv);
                holder.setText(R.id.tv_adapter_home_task_talent_finish, AppUtils.getIdString(R.string.finish_with_colon) + bean.getCurrent() + "/" + bean.getMax_value());
            } else if (bean.getType() == 3) {
                mTalentUtils.setTaskTalent(bean.getTalent(), iv);
                holder.setText(R.id.tv_adapter_home_task_talent_finish, AppUtils.getIdString(R.string.finish_with_colon) + bean.getCurrent() + "/" + bean.getMax_value());
            } else if (bean.getType() == 4) {
                mTalentUtils.setLevelTalent(bean.getTalent(), iv);
                holder.setText(R.id.tv_adapter_home_task_talent_finish, AppUtils.getIdString(R.string.finish_with_colon) + bean.getCurrent() + "/" + bean.getMax_value());
            } else {
                holder.setVisible(R.id.iv_adapter_home_task_power_number, false)
                      .setVisible(R.id.tv_adapter_home_task_power_number, false)
                      .setVisible(R.id.iv_adapter_home_task_experience, true)
                      .setVisible(R.id.tv_adapter_home_task_experience, true)
                      .setText(R.id.tv_adapter_home_task_experience, "+" + bean.getTaskRewardExperience());
            }
            holder.setVisible(R.id.ll_adapter_home_task_reward, bean.getType() == 1)
                  .setVisible(R.id.fl_adapter_home_task_talent, bean.getType() != 1)
                  .setText(R.id.tv_adapter_home_task_title, bean.getTaskName())
                  .setText(R.id.tv_adapter_home_task_confirm, bean.getTaskStatus())
                  .setTag(R.id.tv_adapter_home_task_confirm, R.id.home_task_confirm, bean)
                  .setBackgroundResource(R.id.tv_adapter_home_task_confirm, backgroundRes)
                  .setEnabled(R.id.tv_adapter_home_task_confirm, bean.getIsDo() != 2)
                  .setOnClickListener(R.id.tv_adapter_home_task_confirm, new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          AchievementTaskBean tag = (AchievementTaskBean) v.getTag(R.id.home_task_confirm);
                          if (onConfirmClickListener != null) {
                              onConfirmClickListener.onConfirm(tag.getIsDo(), tag.getTaskId(), tag.getId(), tag.getTaskRewardEnergy());
                          }
                      }
                  });
        }
    }

    // 宝宝任务
    private class BabyTaskAdapter extends BaseQuickAdapter<BabyTaskBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_home_task;
        }

        /**
         * Binds a BabyTaskBean row like the daily rows: the background follows isDo, and each
         * reward shows only when above zero. Unlike the daily rows, it does not toggle the parent
         * reward layout.
         */
        @Override
        protected void cover(BaseQuickViewHolder holder, BabyTaskBean bean, int position) {
            int backgroundRes = 0;
            if (bean.getIsDo() == 0) {//未完成 0  已完成1  已领取2
                backgroundRes = R.drawable.confirm_home_task_dialog;
            } else if (bean.getIsDo() == 1) {
                backgroundRes = R.drawable.confirm_home_task_dialog_green;
            } else if (bean.getIsDo() == 2) {
                backgroundRes = R.drawable.confirm_home_task_dialog_gray;
            }

            holder.setText(R.id.tv_adapter_home_task_title, bean.getTaskName())
                    .setText(R.id.tv_adapter_home_task_power_number, "+" + bean.getTaskRewardEnergy())
                    .setVisible(R.id.iv_adapter_home_task_power_number, bean.getTaskRewardEnergy() > 0)
                    .setVisible(R.id.tv_adapter_home_task_power_number, bean.getTaskRewardEnergy() > 0)
                    .setText(R.id.tv_adapter_home_task_experience, "+" + bean.getTaskRewardExperience())
                    .setVisible(R.id.iv_adapter_home_task_experience, bean.getTaskRewardExperience() > 0)
                    .setVisible(R.id.tv_adapter_home_task_experience, bean.getTaskRewardExperience() > 0)
                    .setTag(R.id.tv_adapter_home_task_confirm, R.id.home_task_confirm, bean)
                    .setEnabled(R.id.tv_adapter_home_task_confirm, bean.getIsDo() != 2)
                    .setText(R.id.tv_adapter_home_task_confirm, bean.getTaskStatus())
                    .setBackgroundResource(R.id.tv_adapter_home_task_confirm, backgroundRes)
                    .setOnClickListener(R.id.tv_adapter_home_task_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BabyTaskBean tag = (BabyTaskBean)v.getTag(R.id.home_task_confirm);
                            if (onConfirmClickListener != null) {
                                onConfirmClickListener.onConfirm(tag.getIsDo(), tag.getTaskId(), tag.getId(), tag.getTaskRewardEnergy());
                            }
                        }
                    });
        }
    }

    /**
     * Called with the tapped task's isDo, task id, getId value and energy reward.
     */
    public interface OnConfirmClickListener {
        void onConfirm(int status, int taskId, int taskRewardId, long taskRewardEnergy);
    }

}
