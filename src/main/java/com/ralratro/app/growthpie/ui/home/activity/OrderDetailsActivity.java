/*
 * Shows an order confirmation screen for a consultation with a doctor, takes a question and
 * description, and pays for the order through either Alipay or WeChat Pay. init reads the order
 * details from the launching intent, fills the views and registers this activity with EventBus and
 * the WeChat API. The pay button checks the input, then asks the presenter to create the order.
 * onSuccess stores the returned order data and either opens the result screen for order kinds that
 * need no payment or requests payment info for the chosen channel. Alipay results arrive through
 * mHandler and WeChat results through wxPay. Both open PayResultActivity and finish.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.Jiguang;
import com.ralratro.app.growthpie.bean.SymptomBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.SymptomAdapter;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.presenter.OrderDetailsPresenter;
import com.ralratro.app.growthpie.ui.home.view.IOrderDetailsView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsActivity extends BaseActivity<ExpertModel, IOrderDetailsView, OrderDetailsPresenter>
        implements IOrderDetailsView, View.OnClickListener {
    /**
     * Tag set on the Handler message that carries the Alipay result map; the success branch in
     * handleMessage only acts on messages with this tag.
     */
    private static final int ALIPAY_RESULT = 0x101;
    /**
     * Starts at 1, so Alipay is preselected; onClick only ever switches it between 0 and 1.
     */
    private int payType = 1;//支付类型，0：微信支付，1：支付宝支付
    private FrameLayout addConsultFl;
    private LinearLayout consultQuestionAnswerLl;
    private TextView consultQuestionTv;
    private TextView consultDescTv;
    private CircleCornerImageView headerImgIv;
    private TextView nameTv;
    private ImageView payTypeWxIv;
    private ImageView payTypeZfbIv;
    private TextView amountPriceTv;
    /**
     * Shown on screen, sent with the order and payment requests, and passed on to every
     * PayResultActivity call.
     */
    private double amount = 0.00;
    private int appointed = -1;
    private int doctorId;
    private long mGroupId;
    /**
     * Filled from the description screen in onActivityResult; an empty question blocks payment in
     * onClick.
     */
    private String question = "";
    private String describe = "";
    /**
     * Created and registered with wxAppId in init; the same app id goes into each PayReq.
     */
    private IWXAPI mWxApi = null;
    private String wxAppId = "";
    /**
     * Shared by the empty add-panel and the filled question panel, so the user can edit later; the
     * current text is passed along on every click.
     */
    private View.OnClickListener inputQuestionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OrderConsultDescActivity.open(OrderDetailsActivity.this, question, describe);
        }
    };
    private int orderType;
    private Jiguang jiguangMedical;
    /**
     * Receives the map returned by payV2 in getAliPayOrderInfo. The no-argument Handler binds to
     * the Looper of the thread that built the activity, so the toasts and screen changes run
     * there. "9000" is success, "6001" is user cancel and "8000" is still processing; any other
     * status counts as failure. Every branch except "8000" opens a result screen and finishes, and
     * "8000" leaves the user on this screen.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = "";
            resultStatus = result.get("resultStatus");
            if ("9000".equals(resultStatus)) {
                // 支付成功
                if (msg.what == ALIPAY_RESULT) {
                    ToastUtils.show(R.string.pay_success);
                    // Order types 0 and 1 get the detailed result screen, carrying orderId,
                    // orderFrom and serviceType as stored by onSuccess; other types get the short
                    // overload.
                    if (1 == orderType || 0 == orderType) {
                        PayResultActivity.open(OrderDetailsActivity.this, amount, true, orderType, jiguangMedical, orderId, orderFrom, serviceType);
                    } else {
                        PayResultActivity.open(OrderDetailsActivity.this, amount, orderType);
                    }
                    finish();
                }
            } else if ("6001".equals(resultStatus)) {
                ToastUtils.show(R.string.pay_cancel);
                PayResultActivity.open(OrderDetailsActivity.this, amount, false);
                finish();
            } else if ("8000".equals(resultStatus)) {
                // 支付处理中
                ToastUtils.show(R.string.dealing);
            } else {
                //支付失败
                ToastUtils.show(R.string.pay_fail);
                PayResultActivity.open(OrderDetailsActivity.this, amount, false);
                finish();
            }
        }
    };
    /**
     * These three are set in onSuccess before any payment starts, so both payment callbacks can
     * pass them to the result screen.
     */
    private String orderId = "";//预约生成的订单号
    private String orderFrom = "";//订单来源
    private String serviceType = "";//订单来源类型
    /**
     * Decides in onSuccess whether payment is skipped ("3", "4") and which oType is sent; it stays
     * null when the first open overload launched the screen.
     */
    private String createOrderType = "";

    /**
     * 打开订单
     *
     * @param appointed      已经预约
     * @param amount         金额
     * @param doctorId       医生id
     * @param symptomBeanArr 症状数组
     * @param headerImg      头像
     * @param name           name
     * @param orderType      订单类型
     */
    public static void open(Context context, int appointed, double amount, int doctorId, List<SymptomBean.DataBean> symptomBeanArr,
                            String headerImg, String name, int orderType, int summaryId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("appointed", appointed);
        intent.putExtra("price", amount);
        intent.putExtra("id", doctorId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("headerImg", headerImg);
        intent.putExtra("name", name);
        intent.putExtra("summaryId", summaryId);
        // The extra needs an ArrayList, so the list is copied into one; a null list adds no extra,
        // and init then hands null to the adapter.
        if (symptomBeanArr != null) {
            intent.putParcelableArrayListExtra("symptomBeanList", new ArrayList<>(symptomBeanArr));
        }
        context.startActivity(intent);
    }

    /**
     * 打开订单
     *
     * @param appointed      已经预约
     * @param amount         金额
     * @param doctorId       医生id
     * @param symptomBeanArr 症状数组
     * @param headerImg      头像
     * @param name           name
     * @param orderType      订单类型
     * @param summaryId      概要id
     * @param jiguangMedical 咨询对象
     */
    public static void open(Context context, String createOrderType, int appointed, double amount, int doctorId,
                            List<SymptomBean.DataBean> symptomBeanArr, String headerImg, String name, int orderType, int summaryId, Jiguang jiguangMedical) {
        // Differs from the other overload only by also passing createOrderType and, when not null,
        // the consultation object, which init reads back with getSerializableExtra.
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("createOrderType", createOrderType);//订单类型
        intent.putExtra("appointed", appointed);
        intent.putExtra("price", amount);
        intent.putExtra("id", doctorId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("headerImg", headerImg);
        intent.putExtra("name", name);
        intent.putExtra("summaryId", summaryId);
        if (symptomBeanArr != null) {
            intent.putParcelableArrayListExtra("symptomBeanList", new ArrayList<SymptomBean.DataBean>(symptomBeanArr));
        }
        if (jiguangMedical != null) {
            intent.putExtra("jiguangMedical", jiguangMedical);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reply from the description screen is handled; it swaps the empty add-panel for
        // the panel that shows the entered question and description.
        if (resultCode == RESULT_OK && requestCode == OrderConsultDescActivity.ACTION_INPUT_DESC) {
            question = data.getStringExtra("question");
            describe = data.getStringExtra("illness");
            consultQuestionTv.setText(question);
            consultDescTv.setText(describe);
            ViewUtils.setVisible(addConsultFl, false);
            ViewUtils.setVisible(consultQuestionAnswerLl, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init; leaving it out would keep the destroyed activity
        // subscribed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles WeChat Pay results posted through EventBus, run on the main thread. Cancel and
     * general error open a failed result and finish, and success follows the same order-type split
     * as the Alipay handler. Any other error code only closes the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPay(WxPayEvent event) {
        closeLoadingDialog();
        switch (event.getErrorCode()) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show(R.string.pay_cancel);
                PayResultActivity.open(this, amount, false);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.show(R.string.pay_success);
                if (1 == orderType || 0 == orderType) {
                    PayResultActivity.open(this, amount, true, orderType, jiguangMedical, orderId, orderFrom, serviceType);
                } else {
                    PayResultActivity.open(this, amount, orderType);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtils.show(R.string.pay_fail);
                PayResultActivity.open(this, amount, false);
                finish();
                break;
        }
    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so wxPay can receive events posted while
        // this screen exists.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.make_sure_order);
        createOrderType = getIntent().getStringExtra("createOrderType");
        appointed = getIntent().getIntExtra("appointed", 0);
        amount = getIntent().getDoubleExtra("price", 0.00);
        doctorId = getIntent().getIntExtra("id", 0);
        // With no extra the field holds 2, which sends both payment paths to the short result
        // overload.
        orderType = getIntent().getIntExtra("orderType", 2);
        // Null when the first open overload was used; it is passed unchanged to the detailed
        // result screen.
        jiguangMedical = (Jiguang) getIntent().getSerializableExtra("jiguangMedical");
        addConsultFl = findViewById(R.id.fl_order_details_add_consult_desc);
        consultQuestionAnswerLl = findViewById(R.id.ll_order_details_question_answer);
        consultQuestionTv = findViewById(R.id.tv_order_details_question);
        consultDescTv = findViewById(R.id.tv_order_details_answer);
        headerImgIv = findViewById(R.id.iv_order_details_header_img);
        nameTv = findViewById(R.id.tv_order_details_name);
        payTypeWxIv = findViewById(R.id.iv_order_details_pay_type_wx);
        payTypeZfbIv = findViewById(R.id.iv_order_details_pay_type_zfb);
        amountPriceTv = findViewById(R.id.tv_order_details_amount_price);
        amountPriceTv.setText("￥" + AmountUtils.getTwoDecimals(amount));
        // The app id comes from the manifest entry "wx_app_id" and must be registered before
        // isWXAppInstalled or sendReq are used in this flow.
        wxAppId = App.getInstance().getManifestInfoByKey("wx_app_id");
        mWxApi = WXAPIFactory.createWXAPI(mContext, null);
        mWxApi.registerApp(wxAppId);
        BaseQuickRecyclerView rvSkill = findViewById(R.id.rv_order_details_skill);
        SymptomAdapter adapter = new SymptomAdapter();
        rvSkill.setAdapter(adapter);
        nameTv.setText(getIntent().getStringExtra("name"));
        GlideUtils.loadWithActivity(getIntent().getStringExtra("headerImg"), this, headerImgIv);
        // May receive null when the launcher passed no symptom list.
        adapter.update(getIntent().getParcelableArrayListExtra("symptomBeanList"));
        ViewUtils.setOnClickListener(addConsultFl, inputQuestionClickListener);
        ViewUtils.setOnClickListener(consultQuestionAnswerLl, inputQuestionClickListener);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_order_details_pay_type_wx), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_order_details_pay_type_zfb), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_order_details_immediately_pay), this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_order_details_pay_type_wx) {
            // Clicking the already selected channel does nothing; otherwise the selected and
            // unselected icons swap.
            if (payType != 0) {
                GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, this, payTypeWxIv);
                if (payType == 1) {
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, this, payTypeZfbIv);
                }
                payType = 0;
            }

        } else if (i == R.id.ll_order_details_pay_type_zfb) {
            if (payType != 1) {
                if (payType == 0) {
                    GlideUtils.loadWithActivity(R.drawable.selector_pay_type_no_selected, this, payTypeWxIv);
                }
                GlideUtils.loadWithActivity(R.drawable.selector_pay_type_selected, this, payTypeZfbIv);
                payType = 1;
            }
        } else if (i == R.id.tv_order_details_immediately_pay) {
            // Checks run in order: question present, channel chosen, then WeChat installed only
            // when WeChat is the channel; each failure shows a toast and stops before any request.
            if (TextUtils.isEmpty(question)) {
                ToastUtils.show(R.string.input_consult_question);
                return;
            }
            if (payType == -1) {
                ToastUtils.show(R.string.please_select_pay_type);
                return;
            }
            if (payType == 0 && !mWxApi.isWXAppInstalled()) {
                ToastUtils.show(R.string.uninstall_wx);
                return;
            }
            // Closed again by handleMessage, wxPay or onError, depending on how the request ends.
            showLoadingDialog();

            // Creates the order on the server; the fixed 1 is always sent. The order type is read
            // again from the intent with default 0, so a missing extra sends 0 here while the
            // field holds 2.
            presenter.order(createOrderType,//订单类型
                    Constants.SCHOOLTYPE,
                    Constants.STUID,
                    appointed,
                    doctorId,//doctorId：医生ID 老师ID
                    amount,
                    1,
                    question,
                    describe,
                    getIntent().getIntExtra("orderType", 0),
                    getIntent().getIntExtra("summaryId", 0)
            );
        }
    }

    @Override
    public void onSuccess(BaseBean.DataBean data) {
        // Called after the order is created; it keeps the ids for the result screen, and the order
        // number in snText is used for the payment request.
        orderId = data.getOrderId();//预约生成的订单号
        orderFrom = data.getOrderFrom();//订单来源
        serviceType = data.getServiceType();//订单来源类型
        String snText = data.getOrderSn();
        // Order kinds "3" and "4" skip payment and go straight to a successful result screen.
        if ("3".equals(createOrderType) || "4".equals(createOrderType)) {//无需支付，直接显示结果
            PayResultActivity.open(this, amount, true, orderType, jiguangMedical, orderId, orderFrom, serviceType);
            finish();
        } else {
            // Only createOrderType "2" sends oType "2"; every other value, null included, sends
            // "1".
            String oType = "1";
            if ("2".equals(createOrderType)) {
                oType = "2";
            }
            // WeChat receives the amount through String.valueOf, so 12.5 is sent as "12.5".
            if (payType == 1) { //支付宝
                presenter.getAliPayOrderInfo(SpUtils.getInstance().get("access_token", ""), Constants.SCHOOLTYPE, amount, snText, oType);
            } else {
                presenter.getWxPayInfo(snText, String.valueOf(amount), oType);
            }
        }
    }

    @Override
    public void getAliPayOrderInfo(String orderInfo) {
        // payV2 returns only when the Alipay flow ends; its result map is then passed to mHandler,
        // where the screen changes are made.
        PayTask alipay = new PayTask(OrderDetailsActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = mHandler.obtainMessage();
        msg.what = ALIPAY_RESULT;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    public void getWxPayInfo(WxPayBean wxPayBean) {
        // Builds the WeChat pay request field by field from the server's prepay data; the outcome
        // comes back later as a WxPayEvent handled by wxPay.
        PayReq request = new PayReq();
        request.appId = wxAppId;
        request.partnerId = wxPayBean.getData().getPartnerid();
        request.prepayId = wxPayBean.getData().getPrepayid();
        request.packageValue = wxPayBean.getData().getPackageX();
        request.nonceStr = wxPayBean.getData().getNoncestr();
        request.timeStamp = wxPayBean.getData().getTimestamp();
        request.sign = wxPayBean.getData().getSign();
        mWxApi.sendReq(request);
    }

    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is closed, so the user stays on this screen and can tap pay
        // again.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public IOrderDetailsView createView() {
        return this;
    }
}
