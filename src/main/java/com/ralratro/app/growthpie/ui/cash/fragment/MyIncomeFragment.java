/*
 * Shows one income detail list, of the kind given by the type argument, and reports the totals
 * that come with it to the hosting screen. On lazy load it asks the presenter for that type. The
 * presenter's getMyIncome callback posts a MyIncomeEvent with power and cash, then fills the
 * adapter with the list.
 */
package com.ralratro.app.growthpie.ui.cash.fragment;

import android.os.Bundle;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyIncomeBean;
import com.ralratro.app.growthpie.event.MyIncomeEvent;
import com.ralratro.app.growthpie.ui.adapter.MyIncomeDetailsAdapter;
import com.ralratro.app.growthpie.ui.cash.model.CashModel;
import com.ralratro.app.growthpie.ui.cash.presenter.MyIncomePresenter;
import com.ralratro.app.growthpie.ui.cash.view.IMyIncomeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyIncomeFragment extends BaseFragment<CashModel, IMyIncomeView, MyIncomePresenter> implements IMyIncomeView {

    private MyIncomeDetailsAdapter myIncomeDetailsAdapter;

    /**
     * The type is kept in the arguments so it is still there after the fragment is recreated.
     */
    public static MyIncomeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MyIncomeFragment fragment = new MyIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initWidget() {
        // The adapter must exist before the presenter's callback arrives, because that callback
        // updates it.
        myIncomeDetailsAdapter = new MyIncomeDetailsAdapter();
        BaseQuickRecyclerView containerRv = (BaseQuickRecyclerView) findViewById(R.id.rv_my_income_container);
        containerRv.setAdapter(myIncomeDetailsAdapter);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Errors leave the list and the header as they were.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_income;
    }

    @Override
    public void onLazyLoad() {
        // getInt returns 0 if no type was stored; newInstance always stores one.
        presenter.getMyIncome(getArguments().getInt("type"));
    }

    @Override
    public void getMyIncome(int power, String cash, List<MyIncomeBean.DataBean.ListBean> list) {
        EventBus.getDefault().post(new MyIncomeEvent(power, cash));
        myIncomeDetailsAdapter.update(list);
    }

    @Override
    public IMyIncomeView createView() {
        return this;
    }

}
