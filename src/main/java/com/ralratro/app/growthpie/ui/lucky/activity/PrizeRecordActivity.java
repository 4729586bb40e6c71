/*
 * Shows the user's prize records in a paged list with pull-to-refresh and load-more, and lets each
 * row change its delivery address or confirm receipt. The page and action fields hold the paging
 * state: refresh goes back to page 1 and replaces the list, load-more asks for the next page and
 * appends it, and onError rolls page back after a failed load. Row actions store the row position
 * in modifyRecordIndex, so onActivityResult and onSuccess update that row when the result comes
 * back.
 */
package com.ralratro.app.growthpie.ui.lucky.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PrizeRecordBean;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.ui.adapter.PrizeRecordAdapter;
import com.ralratro.app.growthpie.ui.lucky.model.LuckyDrawModel;
import com.ralratro.app.growthpie.ui.lucky.presenter.PrizeRecordPresenter;
import com.ralratro.app.growthpie.ui.lucky.view.IPrizeRecordView;
import com.ralratro.app.growthpie.ui.shop.activity.AddReceiptGoodsAddressActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class PrizeRecordActivity extends BaseActivity<LuckyDrawModel, IPrizeRecordView, PrizeRecordPresenter>
        implements IPrizeRecordView {

    private SmartRefreshLayout refreshSrl;
    private PrizeRecordAdapter prizeRecordAdapter;

    /**
     * One-based number of the last requested page.
     */
    private int page = 1;
    /**
     * After onComplete this is -1, so a later getDataList or onError that does not come from
     * paging leaves page and the refresh layout unchanged.
     */
    private int action = 0; //0刷新 1加载
    private int modifyRecordId; //修改收货地址记录id
    private int modifyRecordIndex; //修改收货地址索引
    /**
     * Last address returned by the address screen; onSuccess with param 2 writes it into the row.
     */
    private ReceiptGoodsAddressBean.DataBean address;

    public static void open(Context context) {
        context.startActivity(new Intent(context, PrizeRecordActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prize_record;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code AddReceiptGoodsAddressActivity.REQUEST_EDIT_ADDRESS is expected from the
        // address screen opened for a record. The chosen address is written into the row at
        // modifyRecordIndex.
        if (resultCode == RESULT_OK && requestCode == AddReceiptGoodsAddressActivity.REQUEST_EDIT_ADDRESS) {
            // The address is kept in the field as well, so onSuccess(2) can apply it to the row.
            address = (ReceiptGoodsAddressBean.DataBean) data.getParcelableExtra("item");
            prizeRecordAdapter.getItem(modifyRecordIndex).setAddress(address);

        }
    }

    @Override
    protected void init() {
        setMidTitle(R.string.lucky_record);
        refreshSrl = (SmartRefreshLayout) findViewById(R.id.srl_prize_record_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                action = 1;
                // Example: if loading page 3 fails, onError sets page back to 2, so the next
                // load-more asks for page 3 again.
                page++;
                presenter.prizeRecordList(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                action = 0;
                page = 1;
                // Refresh turns load-more back on after an empty page has turned it off.
                refreshSrl.setEnableLoadMore(true);
                presenter.prizeRecordList(page);
            }
        });
        BaseQuickRecyclerView recyclerView = (BaseQuickRecyclerView) findViewById(R.id.rv_prize_record_container);
        recyclerView.setAdapter(prizeRecordAdapter = new PrizeRecordAdapter());
        prizeRecordAdapter.setOnItemBtnClickListener(new PrizeRecordAdapter.OnItemBtnClickListener() {
            @Override
            public void modifyAddress(PrizeRecordBean.DataBean item, int position) {
                //修改收货地址
                modifyRecordId = item.getRecordId();
                modifyRecordIndex = position;
                // Passes the row position, the value 3, the record id as a string and the current
                // address to the address screen; the result comes back through onActivityResult.
                AddReceiptGoodsAddressActivity.open(PrizeRecordActivity.this, position,
                        3, modifyRecordId + "", item.getAddress());
            }

            @Override
            public void makeSureReceiveGoods(int recordId, int position) {
                //确认收货
                presenter.makeSureReceipt(recordId);
                // onSuccess reads this position when the confirmation result arrives.
                modifyRecordIndex = position;
                showLoadingDialog();
            }
        });

        // The first load runs with action 0, so its result replaces the adapter contents.
        presenter.prizeRecordList(page);
    }

    @Override
    public void getDataList(List<PrizeRecordBean.DataBean> dataList) {
        if (action == 1) {
            refreshSrl.finishLoadMore();
            // An empty or null page ends paging by disabling load-more until the next refresh.
            if (dataList == null || dataList.size() == 0) {
                refreshSrl.setEnableLoadMore(false);
            } else {
                prizeRecordAdapter.add(dataList);
            }
        } else if (action == 0) {
            prizeRecordAdapter.update(dataList);
            refreshSrl.finishRefresh();
        }
    }

    @Override
    public void onSuccess(Integer param) {
        closeLoadingDialog();
        // param 1 marks the row at modifyRecordIndex as received and redraws it; param 2 stores
        // the saved address in that row.
        if (param == 1) {
            prizeRecordAdapter.getItem(modifyRecordIndex).setIsReceive(1);
            // The payload is passed to the adapter so the row can be rebound partially instead of
            // in full.
            prizeRecordAdapter.notifyItemChanged(modifyRecordIndex, "REFRESH_STATUS");
        } else if (param == 2) {
            prizeRecordAdapter.getItem(modifyRecordIndex).setAddress(address);
        }
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
        if (action == 1) {
            page--;
            refreshSrl.finishLoadMore();
        } else if (action == 0) {
            refreshSrl.finishRefresh();
        }
    }

    @Override
    public void onComplete() {
        // Clears the paging action once a request finishes, so its page rollback and finish calls
        // run only for the request that set it.
        action = -1;
    }

    @Override
    public IPrizeRecordView createView() {
        return this;
    }
}
