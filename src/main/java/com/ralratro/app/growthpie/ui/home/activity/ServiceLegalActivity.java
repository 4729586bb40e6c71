/*
 * Shows the membership service and legal text: init sets the title and asks the presenter for the
 * data, and onSuccess loads the returned sections into a list that shows a title and its lines for
 * each section.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ServiceLegalBean;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ServiceLegalPresenter;

import java.util.List;

public class ServiceLegalActivity extends BaseActivity<HomeModel, ISuccessView<ServiceLegalBean>, ServiceLegalPresenter> implements ISuccessView<ServiceLegalBean> {
    private BaseQuickRecyclerView mRvServiceLegal;

    public static void open(Context context) {
        Intent intent = new Intent(context, ServiceLegalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_legal;
    }

    @Override
    protected void init() {
        mRvServiceLegal = findViewById(R.id.rv_service_legal);
        setMidTitle(AppUtils.getIdString(R.string.membership));
        // The list gets its adapter only when this request succeeds; onError leaves the screen
        // empty.
        presenter.getServiceLegal();
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(ServiceLegalBean data) {
        List<ServiceLegalBean.DataBean> dataBeans = data.getData();
        // A new adapter is built for each response and filled with that response's sections.
        ServiceLegalAdapter serviceLegalAdapter = new ServiceLegalAdapter();
        serviceLegalAdapter.update(dataBeans);
        mRvServiceLegal.setAdapter(serviceLegalAdapter);
    }

    @Override
    public void onError(Throwable e) {

    }

    private static class ServiceLegalAdapter extends BaseQuickAdapter<ServiceLegalBean.DataBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_service_legal;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, ServiceLegalBean.DataBean dataBean, final int pos) {
            holder.setText(R.id.rtv_service_legal_title, dataBean.getTitle());
            List<String> serviceLegals = dataBean.getList();
            StringBuilder serviceLegalsStr = new StringBuilder();
            // Joins the section's lines with newlines and adds no trailing newline, e.g. "a" and
            // "b" become a, newline, b; an empty list gives an empty string.
            for (int i = 0; i < serviceLegals.size(); i++) {
                serviceLegalsStr.append(serviceLegals.get(i));
                if (i < serviceLegals.size() - 1) {
                    serviceLegalsStr.append("\n");
                }
            }
            holder.setText(R.id.rtv_service_legal_info, serviceLegalsStr.toString());
        }
    }
}
