/*
 * Lists the goods of one order so each can be evaluated, and opens GoodsEvaluateActivity with the
 * order's number for the chosen item. It registers on EventBus in init and unregisters in
 * onDestroy. While registered, an EvaluateStatusEvent from a finished evaluation marks the
 * matching item in the adapter and redraws that row.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ShopOrderBean;
import com.ralratro.app.growthpie.event.EvaluateStatusEvent;
import com.ralratro.app.growthpie.ui.adapter.GoodsEvaluateSelectorAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsEvaluateSelectorActivity extends BaseActivity {
  private GoodsEvaluateSelectorAdapter selectorAdapter;
  /**
   * Adapter position of the item matched by the last event, or -1 when none matched.
   */
  private int index = -1;

  /**
   * 启动评价选择界面
   *
   * @param dataBean 整个订单信息
   */
  @SuppressWarnings("all") public static void open(Context context,
      ShopOrderBean.DataBean dataBean) {
    Intent intent = new Intent(context, GoodsEvaluateSelectorActivity.class);
    intent.putExtra("goods", dataBean);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_goods_evaluate_selector;
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Runs on a background thread, so the adapter notify is posted to the UI thread below.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND) public void refreshOrderEvaluateStatus(
      EvaluateStatusEvent event) {
    index = -1;
    // Linear search in which the first item with the event's goods id wins.
    for (int i = 0, len = selectorAdapter.getItemCount(); i < len; i++) {
      if (selectorAdapter.getItem(i).getGoodsId() == event.getGoodsId()) {
        index = i;
        break;
      }
    }
    if (index >= 0) {
      ShopOrderBean.DataBean.ListBean bean = selectorAdapter.getItem(index);
      // Sets evaluation status 2 on the item in place; the posted notify redraws the row from it.
      bean.setIsEvaluation(2);
      // Copies the field to a final local so the Runnable keeps this position even if a later
      // event resets index.
      final int position = index;
      runOnUiThread(new Runnable() {
        @Override public void run() {
          selectorAdapter.notifyItemChanged(position);
        }
      });
    }
  }

  @SuppressWarnings("all") @Override protected void init() {
    EventBus.getDefault().register(this);
    setMidTitle(R.string.mine_shop_order);
    BaseQuickRecyclerView rvContainer = findViewById(R.id.rv_goods_evaluate_selector_container);
    // The order arrives as the Parcelable that open put in the intent.
    ShopOrderBean.DataBean dataBean = getIntent().getParcelableExtra("goods");
    selectorAdapter = new GoodsEvaluateSelectorAdapter(dataBean.getOrderSn());
    rvContainer.setAdapter(selectorAdapter);
    selectorAdapter.update(dataBean.getList());
    selectorAdapter.setOnAddEvaluateListener(new GoodsEvaluateSelectorAdapter.OnAddEvaluateListener() {
      @Override public void onAdd(int goodsId) {
        GoodsEvaluateActivity.open(mContext, goodsId, dataBean.getOrderSn());
      }
    });
  }

  @Override public IView createView() {
    // No view is supplied for a presenter here.
    return null;
  }
}
