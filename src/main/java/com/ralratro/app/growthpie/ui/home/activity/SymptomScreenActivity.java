/*
 * Shows the top-level symptom screening page. Four lists, filled from one presenter response,
 * display head, face, body and skin entries. Tapping an item in any list opens
 * SymptomScreenChildActivity with that item's id and name. After the data arrives, the face list's
 * bottom margin is set from its own measured height.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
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
 * [症状筛查]
 */
public class SymptomScreenActivity extends BaseActivity<SymptomScreenModel, ISymptomScreenView, SymptomScreenPresenter>
        implements ISymptomScreenView {
    /**
     * Kept as a field because its layout margins are changed after data loads.
     */
    private BaseQuickRecyclerView facialRv;
    private SymptomScreenAdapter headAdapter;
    private SymptomScreenAdapter facialAdapter;
    private SymptomScreenAdapter bodyAdapter;
    private SymptomScreenAdapter underPartsAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, SymptomScreenActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_symptom_screen;
    }

    @Override
    protected int setStatusBarColor() {
        // Uses the color of the color00000000 resource for the status bar, together with the white
        // title and back arrow set in init.
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.symptom_screen);
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);
        ((BaseQuickRecyclerView) findViewById(R.id.rv_symptom_screener_head)).setAdapter(headAdapter = new SymptomScreenAdapter());
        facialRv = (BaseQuickRecyclerView) findViewById(R.id.rv_symptom_screener_facial);
        facialRv.setAdapter(facialAdapter = new SymptomScreenAdapter());
        ((BaseQuickRecyclerView) findViewById(R.id.rv_symptom_screener_body)).setAdapter(bodyAdapter = new SymptomScreenAdapter());
        ((BaseQuickRecyclerView) findViewById(R.id.rv_symptom_screener_underparts)).setAdapter(underPartsAdapter = new SymptomScreenAdapter());
        // Requests the data before the click listeners are attached. The response arrives later in
        // getSymptomScreen.
        presenter.getScreen(0);
        headAdapter.setOnItemClickListener(onItemClickListener);
        facialAdapter.setOnItemClickListener(onItemClickListener);
        bodyAdapter.setOnItemClickListener(onItemClickListener);
        underPartsAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * One listener is shared by all four adapters. It is created as a field initializer, so it is
     * already set when init attaches it.
     */
    private BaseQuickAdapter.OnItemClickListener<SymptomScreenBean.DataBean.ScreenItemBean> onItemClickListener = new BaseQuickAdapter.OnItemClickListener<SymptomScreenBean.DataBean.ScreenItemBean>() {
        @Override
        public void onItemClick(View v, SymptomScreenBean.DataBean.ScreenItemBean item, int position) {
            SymptomScreenChildActivity.open(mContext, item.getId(), item.getCategoryName());
        }
    };

    @Override
    public void getSymptomScreen(SymptomScreenBean.DataBean dataBean) {
        headAdapter.update(dataBean.getHead());
        facialAdapter.update(dataBean.getFace());
        bodyAdapter.update(dataBean.getBody());
        // The skin list of the response is shown in the adapter named underPartsAdapter.
        underPartsAdapter.update(dataBean.getSkin());
        // The margin depends on the list's measured height, so it is set in a runnable posted with
        // a 200 ms delay and not right after update.
        facialRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) facialRv.getLayoutParams();
                // The bottom margin becomes minus half the measured height, minus dp20 in pixels.
                // With a height of 301 px and dp20 as 60 px, this gives -150 - 60 = -210, because
                // the integer division rounds toward zero. The top and right margins are set to 0.
                layoutParams.setMargins(layoutParams.leftMargin, 0, 0, -facialRv.getMeasuredHeight() / 2 - AppUtils.getIdDimenOfPx(R.dimen.dp20));
                facialRv.setLayoutParams(layoutParams);
            }
        }, 200);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getDataList(List<SymptomScreenBean.DataBean.ScreenItemBean> list) {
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
