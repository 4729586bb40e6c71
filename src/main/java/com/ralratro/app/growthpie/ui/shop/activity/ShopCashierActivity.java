/*
 * Shows the amount due for one order, lets the user choose WeChat Pay or Alipay, and asks the
 * presenter for payment data when Pay is tapped. The presenter answers through getWxPayData, which
 * hands a PayReq to the WeChat SDK, or through getZfbPayData, which runs the Alipay PayTask and
 * posts its result map to mHandler. WeChat outcomes arrive as a WxPayEvent on the EventBus
 * subscription that init registers and onDestroy removes. Success, failure and cancel open
 * PayResultActivity and finish this screen, and a 15-minute countdown closes it if time runs out
 * first.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.ui.home.activity.PayResultActivity;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ShopCashierPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IShopCashierView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description : 商城-收银台
 */
public class ShopCashierActivity extends BaseActivity<ShopModel, IShopCashierView, ShopCashierPresenter> implements IShopCashierView {


    /**
     * Tag for the Alipay result message; handleMessage runs the success path only when the tag on
     * a "9000" status matches this value.
     */
    private static final int ALIPAY_RESULT = 257;
    private ImageView wxPaySelectorIv, zfbPaySelectorIv;
    /**
     * True selects WeChat Pay and false selects Alipay; it starts true, so WeChat stays the choice
     * until the Alipay row is tapped.
     */
    private boolean isWxPay = true;
    private String orderSn;
    /**
     * Read from the "money" extra, defaulting to 0; a value of zero or less skips payment and goes
     * straight to the success result.
     */
    private double amount = 0d;

    /**
     * Created and registered in init, then used both for the installed-app check and for sending
     * the PayReq.
     */
    private IWXAPI mWxApi = null;
    private String wxAppId;

    /**
     * Counts down 15 * 60 = 900 seconds; the listener set in init receives the seconds that
     * remain.
     */
    private TimeCountDownUtils mTimeCountUtils = TimeCountDownUtils.newInstance(15 * 60L);

    /**
     * The "orderSn" and "money" keys must match the extras that init reads.
     */
    public static void open(Context context, String orderSn, double money) {
        Intent intent = new Intent(context, ShopCashierActivity.class);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cashier;
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in init so that WxPayEvent stops arriving, and the
        // countdown started in init is stopped before teardown.
        EventBus.getDefault().unregister(this);
        mTimeCountUtils.stop();
        super.onDestroy();
    }

