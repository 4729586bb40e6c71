/*
 * Lists the travel destinations for the travelId extra, then records a trip when one is picked and
 * opens its details page. init sets the title and the adapter and requests destinations, which
 * arrive in getTravelDestination. A tap shows the loading dialog, keeps the item's host url and
 * asks the presenter to record the region. recordTravel then extends that url with query
 * parameters, posts it on EventBus, shows a toast when the cultivation value is non-zero, opens
 * TravelDetailsActivity and finishes. travelUrl carries state from the tap to the reply.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RecordTravelBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;
import com.ralratro.app.growthpie.event.ReceiveTravelRewardEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.TravelPresenter;
import com.ralratro.app.growthpie.ui.home.view.ITravelView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:旅游列表
 */

public class TravelListActivity extends BaseActivity<HomeModel, ITravelView, TravelPresenter>
        implements ITravelView {
    private TravelListAdapter mTravelListAdapter;
    /**
     * Holds the tapped item's base url until recordTravel appends the query string to it.
     */
    private String travelUrl = "";

    public static void open(Context context, int travelId, String countryName, String clothesId) {
        Intent intent = new Intent(context, TravelListActivity.class);
        intent.putExtra("travelId", travelId);
        intent.putExtra("countryName", countryName);
        intent.putExtra("clothesId", clothesId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_list;
    }

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("countryName"));
        // Falls back to 0 when the extra is absent.
        int travelId = getIntent().getIntExtra("travelId", 0);
        BaseQuickRecyclerView travelListRv = findViewById(R.id.rv_travel_list_container);
        travelListRv.setAdapter(mTravelListAdapter = new TravelListAdapter());
        presenter.getTravelDestination(travelId);
        mTravelListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TravelDestinationBean.DataBean.ListBean>() {
            @Override
            public void onItemClick(View v, TravelDestinationBean.DataBean.ListBean travelCountryBean, int position) {
                showLoadingDialog();
                // Stored before the request so the reply can build on it. A second tap before the
                // reply arrives overwrites it.
                travelUrl = travelCountryBean.getHost_url();
                presenter.recordTravel(travelCountryBean.getRegionId());
            }
        });
    }

    @Override
    public void getTravelDestination(List<TravelDestinationBean.DataBean.ListBean> resultData) {
        mTravelListAdapter.update(resultData);
    }

    @Override
    public void recordTravel(RecordTravelBean.DataBean dataBean) {
        // Example: base url plus "?recordId=12&token=" plus the stored access_token (an empty
        // string if none is stored), then "&timeDown=" with the countdown, then "&clothesId=" with
        // the extra.
        travelUrl = travelUrl + String.format("?recordId=%d&token=%s&timeDown=",
                dataBean.getRecordId(), SpUtils.getInstance().get("access_token", "")) + dataBean.getCountDown();
        travelUrl += ("&clothesId=" + getIntent().getStringExtra("clothesId"));
        EventBus.getDefault().post(new ReceiveTravelRewardEvent(travelUrl));

        // The toast is shown only for a non-zero value, and it appends the value to the tip text.
        // For example, a value of 5 shows the tip followed by 5.
        if (dataBean.getCultivationValue() != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) +
                    dataBean.getCultivationValue());
        }
        // Finishing after opening the details page removes the list from the back stack.
        closeLoadingDialog();
        TravelDetailsActivity.open(mContext, travelUrl);
        finish();
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public ITravelView createView() {
        return this;
    }

    @Override
    public void onComplete() {
    }

    /**
     * Binds each destination's image url and name into adapter_travel_list.
     */
    private static class TravelListAdapter
            extends BaseQuickAdapter<TravelDestinationBean.DataBean.ListBean> {

        @Override
        protected void cover(BaseQuickViewHolder viewHolder,
                             TravelDestinationBean.DataBean.ListBean item, int position) {
            viewHolder.loadImg(R.id.iv_adapter_travel_list_container, item.getImage_url())
                    .setText(R.id.tv_adapter_travel_list_name, item.getName());
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_travel_list;
        }
    }
}
