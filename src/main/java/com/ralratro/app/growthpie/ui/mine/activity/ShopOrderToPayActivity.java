/*
 * A payment screen for one order. It shows the amount, lets the user pick WeChat or Alipay, asks
 * the presenter for payment data, and hands that data to the matching SDK. Both channels end in
 * `wxPay`: WeChat results arrive as `WxPayEvent` on the EventBus, and Alipay results go through
 * `mHandler`, which turns `resultStatus` into the same WeChat error codes. A 15-minute countdown
 * shows the time left and closes the screen when it runs out. `init` registers on the bus and
 * starts the timer, and `onDestroy` unregisters and stops it.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.event.RefreshOrderStatusEvent;
import com.ralratro.app.growthpie.event.RefreshTestOrderEvent;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ShopCashierPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IShopCashierView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付页-通用
 */
public class ShopOrderToPayActivity extends BaseActivity<ShopModel, IShopCashierView, ShopCashierPresenter> implements IShopCashierView {
    private ImageView wxPaySelectorIv, zfbPaySelectorIv;
    /**
     * Starts as `true`, so WeChat is preselected. The click handlers change the images only when
     * the choice actually changes.
     */
    private boolean isWxPay = true;//选择微信支付
    private double amount = 0.00;//付款价格

    private IWXAPI mWxApi = null;
    private String wxAppId;
    /**
     * The countdown starts at 15 * 60 = 900 seconds. `countDown` receives the seconds remaining.
     */
    private TimeCountDownUtils mTimeCountUtils = TimeCountDownUtils.newInstance(15 * 60L);
    /**
     * Tags the Alipay result messages that `mHandler` receives.
     */
    private static final int ALIPAY_RESULT = 257;
    private String orderSn;

    /**
     * This version sends no "orderSignType", so `init` reads the default 0 and takes the non-3
     * payment path.
     */
    public static void open(Context context, String orderSn, double amount) {
        Intent intent = new Intent(context, ShopOrderToPayActivity.class);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("money", amount);
        context.startActivity(intent);
    }

