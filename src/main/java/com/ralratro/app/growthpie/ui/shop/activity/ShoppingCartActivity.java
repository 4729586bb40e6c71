/*
 * Shows the shopping cart, lets the user select, delete and re-count goods, and starts checkout.
 * init registers with EventBus, wires the adapter and buttons, then loads the cart; getDataList
 * fills the adapter and pre-selects any goods ids passed through open. The adapter's selection
 * callback keeps the select-all icon, the settlement button and the total price in step. Deletion
 * joins the selected ids into selectedGoodsId and sends them to the presenter, and onSuccess with
 * code 0 removes the selected rows. EventBus events update one item's count or remove the selected
 * goods after an order is made.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.growthpie.event.CreateOrderSuccessEvent;
import com.ralratro.app.growthpie.event.ModifyShoppingCartCountEvent;
import com.ralratro.app.growthpie.ui.adapter.ShoppingCartAdapter;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ShoppingCartPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IShoppingCartView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity<ShopModel, IShoppingCartView, ShoppingCartPresenter> implements IShoppingCartView {

    private ShoppingCartAdapter shoppingCartAdapter;
    private ImageView selectAllIv;
    private TextView totalPriceTv;
    private TextView settlementTv;
    private boolean isSelectAll = false;
    /**
     * Comma-joined ids of the goods to delete, e.g. "3,7,". The trailing comma is cut before
     * sending, and the buffer is cleared before each delete and when onSuccess gets code 0.
     */
    private StringBuilder selectedGoodsId = new StringBuilder();
    /**
     * Holds the item scan started by modifyCount, so that a newer event can cancel an older scan.
     */
    private Disposable mDisposable;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ShoppingCartActivity.class));
    }

    /**
     * The ids in goodsIdList are selected once the cart has loaded, in getDataList.
     */
    public static void open(Context context, ArrayList<Integer> goodsIdList) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        intent.putIntegerArrayListExtra("goodsIdList", goodsIdList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void onDestroy() {
        // Unregisters what init registered; without this the bus would keep calling the finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finds the first cart row whose goods id equals the event's, sets its count and redraws that
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modifyCount(final ModifyShoppingCartCountEvent event) {
        // A scan still running from an earlier event is stopped first, so it does not keep running
        // alongside the new one.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Emits the indices 0 to itemCount - 1, the first at once and then one per millisecond.
        // With 3 rows it emits 0, 1 and 2, and with an empty cart it emits nothing.
        mDisposable = Observable.intervalRange(0L, shoppingCartAdapter.getItemCount(), 0, 1, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        if (event.getGoodsId() == shoppingCartAdapter.getItem(aLong.intValue()).getGoodsId()) {
                            shoppingCartAdapter.getItem(aLong.intValue()).setCount(event.getCount());
                            return aLong.intValue();
                        }
                        // -1 marks a row with a different goods id.
                        return -1;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer index) throws Exception {
                        if (index != -1) {
                            shoppingCartAdapter.notifyItemChanged(index);
                            // Disposing after the first match stops the remaining indices, so only
                            // that row is changed.
                            mDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * After an order is created, the selected goods leave the cart and the select-all icon is
     * reset to unselected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeSelectedGoods(CreateOrderSuccessEvent event) {
        shoppingCartAdapter.deleteSelectedItem();
        GlideUtils.loadWithActivity(R.drawable.manager_baby_not_selected, this, R.drawable.manager_baby_not_selected,
                selectAllIv);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setMidTitle(R.string.shopping_cart);
        setRightText(R.string.delete);
        setRightTextColor(AppUtils.getIdColor(R.color.colorE02020));
        showRightText(true);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard also keeps selectedGoodsId non-empty when doOnComplete cuts its last
                // character; an empty buffer there would throw.
                if (shoppingCartAdapter.getSelectedItem() == null || shoppingCartAdapter.getSelectedItem().size() == 0) {
                    ToastUtils.show(R.string.select_null_goods);
                    return;
                }
                showLoadingDialog();
                // The buffer is cleared so that ids from an earlier delete are not sent again.
                selectedGoodsId.setLength(0);
                Observable.fromIterable(shoppingCartAdapter.getSelectedItem())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Runs on an io thread after every selected id is appended.
                                // Cutting the trailing comma turns "3,7," into "3,7" before the
                                // delete request.
                                selectedGoodsId.deleteCharAt(selectedGoodsId.length() - 1);
                                presenter.deleteShoppingCartGoods(selectedGoodsId.toString());
                            }
                        })
                        .subscribe(new Consumer<ShoppingCartBean.DataBean>() {
                            @Override
                            public void accept(ShoppingCartBean.DataBean dataBean) throws Exception {
                                selectedGoodsId.append(dataBean.getGoodsId());
                                selectedGoodsId.append(",");
                            }
                        });
            }
        });
        selectAllIv = findViewById(R.id.iv_shopping_cart_select_all);
        totalPriceTv = findViewById(R.id.tv_shopping_cart_total_price);
        settlementTv = findViewById(R.id.tv_shopping_cart_settlement);
        shoppingCartAdapter = new ShoppingCartAdapter();
        shoppingCartAdapter.setOnSelectedStatusChangedListener(new ShoppingCartAdapter.OnSelectedStatusChangedListener() {
            @Override
            public void onChanged(double total) {
                // Select-all is on only when the selected count is non-zero and equals the row
                // count, so with 0 rows it is off.
                isSelectAll = shoppingCartAdapter.getSelectedItem().size() != 0 && shoppingCartAdapter.getSelectedItem().size() ==
                        shoppingCartAdapter.getItemCount();
                if (isSelectAll) {
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, ShoppingCartActivity.this, R.drawable
                            .selector_pay_type_selected, selectAllIv);
                } else {
                    GlideUtils.loadWithActivity(R.drawable.manager_baby_not_selected, ShoppingCartActivity.this, R.drawable
                            .manager_baby_not_selected, selectAllIv);
                }
                // The settlement label and button state follow the number of selected goods, and
                // the price shows total after a yen sign.
                setSettlement(shoppingCartAdapter.getSelectedCount());
                totalPriceTv.setText("￥" + AmountUtils.getTwoDecimalsOrInteger(total));
            }

            @Override
            public void onChangeCount(int goodsId, int count) {
                // The loading dialog shown here is closed in onComplete after the presenter
                // answers.
                showLoadingDialog();
                presenter.modifyShoppingCartGoodsCount(goodsId, count);
            }
        });
        BaseQuickRecyclerView rvContainer = findViewById(R.id.rv_shopping_cart_container);
        rvContainer.setAdapter(shoppingCartAdapter);
        // The cart starts with nothing selected, so settlement is disabled until a row is chosen.
        setSettlement(0);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_shopping_cart_select_all), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips isSelectAll, calls selectedAll or deleteSelectedAll to
                // match, and swaps the icon in each case.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    shoppingCartAdapter.selectedAll();
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, ShoppingCartActivity.this, R.drawable
                            .selector_pay_type_selected, selectAllIv);
                } else {
                    shoppingCartAdapter.deleteSelectedAll();
                    GlideUtils.loadWithActivity(R.drawable.manager_baby_not_selected, ShoppingCartActivity.this, R.drawable
                            .manager_baby_not_selected, selectAllIv);
                }
            }
        });
        ViewUtils.setOnClickListener(settlementTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout is refused with a toast when isSelectedLoseEfficacy reports true for
                // the selection.
                if (shoppingCartAdapter.isSelectedLoseEfficacy()) {
                    ToastUtils.show(R.string.select_lose_efficacy);
                    return;
                }
                // A new list is built from the selection, so the order page gets its own list
                // rather than the adapter's.
                SubmitOrderActivity.open(mContext, 1,
                        new ArrayList<>(shoppingCartAdapter.getSelectedItem()), null);
            }
        });
        // The cart arrives in getDataList.
        presenter.getShoppingCart();
    }

    /**
     * 设置结算数据
     */
    private void setSettlement(int count) {
        settlementTv.setText(AppUtils.getIdString(R.string.shopping_cart_settlement, count));
        if (count > 0) {
            // mutate keeps the alpha change on this button's drawable and not on state it may
            // share with other views. 255 is opaque and 128 is about half.
            settlementTv.getBackground().mutate().setAlpha(255);
        } else {
            settlementTv.getBackground().mutate().setAlpha(128);
        }
        // The button only works when at least one item is selected.
        settlementTv.setEnabled(count > 0);
    }

    @Override
    public IShoppingCartView createView() {
        return this;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    @Override
    public void getDataList(List<ShoppingCartBean.DataBean> list) {
        shoppingCartAdapter.update(list);
        // Pre-selection runs after update, so the ids passed through open are matched against the
        // loaded rows.
        ArrayList<Integer> allGoodsId = getIntent().getIntegerArrayListExtra("goodsIdList");
        if (allGoodsId != null) {
            shoppingCartAdapter.setSelectedItem(allGoodsId);
        }
    }

    @Override
    public void onSuccess(Integer code) {
        // Code 0 is taken as a finished delete: the id buffer is cleared, the selected rows are
        // removed and the select-all icon is reset.
        if (code == 0) {
            selectedGoodsId.delete(0, selectedGoodsId.length());
            shoppingCartAdapter.deleteSelectedItem();
            GlideUtils.loadWithActivity(R.drawable.manager_baby_not_selected, this, R.drawable.manager_baby_not_selected, selectAllIv);
        }
    }
}
