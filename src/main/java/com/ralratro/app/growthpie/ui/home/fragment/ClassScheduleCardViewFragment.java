/*
 * Shows a day-by-day class schedule as a morning list and an afternoon list, with a row of weekday
 * tabs above them. Choosing a tab, or the first lazy load, sets index and calls initData, which
 * asks the presenter for that day. The reply arrives in getClassScheduleCard, which sorts each
 * half by time_quantum and fills the two adapters, or shows the empty view. Tapping a row's order
 * button goes through order, which records orderAmOrPm and orderIndex before calling the
 * presenter. The callbacks orderSuccess and onSuccess use that saved pair to find and update the
 * same row.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.EmptyTipView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ClassScheduleCardBean;
import com.ralratro.app.growthpie.dialog.ClassScheduleReservationDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.ClassScheduleCardAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ClassScheduleCardPresenter;
import com.ralratro.app.growthpie.ui.home.view.IClassScheduleCardView;

import java.util.Arrays;
import java.util.List;

/**
 * @description 课程卡视图
 */
public class ClassScheduleCardViewFragment extends BaseFragment<HomeModel,
        IClassScheduleCardView, ClassScheduleCardPresenter>
        implements IClassScheduleCardView, View.OnClickListener {

    /**
     * Position of the selected weekday tab; it stays -1 until onLazyLoad sets it. WeekAdapter
     * reads it to draw the highlight, and initData turns it into the day value sent to the
     * presenter.
     */
    private int index = -1;
    //0-上午 1-下午
    private int orderAmOrPm = -1;
    /**
     * Row position, inside the list chosen by orderAmOrPm, of the pending order request. order
     * writes both fields together, and orderSuccess and onSuccess read them, so a second tap
     * before a reply arrives changes which row that reply updates.
     */
    private int orderIndex = -1;

    /**
     * Each list sits inside a LinearLayout parent, and visibility is toggled on that parent rather
     * than on the list itself.
     */
    private BaseQuickRecyclerView cardAmRv;
    private BaseQuickRecyclerView cardPmRv;
    private ClassScheduleCardAdapter cardAmAdapter;
    private ClassScheduleCardAdapter cardPmAdapter;
    private WeekAdapter weekAdapter;
    private EmptyTipView emptyEtv;

    /**
     * Stores educationType in the arguments. initWidget hands it to both adapters, and order and
     * initData read it again; initData treats -1 as no filter.
     */
    public static ClassScheduleCardViewFragment newInstance(int educationType) {
        Bundle args = new Bundle();
        args.putInt("educationType", educationType);
        ClassScheduleCardViewFragment fragment = new ClassScheduleCardViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_schedule_card;
    }

    @Override
    public void initWidget() {
        cardAmRv = findViewById(R.id.rv_class_schedule_card_am);
        emptyEtv = findViewById(R.id.etv_class_schedule_card_empty);
        cardAmAdapter = new ClassScheduleCardAdapter();
        cardAmRv.setAdapter(cardAmAdapter);

        cardPmRv = findViewById(R.id.rv_class_schedule_card_pm);
        cardPmAdapter = new ClassScheduleCardAdapter();
        cardPmRv.setAdapter(cardPmAdapter);

        cardAmAdapter.setCourseType(getArguments().getInt("educationType"));
        cardPmAdapter.setCourseType(getArguments().getInt("educationType"));

        // Each listener tags the tap with its half, 0 for morning and 1 for afternoon, so later
        // callbacks know which adapter holds the row. The afternoon list also carries AmBean
        // items.
        cardAmAdapter.setOnOrderClickListener(new ClassScheduleCardAdapter.OnOrderClickListener() {
            @Override
            public void onOrder(ClassScheduleCardBean.DataBean.AmBean item, int orderIndex) {
                order(0, item, orderIndex);
            }
        });
        cardPmAdapter.setOnOrderClickListener(new ClassScheduleCardAdapter.OnOrderClickListener() {
            @Override
            public void onOrder(ClassScheduleCardBean.DataBean.AmBean item, int orderIndex) {
                order(1, item, orderIndex);
            }
        });

        ((BaseQuickRecyclerView) findViewById(R.id.rv_class_schedule_card_week)).setAdapter(weekAdapter = new WeekAdapter());
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View itemView, String bean, int position) {
                // Uses the same condition as initData, so the loading dialog opens only when a
                // schedule request will actually be sent and onComplete can close it.
                if (Constants.SCHOOLTYPE != -1) {
                    showLoadingDialog();
                }
                // The old position is kept so that both the previously highlighted tab and the new
                // one are rebound. Notifying only the new one would leave the old tab still drawn
                // as selected.
                int i = index;
                index = position;
                weekAdapter.notifyItemChanged(index);
                weekAdapter.notifyItemChanged(i);
                initData();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // A value of 7 is folded to tab 0, and initData maps tab 0 back to 7. Positions 1 to 6 are
        // therefore sent unchanged, and position 0 is sent as 7.
        index = DateUtils.getFirstDayOfWeek(System.currentTimeMillis());
        if (index == 7) {
            index = 0;
        }
        // index is set before the tabs are bound, so the first bind already highlights the current
        // day's tab.
        weekAdapter.update(Arrays.asList(AppUtils.getIdArray(R.array.week)));
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * An isSubscribe of 2 books the class using its table id and the education type; any other
     * value cancels the existing booking by subscribeId. The loading dialog opened here is closed
     * in onComplete.
     */
    private void order(int orderAmOrPm, ClassScheduleCardBean.DataBean.AmBean item, int orderIndex) {
        this.orderAmOrPm = orderAmOrPm;
        this.orderIndex = orderIndex;
        showLoadingDialog();
        if (item.getIsSubscribe() == 2) {
            presenter.addClassOrder(item.getTableId(), getArguments().getInt("educationType"));
        } else {
            presenter.cancelClassOrder(item.getSubscribeId());
        }
    }

    private void initData() {
        if (Constants.SCHOOLTYPE != -1) {
            // Boxed as Integer so that the -1 no-filter value can be replaced by null in the
            // request.
            Integer educationType = getArguments().getInt("educationType");
            if (educationType == -1) {
                educationType = null;
            }
            // Nothing is requested while Constants.SCHOOLTYPE is -1, so the lists keep whatever
            // they last showed.
            presenter.getClassScheduleCard(Constants.SCHOOLID, Constants.STUID, index == 0 ? 7 : index, Constants.SCHOOLTYPE, educationType);
        }
    }


    /**
     * 快速排序
     */
    public void quickSortAmData(List<ClassScheduleCardBean.DataBean.AmBean> data, int start, int end) {
        //基准数据
        ClassScheduleCardBean.DataBean.AmBean tag = data.get(start);
        // Reorders the list in place, using the element at start as pivot and comparing
        // time_quantum strings with compareTo. The order is therefore by text, and it matches time
        // order only when the time strings have fields of equal width. The top-level caller passes
        // the list size as end.
        int i = start;
        int j = end;
        do {
            //找到比基准数大的点
            while (++i < end - 1 && data.get(i).getTime_quantum().compareTo(tag.getTime_quantum()) < 0) {
            }
            //找到比基准数小的点
            while (--j > start && data.get(j).getTime_quantum().compareTo(tag.getTime_quantum()) > 0) {
            }

            // The scans stop once they meet or cross; until then, each out-of-place pair is
            // swapped and scanning goes on.
            if (i >= j) {
                break;
            }
            //大数和小数交换
            ClassScheduleCardBean.DataBean.AmBean temp = data.get(i);
            data.set(i, data.get(j));
            data.set(j, temp);

        } while (true);
        //基准数和小数交换
        data.set(start, data.get(j));
        data.set(j, tag);
        // Each side left by the crossing scans is sorted by its own recursive call.
        if (start < j) {
            quickSortAmData(data, start, j);
        }
        if (end > i) {
            quickSortAmData(data, i, end);
        }
    }

    /**
     * 快速排序
     */
    public void quickSortPmData(List<ClassScheduleCardBean.DataBean.AmBean> data, int start, int end) {
        //基准数据
        ClassScheduleCardBean.DataBean.AmBean tag = data.get(start);
        // Same algorithm as quickSortAmData, applied to the afternoon list.
        int i = start;
        int j = end;
        do {
            //找到比基准数大的点
            while (++i < end - 1 && data.get(i).getTime_quantum().compareTo(tag.getTime_quantum()) < 0) {
            }
            //找到比基准数小的点
            while (--j > start && data.get(j).getTime_quantum().compareTo(tag.getTime_quantum()) > 0) {
            }

            if (i >= j) {
                break;
            }
            //大数和小数交换
            ClassScheduleCardBean.DataBean.AmBean temp = data.get(i);
            data.set(i, data.get(j));
            data.set(j, temp);

        } while (true);
        //基准数和小数交换
        data.set(start, data.get(j));
        data.set(j, tag);
        if (start < j) {
            quickSortPmData(data, start, j);
        }
        if (end > i) {
            quickSortPmData(data, i, end);
        }
    }

    @Override
    public void getClassScheduleCard(ClassScheduleCardBean bean) {
        // A missing body or data block hides both halves and shows the empty tip.
        if (bean == null || bean.getData() == null) {
            ViewUtils.setVisible((LinearLayout) cardAmRv.getParent(), false);
            ViewUtils.setVisible((LinearLayout) cardPmRv.getParent(), false);
            ViewUtils.setVisible(emptyEtv, true);
            return;
        }
        // Two empty halves are handled the same way. If only one half is empty, the branches below
        // hide just that half.
        if ((bean.getData().getAm() == null || bean.getData().getAm().size() == 0)
                && (bean.getData().getPm() == null || bean.getData().getPm().size() == 0)) {
            ViewUtils.setVisible((LinearLayout) cardAmRv.getParent(), false);
            ViewUtils.setVisible((LinearLayout) cardPmRv.getParent(), false);
            ViewUtils.setVisible(emptyEtv, true);
            return;
        }
        // The bean's own list is sorted before it is handed to the adapter, so getItem(orderIndex)
        // later refers to positions in the sorted order.
        if (bean.getData().getAm() != null && bean.getData().getAm().size() > 0) {
            //排序
            quickSortAmData(bean.getData().getAm(), 0, bean.getData().getAm().size());
            cardAmAdapter.update(bean.getData().getAm());
            ViewUtils.setVisible((LinearLayout) cardAmRv.getParent(), true);
        } else {
            ViewUtils.setVisible((LinearLayout) cardAmRv.getParent(), false);
        }

        if (bean.getData().getPm() != null && bean.getData().getPm().size() > 0) {
            //排序
            quickSortPmData(bean.getData().getPm(), 0, bean.getData().getPm().size());
            cardPmAdapter.update(bean.getData().getPm());
            ViewUtils.setVisible((LinearLayout) cardPmRv.getParent(), true);
        } else {
            ViewUtils.setVisible((LinearLayout) cardPmRv.getParent(), false);
        }

        // Reached only when at least one half has rows, so the empty tip is hidden here.
        ViewUtils.setVisible(emptyEtv, false);

    }

    @Override
    public void orderSuccess(int subscribeId, int remainingTime) {
        // Finds the row from the half and position saved in order. It then shows a confirmation
        // dialog with the child name stored under SELECTECHILDNAME, the course name, the time and
        // the remaining hours. Finally it stores the new subscribeId on the row, so a later cancel
        // in order can send it.
        if (orderAmOrPm == 0) {
            ClassScheduleCardBean.DataBean.AmBean bean = cardAmAdapter.getItem(orderIndex);
            new ClassScheduleReservationDialog().setNameText(SpUtils.getInstance().get("SELECTECHILDNAME", ""))
                    .setClassNameText(bean.getCourse_name())
                    .setClassTimeText(bean.getTime_quantum())
                    .setRemainingTimeText(remainingTime + "课时")
                    .show();
            bean.setSubscribeId(subscribeId);
        } else {
            ClassScheduleCardBean.DataBean.AmBean bean = cardPmAdapter.getItem(orderIndex);
            new ClassScheduleReservationDialog().setNameText(SpUtils.getInstance().get("SELECTECHILDNAME", ""))
                    .setClassNameText(bean.getCourse_name())
                    .setClassTimeText(bean.getTime_quantum())
                    .setRemainingTimeText(remainingTime + "课时")
                    .show();
            bean.setSubscribeId(subscribeId);
        }
    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    @Override
    public void onSuccess(Integer isSubscribe) {
        // The server value is stored one higher. For example, a reply of 1 makes the row's
        // isSubscribe 2, which order treats as the book case on the next tap. REFRESH_ORDER is
        // passed as the change payload for that row.
        ++isSubscribe;
        if (orderAmOrPm == 0) {
            ClassScheduleCardBean.DataBean.AmBean item = cardAmAdapter.getItem(orderIndex);
            item.setIsSubscribe(isSubscribe);
            cardAmAdapter.notifyItemChanged(orderIndex, "REFRESH_ORDER");
        } else {
            ClassScheduleCardBean.DataBean.AmBean item = cardPmAdapter.getItem(orderIndex);
            item.setIsSubscribe(isSubscribe);
            cardPmAdapter.notifyItemChanged(orderIndex, "REFRESH_ORDER");
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    /**
     * Binds the weekday labels. The tab at index gets the highlight text color and the
     * shape_dp4_d12020 background, and every other tab gets the plain color and no background.
     * This is why both the old and the new position must be rebound on a change.
     */
    private class WeekAdapter extends BaseQuickAdapter<String> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_class_schedule_card_view_week;
        }

        @Override
        protected void cover(BaseQuickViewHolder helper, String item, int position) {
            helper.setTextColor(R.id.tv_adapter_class_schedule_card_week, index == position ? AppUtils.getIdColor(R.color.colorFFFFFF) : AppUtils.getIdColor(R.color.color333333))
                    .setText(R.id.tv_adapter_class_schedule_card_week, item)
                    .setBackground(R.id.tv_adapter_class_schedule_card_week, index == position ? AppUtils.getDrawableById(R.drawable.shape_dp4_d12020) : null);
        }
    }
}
