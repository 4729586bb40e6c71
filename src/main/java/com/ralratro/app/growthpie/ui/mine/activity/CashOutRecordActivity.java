/*
 * Shows withdrawal records. init attaches an adapter to the list and asks CashOutRecordPresenter
 * for the records. The presenter calls back with the total amount and then the list entries.
 * Errors and completion are ignored, so a failed load leaves the screen as the layout defines it.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CashOutRecordBean;
import com.ralratro.app.growthpie.ui.adapter.CashOutRecordAdapter;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.CashOutRecordPresenter;
import com.ralratro.app.growthpie.ui.mine.view.ICashOutRecordView;

import java.util.List;

/**
 * 交易记录（提现记录）.
 */
public class CashOutRecordActivity extends BaseActivity<MineModel,ICashOutRecordView,CashOutRecordPresenter> implements ICashOutRecordView {
    /**
     * Created in init; getDataList relies on init having run first.
     */
    private CashOutRecordAdapter mRecordAdapter;

    public static void open(Context context) {
        Intent intent = new Intent(context, CashOutRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out_record;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.monetary_transactions);
        BaseQuickRecyclerView cashOutRecordContainerRcv = findViewById(R.id.rv_cash_out_record_container);
        // The adapter is assigned before the request starts, so getDataList has an adapter to
        // update when the data arrives.
        cashOutRecordContainerRcv.setAdapter(mRecordAdapter = new CashOutRecordAdapter());
        presenter.getCashOutRecord();
    }

    @Override
    public ICashOutRecordView createView() {
        return this;
    }

    /**
     * The amount view is looked up on every call instead of being kept in a field, and the value
     * is formatted through AmountUtils.
     */
    @Override
    public void getTotalPrice(double amount) {
        ((TextView)findViewById(R.id.tv_cash_out_record_amount)).setText(AmountUtils.getTwoDecimals(amount));
    }

    @Override
    public void getDataList(List<CashOutRecordBean.DataBean.ListBean> data) {
        // Each call hands the whole delivered list to the adapter.
        mRecordAdapter.update(data);
    }
}
