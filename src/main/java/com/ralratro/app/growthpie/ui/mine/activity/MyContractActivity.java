/*
 * Lists the user's contracts in a pull-to-refresh list and opens MyContractDetailsActivity for a
 * tapped item. init loads the list once, and each pull repeats the same presenter call.
 * getDataList hands each result to the adapter, and onComplete stops the refresh spinner.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyContractBean;
import com.ralratro.app.growthpie.bean.MyContractDetailsBean;
import com.ralratro.app.growthpie.ui.adapter.MyContractAdapter;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.MyContractPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IMyContractView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyContractActivity extends BaseActivity<MineModel, IMyContractView, MyContractPresenter> implements IMyContractView {

    private SmartRefreshLayout refreshSrl;
    private MyContractAdapter myContractAdapter;

    public static void open(Context context) {
        Intent intent = new Intent(context, MyContractActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_contract;
    }

    @Override
    protected int setStatusBarColor() {
        // Status bar color comes from the same color resource that the details screen uses.
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.my_contract);
        refreshSrl = findViewById(R.id.srl_my_contract_refresh);
        refreshSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull repeats the initial load, and the spinner is stopped in onComplete.
                presenter.getMyContract();
            }
        });
        BaseQuickRecyclerView containerRv = findViewById(R.id.rv_my_contract_container);
        containerRv.setAdapter(myContractAdapter = new MyContractAdapter());
        containerRv.setEmptyView(findViewById(R.id.etv_rank_list_empty));
        myContractAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MyContractBean.DataBean>() {
            @Override
            public void onItemClick(View view, MyContractBean.DataBean dataBean, int pos) {
                // Passes both the id and the whole item, so the details screen can show the item's
                // image while it fetches the full details by id.
                MyContractDetailsActivity.open(mContext, dataBean.getContractId(), dataBean);
            }
        });
        presenter.getMyContract();
    }

    @Override
    public void getDataList(List<MyContractBean.DataBean> dataList) {
        myContractAdapter.update(dataList);
    }

    @Override
    public void onSuccess(MyContractDetailsBean.DataBean detailsBean) {

    }

    /**
     * Errors show nothing here; only onComplete stops the refresh spinner.
     */
    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {
        // Ends the pull-to-refresh animation, and also runs after the first load that init starts.
        refreshSrl.finishRefresh();
    }

}
