/*
 * Lets the user pay for an interaction video, or for a whole category, by WeChat Pay or Alipay,
 * and reports the outcome to the activity that launched it. open() starts the screen for a result
 * and passes category id, video id and price as extras, which init() reads. init() also registers
 * with EventBus and the WeChat API and sets up the click handlers. The pay button asks the
 * presenter to create an order, and the presenter answers through getWxPayData or getZfbPayData.
 * Alipay's result comes back through an RxScheduler task, and WeChat's arrives as a WxPayEvent in
 * wxPay(). A successful payment sets RESULT_CODE_BUY and finishes.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.RxScheduler;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IVideoBuyView;
import com.ralratro.app.growthpie.ui.shop.presenter.InteractionDetailsBuyPresenter;
import com.ruffian.library.widget.RCheckBox;
import com.ruffian.library.widget.RTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/************************************************
 * 互动视频详情页->购买页面
 * *********************************************/
public class InteractionDetailsBuyActivity extends BaseActivity<HomeModel, IVideoBuyView, InteractionDetailsBuyPresenter> implements IVideoBuyView {

  /**
   * Request code that open() passes to startActivityForResult, so the launching activity can match
   * the reply to this screen.
   */
  public static final int REQUEST_CODE_BUY = 256;
  /**
   * Set both after a successful payment and when the user leaves by back, so the code alone does
   * not tell the caller which of the two happened.
   */
  public static final int RESULT_CODE_BUY = 256;

  /**
   * Extra keys shared by open(), which writes them, and init(), which reads them back.
   */
  private static final String SELECT_CATEGORY_ID = "categoryId";
  private static final String SELECT_VIDEO_ID = "videoId";
  private static final String PRICE = "price";

  private String wxAppId;

  public static void open(Activity actvitiy, int categoryId, int videoId, double price) {
    Intent intent = new Intent(actvitiy, InteractionDetailsBuyActivity.class);
    intent.putExtra(SELECT_CATEGORY_ID, categoryId);
    intent.putExtra(SELECT_VIDEO_ID, videoId);
    intent.putExtra(PRICE, price);
    actvitiy.startActivityForResult(intent, REQUEST_CODE_BUY);
  }

  private double price;

