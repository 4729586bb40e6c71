/*
 * Lists medical categories and opens the selected one in MedicalListActivity. On lazy load the
 * presenter is asked for categories and answers through getMedical, which replaces the adapter's
 * items. The inner adapter shows each category's name with a thumbnail loaded through Glide, tied
 * to the fragment. The measurement and article callbacks of IMedicalMeasurement are empty here.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MeasureBean;
import com.ralratro.app.growthpie.bean.MedicalArticleDetailsBean;
import com.ralratro.app.growthpie.bean.MedicalBean;
import com.ralratro.app.growthpie.bean.MedicalListBean;
import com.ralratro.app.growthpie.ui.home.activity.MedicalListActivity;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MedicalMeasurementPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMedicalMeasurement;

public class MedicalFragment extends BaseFragment<HomeModel, IMedicalMeasurement, MedicalMeasurementPresenter> implements IMedicalMeasurement {
    public static MedicalFragment newInstance() {
        return new MedicalFragment();
    }

    private MedicalAdapter medicalAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medical;
    }

    @Override
    public void initWidget() {
        BaseQuickRecyclerView rv = findViewById(R.id.rv_medical);
        // The adapter is created in initWidget, before onLazyLoad requests data, so getMedical
        // always has an adapter to update.
        rv.setAdapter(medicalAdapter = new MedicalAdapter());
        medicalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MedicalBean.DataBean>() {
            @Override
            public void onItemClick(View view, MedicalBean.DataBean bean, int position) {
                // The category name and id are passed on so the list screen can show and load that
                // category.
                MedicalListActivity.open(getActivity(), bean.getCname(), bean.getId());
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // The result comes back in getMedical.
        presenter.getMedical();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMeasure(MeasureBean data) {
    }

    @Override
    public void getMedical(MedicalBean data) {
        // A null response is ignored, leaving the current items in place.
        if(data!=null)
        medicalAdapter.update(data.getData());
    }

    @Override
    public void getMedicalArticleDetails(MedicalArticleDetailsBean bean) {

    }

    @Override
    public void getMedicalList(MedicalListBean data) {
    }

    @Override
    public IMedicalMeasurement createView() {
        return this;
    }

    /**
     * The inner class can reach the fragment instance, which it uses as the Glide owner.
     */
    private class MedicalAdapter extends BaseQuickAdapter<MedicalBean.DataBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_medical;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, MedicalBean.DataBean data, int pos) {
            holder.setText(R.id.tv_adapter_medical, data.getCname());
            ImageView iv = holder.findViewById(R.id.iv_adapter_medical);
            // Loading with the fragment ties the request to this fragment rather than to the
            // activity.
            GlideUtils.loadWithFragment(data.getThumb(), MedicalFragment.this, iv);
        }
    }
}
