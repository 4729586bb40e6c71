/*
 * Shows a paged, pull-to-refresh list of class orders for the order type stored in the arguments
 * by newInstance. The refresh and load-more gestures set refreshType and page, then onLazyLoad
 * asks the presenter for that page. The presenter answers through getDataList or onError, which
 * read refreshType to choose between replacing and appending rows and to stop the matching
 * spinner. refreshItem lets outside code patch or drop one row by contract id without a full
 * reload, except for order type 1, which reloads page one.
 */
package com.ralratro.app.growthpie.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyClassBean;
import com.ralratro.app.growthpie.bean.MyClassDetailsBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.ui.adapter.MyClassAdapter;
import com.ralratro.app.growthpie.ui.mine.activity.MyClassDetailsActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.MyClassPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IMyClassView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyClassFragment extends BaseFragment<MineModel, IMyClassView, MyClassPresenter> implements IMyClassView {
    /**
     * 0 means the next result replaces the list and 1 means it is appended; the gesture listeners
     * set it before each request, and getDataList and onError read it.
     */
    private int refreshType = 0;
    /**
     * 1-based page number sent with each request; load-more raises it before asking, and onError
     * lowers it again if that request fails.
     */
    private int page = 1;
    private SmartRefreshLayout refreshSrl;
    private MyClassAdapter myClassAdapter;

    /**
     * onLazyLoad and refreshItem read orderType through getArguments(), so the fragment has to be
     * built here; without setArguments that call would return null.
     */
    public static MyClassFragment newInstance(int orderType) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderType", orderType);
        MyClassFragment fragment = new MyClassFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_class;
    }

    public void refreshItem(int contractId) {
        final int orderType = getArguments().getInt("orderType");
        // Order type 1 is not patched in place; it restarts from page one and reloads.
        if (orderType == 1) {
            refreshType = 0;
            page = 1;
            onLazyLoad();
            return;
        }
        // The row search and the adapter change below both run on the main thread, in one
        // task.
        Observable.just(contractId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> apply(Integer integer) throws Exception {
                        // Linear scan by contract id that stops at the first match; findIndex
                        // stays -1 when the adapter is empty or no row matches, e.g. rows with ids
                        // 5, 9, 12 searched for 9 give 1.
                        int findIndex = -1;
                        if (myClassAdapter.getItemCount() > 0) {
                            for (int i = 0; i < myClassAdapter.getItemCount(); i++) {
                                if (myClassAdapter.getItem(i).getContractId() == integer) {
                                    findIndex = i;
                                    break;
                                }
                            }

                        }
                        return Observable.just(findIndex);
                    }
                }).subscribe(new Consumer<Observable<Integer>>() {
            @Override
            public void accept(Observable<Integer> observable) throws Exception {
                // The trampoline scheduler runs the inner just() on the current thread, so the
                // index is delivered at once on the main thread.
                observable.subscribeOn(Schedulers.trampoline()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer id) throws Exception {
                        // -1 means no row has this contract id, so the list is left alone.
                        if (id != -1) {
                            // For order type 0 the row gets pay type 1 and the current time as its
                            // pay time, and only that row is redrawn.
                            if (orderType == 0) {
                                myClassAdapter.getItem(id).setPayType(1);
                                myClassAdapter.getItem(id).setPayTime(DateUtils.convertToPatter(DateUtils.getCurrentCalendar().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
                                myClassAdapter.notifyItemChanged(id);
                            } else if (orderType == 2) {
                                myClassAdapter.remove(id);
                            }
                        }
                    }
                });
            }
        });

    }

    @Override
    public void initWidget() {
        refreshSrl = findViewById(R.id.srl_my_class_refresh);
        BaseQuickRecyclerView classRecyclerView = findViewById(R.id.rv_my_class_container);
        classRecyclerView.setAdapter(myClassAdapter = new MyClassAdapter());
        classRecyclerView.setEmptyView(findViewById(R.id.etv_rank_list_empty));
        myClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MyClassBean.DataBean>() {
            @Override
            public void onItemClick(View view, MyClassBean.DataBean dataBean, int position) {
                // The contract id passed here is the same id refreshItem later matches rows on.
                MyClassDetailsActivity.open(getActivity(), dataBean.getContractId());
            }
        });
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                page = 1;
                onLazyLoad();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 1;
                page += 1;
                onLazyLoad();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        presenter.getMyClass(getArguments().getInt("orderType"), page);
    }

    @Override
    public void getEnergy(long energy) {

    }

    @Override
    public void getDataList(List<MyClassBean.DataBean> list) {
        if (refreshType == 0) {
            // A refresh turns load-more back on, since an earlier empty page may have switched it
            // off.
            refreshSrl.setEnableLoadMore(true);
            myClassAdapter.update(list);
            refreshSrl.finishRefresh();
        } else {
            myClassAdapter.add(list);
            refreshSrl.finishLoadMore();
            // An empty or null load-more page means the end was reached: a toast is shown and
            // load-more stays off until the next refresh.
            if (list == null || list.size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onError(Throwable ex) {
        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            // Rolls back the page that failed, e.g. page 3 fails and page returns to 2, so the
            // next load-more asks for page 3 again.
            page -= 1;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getExchangeInfo(List<SubmitOrderEnergyBean.DataBean.ListBean> list) {

    }

    @Override
    public void getMyClassDetails(MyClassDetailsBean.DataBean result) {

    }

    @Override
    public void getMyClassPaySign(WxPayBean.DataBean result) {

    }
}