  private IWXAPI mWxApi;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_interaction_details_buy;
  }

  private TextView mTvOrderPrice;
  private RCheckBox mCbPayTypeWx;
  private RCheckBox mCbPayTypeZfb;
  private RTextView mTvImmediatePayment;

  @Override
  protected void init() {
    EventBus.getDefault().register(this);
    // Falls back to 0.00 when no price extra is present; the price is only shown on screen, never
    // sent with the order.
    price = getIntent().getDoubleExtra(PRICE, 0.00);

    // -1 means the extra is absent, and the pay click uses this value to choose which order call
    // to make.
    int categoryId = getIntent().getIntExtra(SELECT_CATEGORY_ID, -1);

    int videoId = getIntent().getIntExtra(SELECT_VIDEO_ID, -1);

    // The app id looked up under "wx_app_id" registers the WeChat API and is reused as
    // PayReq.appId in getWxPayData, so it must be set before any presenter callback arrives.
    wxAppId = App.getInstance().getManifestInfoByKey("wx_app_id");
    mWxApi = WXAPIFactory.createWXAPI(mContext, null);
    mWxApi.registerApp(wxAppId);

    setMidTitle("购买");
    setText(R.id.tv_order_price, "￥" + AmountUtils.getTwoDecimalsOrInteger(price));

    mTvOrderPrice = findViewById(R.id.tv_order_price);
    mCbPayTypeWx = findViewById(R.id.cb_pay_type_wx);
    mCbPayTypeZfb = findViewById(R.id.cb_pay_type_zfb);
    mTvImmediatePayment = findViewById(R.id.tv_immediate_payment);
    ViewUtils.setOnClickListener(mTvImmediatePayment, new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View v) {
        // Any state other than the WeChat box being checked gives 2, so if neither box is checked
        // the Alipay code is sent.
        int payType = 0;
        if (mCbPayTypeWx.isChecked()) {
          payType = 1;
        } else {
          payType = 2;
        }

        // A category with no video orders the category; a category plus a video orders that video.
        // When categoryId is -1, neither branch runs and no loading dialog or request happens.
        if (categoryId != -1 && videoId == -1) {
          showLoadingDialog();
          presenter.videoCreateOrder(categoryId, payType);
        }

        if (categoryId != -1 && videoId != -1) {
          showLoadingDialog();
          presenter.videoCreateOrder(categoryId, videoId, payType);
        }

      }
    });
    // The two rows behave as a radio pair: tapping one checks its box and clears the other.
    ViewUtils.setOnClickListener(findViewById(R.id.ll_pay_type_wx), new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        mCbPayTypeWx.setChecked(true);
        mCbPayTypeZfb.setChecked(false);
      }
    });
    ViewUtils.setOnClickListener(findViewById(R.id.ll_pay_type_zfb), new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        mCbPayTypeZfb.setChecked(true);
        mCbPayTypeWx.setChecked(false);
      }
    });

    // The click handler is only attached when the layout contains the back view.
    android.view.View backView = findViewById(R.id.iv_common_left);
    if (backView != null) {
      ViewUtils.setOnClickListener(backView, new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          setResult(RESULT_CODE_BUY);
          finish();
        }
      });
    }

  }

  @Override
  protected boolean isDealLeftClick() {
    return false;
  }

  @Override
  protected void onDestroy() {
    // Balances the register call in init(), so no WxPayEvent reaches a destroyed activity.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    setResult(RESULT_CODE_BUY);
    finish();
  }

  @Override
  public void onError(Throwable e) {
    // Closes the dialog shown by the pay click when order creation fails.
    closeLoadingDialog();
    ToastUtils.show(R.string.pay_fail);
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void getWxPayData(WxPayBean.DataBean data) {
    // Combines the order fields returned by the server with the registered app id. sendReq only
    // hands the request to WeChat; the loading dialog stays open until a WxPayEvent reaches
    // wxPay().
    PayReq request = new PayReq();
    request.appId = wxAppId;
    request.partnerId = data.getPartnerid();
    request.prepayId = data.getPrepayid();
    request.packageValue = data.getPackageX();
    request.nonceStr = data.getNoncestr();
    request.timeStamp = data.getTimestamp();
    request.sign = data.getSign();
    mWxApi.sendReq(request);
  }

  @Override
  public void getZfbPayData(final String s) {
    // Carries the Alipay result from the IO callback, which adds one map, to the UI callback,
    // which reads that map back at index 0.
    final List<Map<String, String>> list = new ArrayList<>();
    RxScheduler.doTask(new RxScheduler.Task<List<Map<String, String>>>(list) {
      @Override
      public void doOnUIThread() {
        closeLoadingDialog();
        Map<String, String> result = list.get(0);
        if ("9000".equals(result.get("resultStatus"))) {
          // 判断resultStatus 为9000则代表支付成功
          ToastUtils.show(R.string.pay_success);
          //购买成功后关闭购买页
          setResult(RESULT_CODE_BUY);
          finish();
        } else if ("6001".equals(result.get("resultStatus"))) {
          // 判断resultStatus 为"6001"则代表用户取消支付
          ToastUtils.show(R.string.pay_cancel);
        } else if ("8000".equals(result.get("resultStatus"))) {
          // 判断resultStatus 为"8000"则代表正在处理中
          ToastUtils.show(R.string.dealing);
        } else {
          // 其他值就可以判断为支付失败
          ToastUtils.show(R.string.pay_fail);
        }
      }

      @Override
      public void doOnIOThread() {
        // payV2 waits for Alipay to return a result map, which is why it runs in the IO callback
        // and not on the UI thread.
        PayTask alipay = new PayTask(InteractionDetailsBuyActivity.this);
        Map<String, String> result = alipay.payV2(s, true);
        list.add(result);
      }
    });

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void wxPay(WxPayEvent event) {
    closeLoadingDialog();
    // 0 records success and closes the page. -1 closes it without setting a result code. -2 keeps
    // the page open so the user can pay again. Any other code only closes the loading dialog.
    switch (event.getErrorCode()) {
      case 0: //微信支付成功
        ToastUtils.show(R.string.pay_success);
        //购买成功后关闭购买页
        setResult(RESULT_CODE_BUY);
        finish();
        break;
      case -1: //微信支付失败
        ToastUtils.show(R.string.pay_fail);
        finish();
        break;
      case -2: //微信支付已取消
        ToastUtils.show(R.string.pay_cancel);
        break;
      default:
        break;
    }
  }

}
