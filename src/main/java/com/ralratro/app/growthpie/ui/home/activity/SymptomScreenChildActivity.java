/*
 * Shows the subcategories of one symptom screening category. open passes the category id and title
 * as extras. init shows the title, requests the child list for that id, and hands the result to
 * the adapter in getDataList. Tapping an item opens SymptomScreenDetailsActivity for it.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SymptomScreenBean;
import com.ralratro.app.growthpie.bean.SymptomScreenDetailsBean;
import com.ralratro.app.growthpie.ui.adapter.SymptomScreenAdapter;
import com.ralratro.app.growthpie.ui.home.model.SymptomScreenModel;
import com.ralratro.app.growthpie.ui.home.presenter.SymptomScreenPresenter;
import com.ralratro.app.growthpie.ui.home.view.ISymptomScreenView;

import java.util.List;

/**
 * [头部、体表、生殖器子页面]
 */
public class SymptomScreenChildActivity extends BaseActivity<SymptomScreenModel, ISymptomScreenView, SymptomScreenPresenter>
        implements ISymptomScreenView {
    private SymptomScreenAdapter screenAdapter;

    /**
     * The "id" and "title" keys here must match those read in init.
     */
    public static void open(Context context, int id, String title) {
        Intent intent = new Intent(context, SymptomScreenChildActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_symptom_screen_child;
    }

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));
        screenAdapter = new SymptomScreenAdapter();
        // Sets view type 258 on the adapter. The top-level page uses adapters without this call.
        screenAdapter.setViewType(258);
        ((BaseQuickRecyclerView) findViewById(R.id.rv_symptom_screeer_child)).setAdapter(screenAdapter);
        // A missing "id" extra gives 0.
        presenter.getChildScreen(getIntent().getIntExtra("id", 0));
        screenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<SymptomScreenBean.DataBean.ScreenItemBean>() {
            @Override
            public void onItemClick(View v, SymptomScreenBean.DataBean.ScreenItemBean item, int position) {
                SymptomScreenDetailsActivity.open(mContext, item.getId(), item.getCategoryName());
            }
        });
    }

    @Override
    public void getSymptomScreen(SymptomScreenBean.DataBean dataBean) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getDataList(List<SymptomScreenBean.DataBean.ScreenItemBean> list) {
        // The only callback here that shows data. The other view callbacks are left empty.
        screenAdapter.update(list);
    }

    @Override
    public void getSymptomScreenDetails(SymptomScreenDetailsBean.DataBean dataBean) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public ISymptomScreenView createView() {
        return this;
    }
}
