/*
 * Shows one refund record passed in through the launching intent: a status icon and label, the
 * amount, a formatted description and the list of refunded goods. open puts the DataBean under the
 * key "item" and init reads it back under the same key, so the two must stay in step. A status of
 * 1 is shown as a pending request, and every other status gets the success icon and the
 * refund-success text.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RefundAftermarketBean;
import com.ralratro.app.growthpie.ui.adapter.RefundAftermarketAdapter;

public class RefundAftermarketDetailsActivity extends BaseActivity {

    /**
     * The bean travels as a Parcelable extra, which is how init gets it back with
     * getParcelableExtra.
     */
    public static void open(Context mContext, RefundAftermarketBean.DataBean dataBean) {
        Intent intent = new Intent(mContext, RefundAftermarketDetailsActivity.class);
        intent.putExtra("item", dataBean);
        mContext.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.refund_details);
        RefundAftermarketBean.DataBean item = getIntent().getParcelableExtra("item");
        int status = item.getStatus();
        // This is the icon used for every status except 1.
        int drawable = R.drawable.pay_success;
        if (status == 1) {
            drawable = R.drawable.refund_aftermarket_requesting;
        }

        String[] request_refund_reason = AppUtils.getIdArray(R.array.request_refund_reason);
        ImageView statusIv = findViewById(R.id.iv_refund_aftermarket_details_status);
        GlideUtils.loadWithActivity(drawable, this, drawable, statusIv);
        setText(R.id.tv_refund_aftermarket_details_status,
                status == 1 ? R.string.requesting : R.string.refund_success);
        // Prefixes a yuan sign to whatever getPrice returns, with no rounding or formatting here.
        setText(R.id.tv_refund_aftermarket_details_price, "￥" + item.getPrice());

        // reasonType is 1-based into request_refund_reason, so type 1 picks element 0 and type 3
        // picks element 2. A type of 0 means no reason, so the second template, which has no
        // reason slot, is used instead.
        if (item.getReasonType() != 0) {
            setText(R.id.tv_refund_aftermarket_details_desc,
                    AppUtils.getIdString(R.string.refund_aftermarket_details_desc,
                            item.getOrderSn(), item.getPrice(), request_refund_reason[item.getReasonType() - 1],
                            item.getRefundTime()));
        } else {
            setText(R.id.tv_refund_aftermarket_details_desc,
                    AppUtils.getIdString(R.string.refund_aftermarket_details_desc2,
                            item.getOrderSn(), item.getPrice(),item.getRefundTime()));
        }
        BaseQuickRecyclerView goodsRv = findViewById(R.id.rv_refund_aftermarket_details_goods);
        // The bean's goods list goes straight into the nested GoodsAdapter for display.
        goodsRv.setAdapter(new RefundAftermarketAdapter.GoodsAdapter(item.getGoodsInfo()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_aftermarket_details;
    }

    @Override
    public IView createView() {
        return null;
    }
}
