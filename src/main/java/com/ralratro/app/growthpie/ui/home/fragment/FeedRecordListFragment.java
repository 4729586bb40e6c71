/*
 * Shows a feeding-record menu for one child and tells other screens which entry was tapped. The
 * child's id and school type come in through the arguments from newInstance and are handed to the
 * presenter in initWidget. onLazyLoad asks the presenter for the data, and the presenter returns
 * it through getFeedRecordHomeData, which rebuilds the menu list. A tap posts a
 * FeedRecordSwapEvent on the default EventBus. getBaby switches to another child and reloads.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FeedRecordMenuBean;
import com.ralratro.app.growthpie.bean.FeedRecordMenuItemBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.event.FeedRecordSwapEvent;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.FeedRecordMenuAdapter;
import com.ralratro.app.growthpie.ui.home.model.FeedRecordModel;
import com.ralratro.app.growthpie.ui.home.presenter.FeedRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFeedRecordView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedRecordListFragment extends BaseFragment<FeedRecordModel, IFeedRecordView, FeedRecordPresenter>
        implements IFeedRecordView, IFeedRecordBaby {

    private FeedRecordMenuAdapter menuAdapter;

    /**
     * The keys "stuId" and "schoolType" are read back under the same names in initWidget, so a
     * rename must change both places.
     */
    public static FeedRecordListFragment newInstance(int stuId, int schoolType) {
        Bundle args = new Bundle();
        args.putInt("stuId", stuId);
        args.putInt("schoolType", schoolType);
        FeedRecordListFragment fragment = new FeedRecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_record_list;
    }

    @Override
    public void initWidget() {
        // The ids must reach the presenter here, before onLazyLoad asks for data. getArguments is
        // only filled when the fragment comes from newInstance.
        presenter.setStuIdASchoolType(getArguments().getInt("stuId"), getArguments().getInt("schoolType"));
        menuAdapter = new FeedRecordMenuAdapter();
        BaseQuickRecyclerView quickRecyclerView = findViewById(R.id.rv_feed_record_menu);
        quickRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FeedRecordMenuItemBean>() {
            @Override
            public void onItemClick(View view, FeedRecordMenuItemBean data, int position) {
                // The position sent with the event follows the fixed order built in
                // getFeedRecordHomeData: 0 feed, 1 diaper, 2 sleep, 3 milk.
                EventBus.getDefault().post(new FeedRecordSwapEvent(position, data.getTitle()));
            }
        });
    }

    @Override
    public void onLazyLoad() {
        presenter.getFeedRecordData();
    }

    @Override
    public void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> mUserList) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getFeedRecordHomeData(FeedRecordMenuBean.DataBean mData) {
        // Builds exactly four items, always in the same order, each with a local drawable and the
        // name, time text and text of its info block. The anonymous ArrayList subclass fills
        // itself in an instance initializer. update then replaces the adapter's contents.
        List<FeedRecordMenuItemBean> menuItemBeanList = new ArrayList<FeedRecordMenuItemBean>() {{
            add(new FeedRecordMenuItemBean(R.drawable.feed_milk, mData.getFeedInfo().getName(), mData.getFeedInfo().getTimeText(), mData.getFeedInfo().getText()));
            add(new FeedRecordMenuItemBean(R.drawable.shit, mData.getDiaperInfo().getName(), mData.getDiaperInfo().getTimeText(), mData.getDiaperInfo().getText()));
            add(new FeedRecordMenuItemBean(R.drawable.sleep, mData.getSleepInfo().getName(), mData.getSleepInfo().getTimeText(), mData.getSleepInfo().getText()));
            add(new FeedRecordMenuItemBean(R.drawable.milk_a_cow, mData.getMilkInfo().getName(), mData.getMilkInfo().getTimeText(), mData.getMilkInfo().getText()));
        }};
        menuAdapter.update(menuItemBeanList);
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean baby) {
        // A call that comes before the presenter exists is skipped. Otherwise the new child's ids
        // replace the old ones and the data is fetched again.
        if (null != presenter) {
            presenter.setStuIdASchoolType(baby.getId(), baby.getSchool_type());
            onLazyLoad();
        }
    }
}
