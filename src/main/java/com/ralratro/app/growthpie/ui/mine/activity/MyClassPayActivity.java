/*
 * Lets the user pay for a class contract by WeChat Pay or Alipay, optionally with an energy
 * amount, and reports the outcome. open() puts contractId, energy and price in the Intent. init()
 * reads them, registers with EventBus and the WeChat API, and wires the two payment toggles and
 * the pay button. The pay button asks the presenter for a signed order. getMyClassPaySign then
 * either sends a WeChat PayReq, whose result comes back as a WxPayEvent, or runs the Alipay task
 * off the main thread and posts its result map to mHandler. Both success paths post
 * MyClassPaidEvent with contractId and close the screen.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyClassBean;
import com.ralratro.app.growthpie.bean.MyClassDetailsBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.event.MyClassPaidEvent;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.MyClassPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IMyClassView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassPayActivity extends BaseActivity<MineModel, IMyClassView, MyClassPresenter> implements IMyClassView {

    private ImageView wxPaySelectorIv, zfbPaySelectorIv;
    /**
     * Selected payment method, starting on WeChat; the two click handlers flip it and swap the
     * selector images, and both the pay button and getMyClassPaySign read it.
     */
    private boolean isWxPay = true;//是否为微信支付
    private String wxAppId;
    private IWXAPI mWxApi = null;
    /**
     * Read from the Intent in init, with 0 if the extra is absent; it is sent with the sign
     * request and carried in MyClassPaidEvent on success.
     */
    private int contractId;
    /**
     * The what value set on Alipay result messages; handleMessage only treats success as final
     * when the message carries this value.
     */
    private static final int ALIPAY_RESULT = 0x101;

    /**
     * Receives the Alipay result map built on the io thread and handles it on the thread this
     * Handler is bound to. Status "9000" shows success, posts MyClassPaidEvent and finishes;
     * "6001" and "8000" only show a toast. Any other status, including a missing resultStatus key,
     * shows the failure toast and leaves the screen open.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs first so that the loading dialog shown by the pay button closes on every
            // outcome.
            closeLoadingDialog();
            @SuppressWarnings("unchecked")
            Map<String, String> payResult = (Map<String, String>) msg.obj;
            String resultStatus = payResult.get("resultStatus");
            if ("9000".equals(resultStatus)) {
                if (msg.what == ALIPAY_RESULT) {
                    ToastUtils.show(R.string.pay_success);
                    EventBus.getDefault().post(new MyClassPaidEvent(contractId));
                    finish();
                }
            } else if ("6001".equals(resultStatus)) {//用户取消
                ToastUtils.show(R.string.pay_cancel);
            } else if ("8000".equals(resultStatus)) {//支付结果未知
                ToastUtils.show(R.string.dealing);
            } else {
                ToastUtils.show(R.string.pay_fail);
            }
        }
    };

    /**
     * energy and price are read back in init and in the pay click; price is only displayed here
     * and is not passed to the presenter.
     */
    public static void open(Context context, int contractId, long energy, double price) {
        Intent intent = new Intent(context, MyClassPayActivity.class);
        intent.putExtra("contractId", contractId);
        intent.putExtra("energy", energy);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_class_pay;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the start of init.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread with the WeChat payment result code. A code other than 0, -1 or
     * -2 matches no case, so only the loading dialog is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPay(WxPayEvent event) {
        closeLoadingDialog();
        switch (event.getErrorCode()) {
            case 0://支付成功
                ToastUtils.show(R.string.pay_success);
                EventBus.getDefault().post(new MyClassPaidEvent(contractId));
                finish();
                break;
            case -1://支付失败
                ToastUtils.show(R.string.pay_fail);
                break;
            case -2://支付取消
                ToastUtils.show(R.string.pay_cancel);
                break;
        }
    }

    @Override
    protected void init() {
        // Registered before anything else so that wxPay can receive results for this instance.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.order_details);
        wxAppId = App.getInstance().getManifestInfoByKey("wx_app_id");
        // The API is registered with the app id read from the manifest entry, and the same id
        // later goes into PayReq.appId.
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp(wxAppId);
        //----------------数据初始化------------------
        wxPaySelectorIv = findViewById(R.id.iv_my_class_pay_wx_pay);
        zfbPaySelectorIv = findViewById(R.id.iv_my_class_pay_zfb_pay);
        contractId = getIntent().getIntExtra("contractId", 0);
        // Prefixes the fullwidth yen sign to the price formatted by AmountUtils, which is 0 when
        // the extra is missing.
        setText(R.id.tv_my_class_pay_price, "\uffe5" +
                AmountUtils.getTwoDecimalsOrInteger(getIntent().getDoubleExtra("price", 0)));
        //------------------------------------------
        ViewUtils.setOnClickListener(findViewById(R.id.ll_my_class_pay_wx_pay), v -> {
            // Acts only on a real change, so repeated taps on the method that is already chosen
            // skip the image reloads.
            if (!isWxPay) {
                isWxPay = true;
                GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, this, R.drawable.selector_pay_type_selected, wxPaySelectorIv);
                GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, this, R.drawable.selector_pay_type_no_selected, zfbPaySelectorIv);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.ll_my_class_pay_zfb_pay), v -> {
            if (isWxPay) {
                isWxPay = false;
                GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, this, R.drawable.selector_pay_type_selected, zfbPaySelectorIv);
                GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, this, R.drawable.selector_pay_type_no_selected, wxPaySelectorIv);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_my_class_pay), v -> {
            // WeChat without its app installed stops here with a toast, before the loading dialog
            // appears.
            if (isWxPay && !mWxApi.isWXAppInstalled()) {
                ToastUtils.show(R.string.uninstall_wx);
                return;
            }
            showLoadingDialog();
            long useEnergy = getIntent().getLongExtra("energy", 0);
            // Method code 1 is WeChat and 2 is Alipay. An energy of 0 is passed as null; for
            // example, energy 30 is passed as 30.
            presenter.getMyClassPaySign(contractId, isWxPay ? 1 : 2, useEnergy == 0 ? null : useEnergy);
        });
    }

    @Override
    public void getDataList(List<MyClassBean.DataBean> dataList) {

    }

    @Override
    public void getMyClassDetails(MyClassDetailsBean.DataBean detailsBean) {

    }

    @Override
    public void getMyClassPaySign(WxPayBean.DataBean dataBean) {
        // isWxPay is read again when the sign arrives, so the method chosen at that moment decides
        // which SDK receives the returned data.
        if (isWxPay) {
            PayReq payReq = new PayReq();
            payReq.appId = wxAppId;
            payReq.partnerId = dataBean.getPartnerid();
            payReq.prepayId = dataBean.getPrepayid();
            payReq.packageValue = dataBean.getPackageX();
            payReq.nonceStr = dataBean.getNoncestr();
            payReq.timeStamp = dataBean.getTimestamp();
            payReq.sign = dataBean.getSign();
            mWxApi.sendReq(payReq);
        } else {
            // payV2 blocks, so it runs on an io thread with the sign field passed as its order
            // string; its result map returns through mHandler.
            Observable.just(dataBean.getSign())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            PayTask alipay = new PayTask(MyClassPayActivity.this);
                            Map<String, String> result = alipay.payV2(s, true);
                            Message msg = mHandler.obtainMessage();
                            msg.what = ALIPAY_RESULT;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    @Override
    public void getEnergy(long energy) {

    }

    @Override
    public void getExchangeInfo(List<SubmitOrderEnergyBean.DataBean.ListBean> submitOrderBeanList) {

    }

    /**
     * Only closes the loading dialog; no message is shown when the sign request fails.
     */
    @Override
    public void onError(Throwable t) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

}
