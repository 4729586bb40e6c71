/*
 * Lists the goods of one order so each can be reviewed, with the order number given to the
 * constructor repeated on every row. Each row also shows the goods' thumbnail, name, price and an
 * evaluate button. Tapping the button passes the goods id to the optional listener.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ShopOrderBean;

public class GoodsEvaluateSelectorAdapter extends BaseQuickAdapter<ShopOrderBean.DataBean.ListBean> {
    private String orderSn;
    private OnAddEvaluateListener onAddEvaluateListener;

    public GoodsEvaluateSelectorAdapter(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOnAddEvaluateListener(OnAddEvaluateListener onAddEvaluateListener) {
        this.onAddEvaluateListener = onAddEvaluateListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_goods_evaluate_selector;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final ShopOrderBean.DataBean.ListBean item, int position) {
        // The order text fills a string resource with orderSn, and the price is formatted to two
        // decimals by AmountUtils behind a currency sign. The evaluation flag sets both the label
        // and the enabled state: 1 shows the evaluate text with the button enabled, and any other
        // value shows the already-evaluated text with it disabled.
        holder.setText(R.id.tv_adapter_goods_evaluate_selector_order_sn
                        , AppUtils.getIdString(R.string.order_no_with_colon, orderSn))
                .loadImg(R.id.iv_adapter_goods_evaluate_selector_thumb, item.getImage())
                .setText(R.id.tv_adapter_goods_evaluate_selector_title, item.getGoodsName())
                .setText(R.id.tv_adapter_goods_evaluate_selector_price
                        , "￥" + AmountUtils.getTwoDecimals(item.getPrice()))
                .setText(R.id.tv_adapter_goods_evaluate_selector_evaluate
                        , AppUtils.getIdString(item.getIsEvaluation() == 1 ? R.string.evaluate_order : R.string.already_evaluate_order))
                .setEnabled(R.id.tv_adapter_goods_evaluate_selector_evaluate, item.getIsEvaluation() == 1)
                .setOnClickListener(R.id.tv_adapter_goods_evaluate_selector_evaluate, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAddEvaluateListener != null) {
                            // Only the goods id is passed, not the item or its position.
                            onAddEvaluateListener.onAdd(item.getGoodsId());
                        }
                    }
                });
    }

    public interface OnAddEvaluateListener {
        void onAdd(int goodsId);
    }
}