    public static void open(Context context, int isGroupPaySign, String orderSn, double amount) {
        Intent intent = new Intent(context, ShopOrderToPayActivity.class);
        intent.putExtra("orderSignType", isGroupPaySign);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("money", amount);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mTimeCountUtils.stop();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPay(WxPayEvent event) {
        closeLoadingDialog();
        switch (event.getErrorCode()) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.show(R.string.pay_success);
                // Type 3 posts a single `RefreshTestOrderEvent`. Every other type posts three
                // `RefreshOrderStatusEvent`s, whose first argument is 0, 1 and 2, each carrying
                // `orderSn` and 2.
                if (3 == mOrderSignType) {
                    EventBus.getDefault().post(new RefreshTestOrderEvent());
                } else {
                    EventBus.getDefault().post(new RefreshOrderStatusEvent(0, orderSn, 2));
                    EventBus.getDefault().post(new RefreshOrderStatusEvent(1, orderSn, 2));
                    EventBus.getDefault().post(new RefreshOrderStatusEvent(2, orderSn, 2));
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show(R.string.pay_cancel);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtils.show(R.string.pay_fail);
                break;
        }
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setMidTitle(R.string.pay);
        wxAppId = App.getInstance().getManifestInfoByKey("wx_app_id");
        // The API is created without an app id and then registered with the manifest's
        // "wx_app_id". That id is also copied into each `PayReq` in `getWxPayData`.
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp(wxAppId);

        orderSn = getIntent().getStringExtra("orderSn");
        amount = getIntent().getDoubleExtra("money", 0.00);
        // Defaults to 0 when the extra is missing. Only the value 3 changes the flow below.
        mOrderSignType = getIntent().getIntExtra("orderSignType", 0);
        wxPaySelectorIv = findViewById(R.id.iv_shop_order_to_pay_wx_selector);
        zfbPaySelectorIv = findViewById(R.id.iv_shop_order_to_pay_zfb_selector);

        setText(R.id.tv_shop_order_to_pay_price, "￥" + AmountUtils.getTwoDecimals(amount));
        ViewUtils.setOnClickListener(findViewById(R.id.ll_shop_order_to_pay_wx), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWxPay) {
                    isWxPay = true;
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, ShopOrderToPayActivity.this, R.drawable.selector_pay_type_selected,
                            wxPaySelectorIv);
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, ShopOrderToPayActivity.this, R.drawable.selector_pay_type_no_selected,
                            zfbPaySelectorIv);
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.ll_shop_order_to_pay_zfb), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWxPay) {
                    isWxPay = false;
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, ShopOrderToPayActivity.this, R.drawable.selector_pay_type_selected, zfbPaySelectorIv);
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, ShopOrderToPayActivity.this, R.drawable.selector_pay_type_no_selected, wxPaySelectorIv);
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_shop_order_to_pay), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check runs only for WeChat. It returns before the loading dialog
                // appears, so there is nothing to close.
                if (isWxPay && !mWxApi.isWXAppInstalled()) {
                    ToastUtils.show(R.string.uninstall_wx);
                    return;
                }
                showLoadingDialog();
                // Type 3 uses separate presenter calls for each channel, passing the type as the
                // decimal string "3". Other types use a single call, where `isWxPay` picks the
                // channel.
                if (3 == mOrderSignType) {
                    if (isWxPay) {
                        presenter.getWxPayInfo(orderSn, String.valueOf(amount), String.format("%d", mOrderSignType));
                    } else {
                        presenter.getAliPayOrderInfo(SpUtils.getInstance().get("access_token", ""), Constants.SCHOOLTYPE, amount, orderSn, String.format("%d", mOrderSignType));
                    }
                } else {
                    presenter.getWxPayData(isWxPay, orderSn, amount);
                }
            }
        });
        mTimeCountUtils.setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
            @Override
            public void countDown(long time) {
                // Splits the remaining seconds: 754 gives min 12 and seconds 34.
                long min = time / 60;
                long seconds = time % 60;
                String surplusTime = AppUtils.getIdString(R.string.pay_surplus_time, min, seconds);
                setText(R.id.tv_shop_order_to_pay_time, surplusTime);
            }

            @Override
            public void finish() {
                // Qualified so it calls `Activity.finish` rather than this listener's own
                // `finish`, which would call itself.
                ShopOrderToPayActivity.this.finish();
            }
        });
        // Started last, after the listener is set, so the first tick already updates the label.
        mTimeCountUtils.startWithSecond();
    }

    /**
     * A field initializer, so it is 0 before `init` runs even though it is declared lower in the
     * class.
     */
    private int mOrderSignType = 0;

    @Override
    public void getWxPayData(WxPayBean.DataBean dataBean) {
        // Builds the request from server-supplied fields plus this screen's `appId`. The result
        // comes back later as a `WxPayEvent` through the EventBus.
        PayReq request = new PayReq();
        request.appId = wxAppId;
        request.partnerId = dataBean.getPartnerid();
        request.prepayId = dataBean.getPrepayid();
        request.packageValue = dataBean.getPackageX();
        request.nonceStr = dataBean.getNoncestr();
        request.timeStamp = dataBean.getTimestamp();
        request.sign = dataBean.getSign();
        mWxApi.sendReq(request);
    }

    @Override
    public void getZfbPayData(final String orderInfo) {
        PayTask alipay = new PayTask(ShopOrderToPayActivity.this);
        // `payV2` is synchronous and returns Alipay's result map. Sending the map through the
        // main-looper `mHandler` moves its handling onto the main thread, whichever thread this
        // runs on.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Message msg = mHandler.obtainMessage();
        msg.what = ALIPAY_RESULT;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so the dialog, toast and `finish` calls in `handleMessage` always
     * run on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            // Unchecked cast: every message sent here must carry the `Map` from `payV2`.
            Map<String, String> map = (Map<String, String>) msg.obj;
            String status = map.get("resultStatus");
            // "9000" leads to success, but only for messages tagged `ALIPAY_RESULT`. "6001" leads
            // to cancel, and "8000" shows a processing toast and keeps the screen open. Any other
            // status, including a missing one, is treated as failure.
            if ("9000".equals(status)) {
                if (msg.what == ALIPAY_RESULT) {
                    wxPay(new WxPayEvent(BaseResp.ErrCode.ERR_OK));
                }
            } else if ("6001".equals(status)) {
                wxPay(new WxPayEvent(BaseResp.ErrCode.ERR_USER_CANCEL));
            } else if ("8000".equals(status)) {
                ToastUtils.show(R.string.dealing);
            } else {
                wxPay(new WxPayEvent(BaseResp.ErrCode.ERR_COMM));
            }
        }
    };

    @Override
    public IShopCashierView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_order_to_pay;
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }
}
