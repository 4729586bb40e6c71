/*
 * Order confirmation screen: it receives goods items and an optional address through open(), lists
 * the items with all of them selected, and lets the user pick an address, an invoice type and an
 * energy discount before calling presenter.makeOrder. Picking an address works through
 * onActivityResult, and the invoice type and energy discount are picked in dialogs. The adapter's
 * onChanged callback drives the pricing: it stores totalPrice, asks the presenter for exchange
 * options, and resets eligibility. Eligibility is reset again whenever getEnergy reports
 * userEnergy, so any picked discount is cleared. On success, events are posted and the user goes
 * either to the cashier or straight to the pay result.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MakeOrderBean;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.dialog.SubmitOrderEnergyExchangeDialog;
import com.ralratro.app.growthpie.dialog.SubmitOrderInvoiceDialog;
import com.ralratro.app.growthpie.event.CapacityImproveEvent;
import com.ralratro.app.growthpie.event.CreateOrderSuccessEvent;
import com.ralratro.app.growthpie.event.ModifyShoppingCartCountEvent;
import com.ralratro.app.growthpie.event.UpdateEnergyEvent;
import com.ralratro.app.growthpie.ui.adapter.ShoppingCartAdapter;
import com.ralratro.app.growthpie.ui.home.activity.PayResultActivity;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.SubmitOrderPresenter;
import com.ralratro.app.growthpie.ui.shop.view.ISubmitOrderView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubmitOrderActivity extends BaseActivity<ShopModel, ISubmitOrderView, SubmitOrderPresenter> implements ISubmitOrderView {

    /**
     * Shows the goods, supplies the selected items sent with the order, and supplies the per-item
     * counts summed by calculateGoodsNum.
     */
    private ShoppingCartAdapter mGoodsAdapter;
    /**
     * A value of 1 marks the cart flow: only then are counts editable, the default address fetched
     * and CreateOrderSuccessEvent posted.
     */
    private int from;
    private List<ShoppingCartBean.DataBean> goodsList = new ArrayList<>();
    private SubmitOrderInvoiceDialog mInvoiceDialog;
    private Disposable mDisposable;
    /**
     * -1 means no address is chosen; submit then goes ahead only if cb_ziti is checked.
     */
    private int addressId = -1;
    private CheckBox cb_ziti;
    private EditText et_phone;
    private SubmitOrderEnergyExchangeDialog mExchangeDialog;
    /**
     * Energy spent on the chosen discount; 0 means no exchange and is sent to makeOrder as null.
     */
    private long exchangeEnergy = 0;
    private double totalPrice = 0;
    private double discountPrice = 0;
    /**
     * Exchange options from getExchangeInfo, indexed by the position the exchange dialog reports;
     * null until the presenter answers.
     */
    private List<SubmitOrderEnergyBean.DataBean.ListBean> infoList;
    private boolean isCanExchange = false;
    private long userEnergy = 0;

    /**
     * Starts the screen without a goodsId extra, so init reads goodsId as 0.
     */
    public static void open(Context context, int from, ArrayList<ShoppingCartBean.DataBean> goodsList, ReceiptGoodsAddressBean.DataBean address) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra("from", from);
        intent.putParcelableArrayListExtra("goodsList", goodsList);
        if (address != null) {
            intent.putExtra("address", address);
        }
        context.startActivity(intent);
    }

    private int goodsId;

    /**
     * Same as the other open(), but also passes goodsId.
     */
    public static void open(Context context, int goodsId, int from, ArrayList<ShoppingCartBean.DataBean> goodsList, ReceiptGoodsAddressBean.DataBean address) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("from", from);
        intent.putParcelableArrayListExtra("goodsList", goodsList);
        if (address != null) {
            intent.putExtra("address", address);
        }
        context.startActivity(intent);
    }

    /**
     * mDisposable is always set during init by calculateGoodsNum, so it is non-null here.
     */
    @Override
    protected void onDestroy() {
        if (!mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request ReceiptGoodsAddressActivity.REQUEST_SELECTED_ADDRESS
        // carries a picked address.
        if (resultCode == RESULT_OK) {
            if (requestCode == ReceiptGoodsAddressActivity.REQUEST_SELECTED_ADDRESS) {
                // The picked address replaces any default; the region text is built from separate
                // province, city and county fields.
                ReceiptGoodsAddressBean.DataBean address = data.getParcelableExtra("address");
                addressId = address.getAddressId();
                setText(R.id.tv_submit_order_address, address.getConsigneeName() + "	" + address.getPhone() + "\n" + address.getProvince() + address.getCity() + address.getCounty() + address.getDetailedAddress());
            }
        }
    }

    @Override
    protected void init() {
        setMidTitle(R.string.submit_order);
        // from falls back to 2 when the extra is absent, which disables the cart-only paths.
        from = getIntent().getIntExtra("from", 2);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        mExchangeDialog = new SubmitOrderEnergyExchangeDialog();
        mExchangeDialog.setOnConfirmClickListener(new SubmitOrderEnergyExchangeDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(int position) {
                // Options flagged "0" are refused with a toast and leave the current discount
                // unchanged.
                if ("0".equals(infoList.get(position).getIsCanExchange())) {
                    ToastUtils.show("能量不足，无法兑换！");
                    return;
                }
                discountPrice = infoList.get(position).getPrice();
                exchangeEnergy = infoList.get(position).getExchangeCount();
                setText(R.id.tv_submit_order_exchange, "-￥" + AmountUtils.getTwoDecimalsOrInteger(infoList.get(position).getPrice()));
                setTextColor(R.id.tv_submit_order_exchange, AppUtils.getIdColor(R.color.colorE02020));
                // The payable total is totalPrice minus the option price, e.g. 25 - 5 gives 20,
                // which is shown as the new total.
                BigDecimal allPrice = new BigDecimal(totalPrice);
                BigDecimal discount = new BigDecimal(discountPrice);
                double realPrice = allPrice.subtract(discount).doubleValue();
                setText(R.id.tv_submit_order_total_price, "￥" + AmountUtils.getTwoDecimalsOrInteger(realPrice));
                setText(R.id.tv_submit_order_bottom_discount, AppUtils.getIdString(R.string.already_discount_price, discountPrice));
            }
        });
        mGoodsAdapter = new ShoppingCartAdapter();
        ((BaseQuickRecyclerView) findViewById(R.id.rv_submit_order_goods)).setAdapter(mGoodsAdapter);
        mGoodsAdapter.setShowSelected(false);
        goodsList.addAll(getIntent().getParcelableArrayListExtra("goodsList"));
        mGoodsAdapter.update(goodsList);
        mGoodsAdapter.setFrom(1);
        // The listener is registered before selectedAll() so that it catches price changes from
        // the initial selection.
        mGoodsAdapter.setOnSelectedStatusChangedListener(new ShoppingCartAdapter.OnSelectedStatusChangedListener() {
            @Override
            public void onChanged(double totalPrices) {
                totalPrice = totalPrices;
                mExchangeDialog.setOrderPrice(totalPrice);
                setText(R.id.tv_submit_order_total_price, "￥" + AmountUtils.getTwoDecimalsOrInteger(totalPrices));
                setText(R.id.tv_submit_order_bottom_discount, AppUtils.getIdString(R.string.already_discount_price, 0.00));
                // Fresh exchange options are requested for every new total, since the options
                // depend on the order price.
                presenter.getSubmitOrderEnergyExchangeInfo(String.valueOf(totalPrices));
                calculateGoodsNum();
                // Eligibility is rechecked last, which also clears any discount picked for the old
                // total.
                changeExchangeStatus();
            }

            @Override
            public void onChangeCount(int position, int count) {
                //只有购物车才会执行该方法
                if (SubmitOrderActivity.this.from == 1) {
                    SubmitOrderActivity.this.showLoadingDialog();
                    SubmitOrderActivity.this.presenter.modifyShoppingCartGoodsCount(position, count);
                }
            }
        });
        mGoodsAdapter.selectedAll();
        calculateGoodsNum();
        mInvoiceDialog = new SubmitOrderInvoiceDialog();
        // Type 1 shows personal and 2 shows enterprise; any other type leaves the label as is. The
        // name is read from the dialog only at submit.
        mInvoiceDialog.setOnConfirmClickListener(new SubmitOrderInvoiceDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(int type, String name) {
                switch (type) {
                    case 1:
                        setText(R.id.tv_submit_order_invoice, R.string.personal);
                        break;
                    case 2:
                        setText(R.id.tv_submit_order_invoice, R.string.enterprise);
                        break;
                    default:
                        break;
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.ll_submit_order_address), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiptGoodsAddressActivity.open(SubmitOrderActivity.this);
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.fl_submit_order_invoice), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInvoiceDialog.show();
            }
        });

        cb_ziti = (CheckBox) findViewById(R.id.cb_ziti);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // Prefills the phone field with the stored "PHONE" value, or empty if none.
        String phone = SpUtils.getInstance().get("PHONE", "");
        et_phone.setText(phone);
        // The cart flow asks the presenter for the default address, which arrives in
        // getDefaultAddress; other flows use the passed address, if any.
        if (from == 1) {
            presenter.getDefaultAddress();
        } else {
            ReceiptGoodsAddressBean.DataBean address = getIntent().getParcelableExtra("address");
            if (address != null) {
                addressId = address.getAddressId();
                setText(R.id.tv_submit_order_address, address.getConsigneeName() + "	" + address.getPhone() + "\n" + address.getProvinceCityAreaConcat() + address.getDetailedAddress());
            }
        }
        ViewUtils.setOnClickListener(findViewById(R.id.tv_submit_order_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_ziti.isChecked() || addressId != -1) {
                    showLoadingDialog();
                    String phone = et_phone.getText().toString().trim();//自提手机号
                    // addressId may still be -1 when cb_ziti is checked. The invoice type is sent
                    // as null when the dialog index is -1, and the name is sent only with a type.
                    presenter.makeOrder(cb_ziti.isChecked() ? "1" : "0", phone, addressId, mGoodsAdapter.getSelectedItem(), from, exchangeEnergy == 0 ? null : exchangeEnergy, mInvoiceDialog.getTypeIndex() == -1 ? null : mInvoiceDialog.getTypeIndex(), mInvoiceDialog.getTypeIndex() != -1 ? mInvoiceDialog.getName() : null);
                } else {
                    ToastUtils.show(R.string.please_select_address);
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.ll_submit_order_energy_exchange), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until changeExchangeStatus has allowed exchange.
                if (!isCanExchange) {
                    return;
                }
                mExchangeDialog.show();
            }
        });
    }

    // Exchange needs at least 10000 energy and an order total of at least 20
    private void changeExchangeStatus() {
        isCanExchange = userEnergy >= 10000 && totalPrice >= 20;
        // Any earlier pick is cleared, so a change of total or energy makes the user choose an
        // option again.
        discountPrice = 0;
        exchangeEnergy = 0;
        ViewUtils.setVisible(findViewById(R.id.tv_submit_order_exchange), isCanExchange);
        ViewUtils.setVisible(findViewById(R.id.iv_submit_order_exchange), isCanExchange);
        // Both tip strings are formatted with userEnergy; the label reads as to-select only when
        // exchange is allowed.
        int tipResid = R.string.tip_submit_order_energy_count;
        if (!isCanExchange) {
            tipResid = R.string.tip_submit_order_unexchange;
        } else {
            setText(R.id.tv_submit_order_exchange, AppUtils.getIdString(R.string.to_select));
        }
        setText(R.id.tv_submit_order_energy, AppUtils.getIdString(tipResid, String.valueOf(userEnergy)));
    }

    /**
     * 计算购物车中产品总数量
     */
    private void calculateGoodsNum() {
        // Any earlier count job is disposed first, so only the latest count reaches the label.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // The item count is captured at call time. Because map follows observeOn, the summing runs
        // on the main thread; subscribeOn only moves the just emission to io.
        mDisposable = Observable.just(mGoodsAdapter.getItemCount()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer count) throws Exception {
                        int num = 0;
                        for (int i = 0; i < count; i++) {
                            // Sums quantities, not rows, e.g. two items with counts 2 and 3 give
                            // 5.
                            num += mGoodsAdapter.getItem(i).getCount();
                        }
                        return num;
                    }
                }).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        setText(R.id.tv_submit_order_count, AppUtils.getIdString(R.string.submit_order_goods_count, integer));
                    }
                });
    }

    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is closed; no message is shown here.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getDefaultAddress(ReceiptGoodsAddressBean.DataBean address) {
        // A null default address leaves addressId at -1, so the user must pick one or check
        // cb_ziti.
        if (address != null) {
            addressId = address.getAddressId();
            setText(R.id.tv_submit_order_address, address.getConsigneeName() + "	" + address.getPhone() + "\n" + address.getProvinceCityAreaConcat() + address.getDetailedAddress());
        }
    }

    @Override
    public void modifyCount() {
        closeLoadingDialog();
        // Only item 0 is read, and its goodsId and count are broadcast so other screens can sync
        // that cart entry.
        ShoppingCartBean.DataBean data = mGoodsAdapter.getItem(0);
        ModifyShoppingCartCountEvent event = new ModifyShoppingCartCountEvent();
        event.setGoodsId(data.getGoodsId());
        event.setCount(data.getCount());
        EventBus.getDefault().post(event);
    }

    @Override
    public void getEnergy(long energy) {
        // Passes the energy to the dialog, then rechecks eligibility, which clears any picked
        // discount.
        userEnergy = energy;
        mExchangeDialog.updateEnergy(energy);
        changeExchangeStatus();
    }

    @Override
    public void getExchangeInfo(List<SubmitOrderEnergyBean.DataBean.ListBean> listBeans) {
        infoList = listBeans;
        // The list is kept so the confirm listener can look up the price and energy of the chosen
        // position.
        mExchangeDialog.updateInfo(listBeans);
    }

    @Override
    public void onSuccess(MakeOrderBean.DataBean dataBean) {
        closeLoadingDialog();
        // Spent energy is posted as a negative amount, e.g. 10000 spent gives
        // CapacityImproveEvent(1, -10000).
        if (exchangeEnergy > 0) {
            EventBus.getDefault().post(new CapacityImproveEvent(1, -exchangeEnergy));
        }
        if (from == 1) {
            EventBus.getDefault().post(new CreateOrderSuccessEvent());
        }
        // A positive server total goes to the cashier with the order number. A zero total means
        // the order is already paid, so the new energy is broadcast and the pay result is shown.
        if (dataBean.getTotalPrice() > 0.0) {
            ShopCashierActivity.open(mContext, dataBean.getOrderSn(), dataBean.getTotalPrice());
        } else {
            ToastUtils.show(R.string.pay_success);
            EventBus.getDefault().post(new UpdateEnergyEvent(dataBean.getEnergy()));
            PayResultActivity.open(SubmitOrderActivity.this, dataBean.getTotalPrice());
        }
        // The screen closes on both paths, so returning from payment does not reopen this form.
        finish();
    }

    @Override
    public ISubmitOrderView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order;
    }
}
