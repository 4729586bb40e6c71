/*
 * Shows the articles of one category, named by the "title" and "cateId" extras of the launching
 * intent. init sets the title from the extra, attaches the adapter and asks the presenter for the
 * category's list. The result comes back through getMedicalList, which fills the adapter. Tapping
 * a row opens MedicalArticleDetailsActivity with that row's id. Of the view callbacks, only
 * getMedicalList does any work.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MeasureBean;
import com.ralratro.app.growthpie.bean.MedicalArticleDetailsBean;
import com.ralratro.app.growthpie.bean.MedicalBean;
import com.ralratro.app.growthpie.bean.MedicalListBean;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MedicalMeasurementPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMedicalMeasurement;

/**
 * 功能描述：医疗文章列表
 */
public class MedicalListActivity extends BaseActivity<HomeModel, IMedicalMeasurement, MedicalMeasurementPresenter>
        implements IMedicalMeasurement {
    /**
     * Writes the two extras that init reads back. A launch that skips this method gets a null
     * title and a cateId of -1.
     */
    public static void open(Context context, String title, int cateId) {
        Intent intent = new Intent(context, MedicalListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cateId", cateId);
        context.startActivity(intent);
    }

    /**
     * Created in init before the fetch is sent, so it already exists when getMedicalList delivers
     * data.
     */
    private MedicalListAdapter medicalListAdapter;

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));
        BaseQuickRecyclerView medicalMeasurementRv = findViewById(R.id.rv_medical_list);
        medicalListAdapter = new MedicalListAdapter();
        medicalMeasurementRv.setAdapter(medicalListAdapter);
        // The listener gets the tapped row's data, so no lookup by position is needed.
        medicalListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MedicalListBean.DataBean>() {
            @Override
            public void onItemClick(View view, MedicalListBean.DataBean dataBean, int position) {
                MedicalArticleDetailsActivity.open(MedicalListActivity.this, dataBean.getId());
            }
        });
        // The request is sent only after the adapter and listener are set up. A missing extra
        // sends -1 unchanged.
        presenter.getMedicalList(getIntent().getIntExtra("cateId", -1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_list;
    }

    @Override
    public IMedicalMeasurement createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMeasure(MeasureBean measureBean) {

    }

    @Override
    public void getMedical(MedicalBean medicalBean) {

    }

    @Override
    public void getMedicalArticleDetails(MedicalArticleDetailsBean medicalArticleDetailsBean) {

    }

    @Override
    public void getMedicalList(MedicalListBean medicalListBean) {
        // A null response is ignored and the adapter keeps what it already shows. The inner data
        // list goes to update without a check.
        if (medicalListBean != null) {
            medicalListAdapter.update(medicalListBean.getData());
        }
    }


    /**
     * Declared as an inner class rather than a static one so that cover can hand the enclosing
     * activity to GlideUtils.
     */
    private class MedicalListAdapter extends BaseQuickAdapter<MedicalListBean.DataBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_medical_list;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, MedicalListBean.DataBean itemData, int position) {
            CircleCornerImageView thumb = (CircleCornerImageView) holder.findViewById(R.id.iv_adapter_medical_list_thumb);
            // The image load is tied to this activity through loadWithActivity, not to the view
            // holder.
            GlideUtils.loadWithActivity(itemData.getThumb(), MedicalListActivity.this, thumb);
            holder.setText(R.id.tv_adapter_medical_list_title, itemData.getTitle());
            // The area value fills the %s slot, so an area of "3" is shown as "3岁".
            holder.setText(R.id.tv_adapter_medical_list_age, String.format("%s岁", itemData.getArea()));
        }
    }
}