    /**
     * 微信支付回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPay(WxPayEvent event) {
        // Closes the loading dialog shown when Pay was tapped; an error code other than 0, -1 or
        // -2 leaves the screen open with nothing else done.
        closeLoadingDialog();
        switch (event.getErrorCode()) {
            case 0:
                // 支付成功
                ToastUtils.show(R.string.pay_success);
                PayResultActivity.open(ShopCashierActivity.this, amount);
                ShopCashierActivity.this.finish();
                break;
            case -1:
                // 支付失败
                ToastUtils.show(R.string.pay_fail);
                // Failure and cancel both use the overload with false, while success uses the
                // two-argument form.
                PayResultActivity.open(ShopCashierActivity.this, amount, false);
                ShopCashierActivity.this.finish();
                break;
            case -2:
                // 取消支付
                ToastUtils.show(R.string.pay_cancel);
                PayResultActivity.open(ShopCashierActivity.this, amount, false);
                ShopCashierActivity.this.finish();
                break;
        }
    }

    @Override
    protected void init() {
        setMidTitle(R.string.shop_cashier);

        EventBus.getDefault().register(this);

        // The app id comes from the manifest entry "wx_app_id"; the same value is registered here
        // and written into every PayReq in getWxPayData.
        wxAppId = App.getInstance().getManifestInfoByKey("wx_app_id");

        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp(wxAppId);

        orderSn = getIntent().getStringExtra("orderSn");
        amount = getIntent().getDoubleExtra("money", 0);

        wxPaySelectorIv = findViewById(R.id.iv_shop_cashier_wx_pay);
        zfbPaySelectorIv = findViewById(R.id.iv_shop_cashier_zfb_pay);

        setText(R.id.tv_shop_cashier_amount, "￥" + AmountUtils.getTwoDecimalsOrInteger(amount));

        ViewUtils.setOnClickListener(findViewById(R.id.ll_shop_cashier_wx_pay), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Images are swapped only when the choice actually changes, so tapping the row
                // that is already selected does nothing.
                if (!isWxPay) {
                    isWxPay = true;
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, ShopCashierActivity.this, R.drawable.selector_pay_type_selected, wxPaySelectorIv);
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, ShopCashierActivity.this, R.drawable.selector_pay_type_no_selected, zfbPaySelectorIv);
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.ll_shop_cashier_zfb_pay), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWxPay) {
                    isWxPay = false;
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, ShopCashierActivity.this, R.drawable.selector_pay_type_selected, zfbPaySelectorIv);
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, ShopCashierActivity.this, R.drawable.selector_pay_type_no_selected, wxPaySelectorIv);
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_shop_cashier_pay), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only WeChat needs its app installed, so the check is skipped for Alipay; a
                // missing money extra gives 0 and lands in the success branch.
                if (amount > 0) {
                    if (isWxPay) {
                        if (!mWxApi.isWXAppInstalled()) {
                            ToastUtils.show(R.string.uninstall_wx);
                            return;
                        }
                    }
                    showLoadingDialog();
                    // The same presenter call is made for either choice, with isWxPay passed
                    // along; the reply comes back through getWxPayData or getZfbPayData.
                    presenter.getWxPayData(isWxPay, orderSn, amount);
                } else {
                    ToastUtils.show(R.string.pay_success);
                    PayResultActivity.open(ShopCashierActivity.this, amount);
                    ShopCashierActivity.this.finish();
                }
            }
        });

        mTimeCountUtils.setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
            @Override
            public void countDown(long process) {
                // Splits the remaining seconds, for example 754 into minute 12 and second 34, then
                // wraps the text in a red font tag that Html.fromHtml renders inside the timer
                // sentence.
                long minute = process / 60;
                long second = process % 60;
                String timeStampString = String.format("<font color=\"#e02020\">%s</font>", AppUtils.getIdString(R.string.minute_second, minute, second));
                setText(R.id.tv_shop_cashier_timer, Html.fromHtml(AppUtils.getIdString(R.string.shop_cashier_timer, timeStampString)));
            }

            @Override
            public void finish() {
                // When the countdown runs out the screen closes without opening any result page.
                ShopCashierActivity.this.finish();
            }
        });

        mTimeCountUtils.startWithSecond();

    }


    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getWxPayData(WxPayBean.DataBean dataBean) {
        // Copies the signed fields from the server reply unchanged; only appId comes from the
        // manifest value instead of dataBean.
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
    public void getZfbPayData(String zfbPayData) {
        // Runs the Alipay payment with the order string from the presenter, then sends the result
        // map to mHandler in a Message tagged ALIPAY_RESULT.
        PayTask alipay = new PayTask(ShopCashierActivity.this);
        Map<String, String> result = alipay.payV2(zfbPayData, true);
        Message msg = mHandler.obtainMessage();
        msg.what = ALIPAY_RESULT;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    public IShopCashierView createView() {
        return this;
    }

    /**
     * Reads resultStatus from the Alipay map: "9000" with the ALIPAY_RESULT tag takes the success
     * path, "6001" is cancel, and "8000" only shows the dealing toast and keeps the screen open.
     * Any other status, including a missing key that gives null, takes the failure path.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result.get("resultStatus");
            if (TextUtils.equals(resultStatus, "9000")) {
                switch (msg.what) {
                    case ALIPAY_RESULT:
                        // 支付成功
                        ToastUtils.show(R.string.pay_success);
                        PayResultActivity.open(ShopCashierActivity.this, amount);
                        ShopCashierActivity.this.finish();
                        break;
                    default:
                        break;
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 取消支付
                ToastUtils.show(R.string.pay_cancel);
                PayResultActivity.open(ShopCashierActivity.this, amount, false);
                ShopCashierActivity.this.finish();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show(R.string.dealing);
            } else {
                // 支付失败
                ToastUtils.show(R.string.pay_fail);
                PayResultActivity.open(ShopCashierActivity.this, amount, false);
                ShopCashierActivity.this.finish();
            }
        }
    };
}
