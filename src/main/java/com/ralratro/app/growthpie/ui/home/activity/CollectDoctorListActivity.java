/*
 * Shows the user's collected medical experts as a paged list with pull-to-refresh and load-more. A
 * refresh resets page to 1 and replaces the adapter contents, while a load-more raises page and
 * appends. The action field records which kind of request is pending, so getDoctorList and onError
 * know whether to replace or append and which spinner to stop. onComplete then sets action to -1,
 * so neither branch runs. Tapping an entry opens DoctorDetailsActivity with that entry's mid.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;
import com.ralratro.app.growthpie.ui.adapter.MedicalExpertAdapter;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.presenter.MedicalCollectPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMedicalCollectView;
import com.ralratro.app.growthpie.utils.SpacesItemDecoration;
import com.ralratro.app.growthpie.utils.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CollectDoctorListActivity extends BaseActivity<ExpertModel, IMedicalCollectView, MedicalCollectPresenter> implements IMedicalCollectView {

    private BaseQuickRecyclerView contentRv;
    private MedicalExpertAdapter medicalExpertAdapter;
    private SmartRefreshLayout refreshSrl;
    /**
     * Page to request next, starting at 1. Load-more raises it before asking and onError lowers it
     * again, so a failed page 3 leaves page at 2 and the next load-more requests 3 again.
     */
    private int page = 1;
    /**
     * 0 while a refresh or the first load is pending, 1 while a load-more is pending, and -1 once
     * onComplete has run.
     */
    private int action = 0;

    public static void open(Context context) {
        context.startActivity(new Intent(context, CollectDoctorListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_collect;
    }

    @Override
    protected void init() {

        setMidTitle("我的收藏");

        contentRv = findViewById(R.id.rv_medical_expert_content);
        refreshSrl = findViewById(R.id.srl_refresh);
        contentRv.setEmptyView(findViewById(R.id.ll_empty));
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                action = 1;
                page++;
                presenter.getMedicalCollectList(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                action = 0;
                page = 1;
                // Load-more is switched off after an empty page, so a refresh turns it back on for
                // the fresh list.
                refreshSrl.setEnableLoadMore(true);
                presenter.getMedicalCollectList(page);
            }
        });

        medicalExpertAdapter = new MedicalExpertAdapter();
        contentRv.setAdapter(medicalExpertAdapter);
        contentRv.addItemDecoration(new SpacesItemDecoration(Util.dp2px(1)));

        medicalExpertAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MedicalExpertBean.DataBean>() {
            @Override
            public void onItemClick(View v, MedicalExpertBean.DataBean model, int position) {
                DoctorDetailsActivity.open(mContext, model.getMid());
            }
        });


        // The first load runs with action still 0 and page 1, so its result replaces the list just
        // as a refresh would.
        presenter.getMedicalCollectList(page);

    }

    @Override
    public IMedicalCollectView createView() {
        return this;
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
        if (action == 1) {
            --page;
            refreshSrl.finishLoadMore();
        } else if (action == 0) {
            refreshSrl.finishRefresh();
        }

    }

    @Override
    public void onComplete() {
        action = -1;
    }

    @Override
    public void getDoctorList(List<MedicalExpertBean.DataBean> data) {
        if (action == 1) {
            refreshSrl.finishLoadMore();
            // A null or empty page marks the end of the list, and load-more stays off until the
            // next refresh.
            if (data == null || data.size() == 0) {
                refreshSrl.setEnableLoadMore(false);
            } else {
                medicalExpertAdapter.add(data);
            }
        } else if (action == 0) {
            medicalExpertAdapter.update(data);
            refreshSrl.finishRefresh();
        }
    }

}
