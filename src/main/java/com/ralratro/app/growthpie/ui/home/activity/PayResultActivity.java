/*
 * Shows the outcome of a payment: a success or failure image and text, the paid amount on success,
 * and buttons back to home or to the order list. Callers pass result, price, order type and
 * optional chat data through the open overloads as intent extras, which init reads back. On
 * success it may ask the presenter to credit a pending practice task. For order types 0 and 1 it
 * creates a JMessage chat group, adds the username from the passed Jiguang object, and sends the
 * new group id to the presenter.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ChatGroupDescBean;
import com.ralratro.app.growthpie.bean.GroupBean;
import com.ralratro.app.growthpie.bean.Jiguang;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.view.IPayResultView;
import com.ralratro.app.growthpie.ui.mine.activity.WenZhenOrderListActivity;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.PayResultPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 支付结果
 */
public class PayResultActivity extends BaseActivity<ShopModel, IPayResultView, PayResultPresenter>
        implements IPayResultView {
    /**
     * Defaults to 2, a type that shows no order button and creates no group; init overwrites it
     * with the extra, which also defaults to 2.
     */
    private int orderType = 2;

    public static void open(Context context, double price) {
        // Shorthand for a successful payment with no order type, so the default type 2 applies.
        open(context, price, true);
    }

    public static void open(Context context, double price, boolean isSuccess) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("isSuccess", isSuccess);
        context.startActivity(intent);
    }

    public static void open(Context context, double price, int orderType) {
        open(context, price, true, orderType);
    }

    public static void open(Context context, double price, boolean isSuccess, int orderType) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    /**
     * Used for orders that need a chat group; the Jiguang object is put only when non-null, so
     * init reads null otherwise.
     */
    public static void open(Context context, double price, boolean isSuccess, int orderType, Jiguang jiguang,String orderId,String orderFrom,String serviceType) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderFrom", orderFrom);
        intent.putExtra("serviceType", serviceType);
        if (jiguang != null) {
            intent.putExtra("jiguangMedical", jiguang);
        }
        context.startActivity(intent);
    }

    private Jiguang jiguangMedical;
    private String orderId2 = "";
    private String orderFrom = "";
    private String serviceType = "";

    @Override
    protected void init() {
        // A missing flag is treated as success.
        boolean isSuccess = getIntent().getBooleanExtra("isSuccess", true);
        orderType = getIntent().getIntExtra("orderType", 2);
        jiguangMedical = (Jiguang) getIntent().getSerializableExtra("jiguangMedical");
        // These become null when the activity was opened through an overload that omits them,
        // replacing the empty-string defaults.
        orderId2 = getIntent().getStringExtra("orderId");
        orderFrom = getIntent().getStringExtra("orderFrom");
        serviceType = getIntent().getStringExtra("serviceType");
        ImageView ivTip = findViewById(R.id.iv_pay_success_tip);
        TextView tvTip = findViewById(R.id.tv_pay_success_tip);
        TextView tvPrice = findViewById(R.id.tv_pay_success_price);
        TextView tvCheckOrder = findViewById(R.id.tv_pay_success_check_order);
        if (isSuccess) {
            setMidTitle(R.string.pay_success);
            GlideUtils.loadWithActivity(R.drawable.pay_success, this, ivTip);
            tvTip.setText(R.string.pay_success);
            tvPrice.setText(AppUtils.getIdString(R.string.actually_paid,
                    AmountUtils.getTwoDecimals(getIntent().getDoubleExtra("price", 0D))));
            tvPrice.setVisibility(View.VISIBLE);
            // -1 in preferences means no pending practice task; any other value is the task id
            // sent to the presenter, and onSuccess resets it to -1 once a non-zero credit is
            // reported.
            int fromTask = SpUtils.getInstance().get("IS_JUMP_FROM_TASK", -1);
            if (fromTask != -1){
                presenter.getMyPracticeTaskReceive(fromTask);
            }
        } else {
            setMidTitle(R.string.pay_fail);
            GlideUtils.loadWithActivity(R.drawable.pay_fail, this, ivTip);
            tvTip.setText(R.string.pay_fail);
            tvPrice.setVisibility(View.INVISIBLE);
        }
        // Only order types 0 and 1 after a successful payment show the order-list button and
        // create a chat group.
        if (isSuccess && (1 == orderType || 0 == orderType)) {
            tvCheckOrder.setVisibility(View.VISIBLE);
            toCreateGroup();
        } else {
            tvCheckOrder.setVisibility(View.GONE);
        }

        ViewUtils.setOnClickListener(findViewById(R.id.tv_pay_success_back_home_page),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts a BackHomePageEvent for EventBus subscribers, then closes this
                        // screen.
                        EventBus.getDefault().post(new BackHomePageEvent());
                        finish();
                    }
                });
        ViewUtils.setOnClickListener(tvCheckOrder, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing after opening the order list keeps this screen off the back stack.
                WenZhenOrderListActivity.open(PayResultActivity.this);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void onSuccess(SignInSuccessBean bean) {
        // A zero value shows nothing and leaves the pending task flag set, so a later successful
        // payment requests the credit again.
        int data = bean.getData().getCultivationValue();
        if (data != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + data);
            SpUtils.getInstance().put("IS_JUMP_FROM_TASK", -1);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Set by the group-creation callback before the id is saved through the presenter.
     */
    private long mGroupId;

    //创建群聊
    private void toCreateGroup() {

        // The group description is this bean as JSON, built from the order extras with order
        // status 1 and the student id from Constants.
        ChatGroupDescBean b = new ChatGroupDescBean();
        b.setOrderFrom(orderFrom);
        b.setOrderId(orderId2);
        b.setOrderStatus(1);
        b.setServiceType(serviceType);
        b.setStudentId(Constants.STUID);
        Gson gson = new Gson();
        // The group name puts the stored USERNAME into a fixed template; with no stored name the
        // prefix is empty.
        JMessageClient.createGroup(String.format("%s的咨询问诊", SpUtils.getInstance().get("USERNAME", "")),
                gson.toJson(b), new CreateGroupCallback() {

                    @Override
                    public void gotResult(int responseCode, String responseMessage, long groupID) {
                        // Response code 0 means the group was created; any other code shows the
                        // returned message.
                        if (responseCode == 0) {
                            mGroupId = groupID;
                            List<String> m = new ArrayList<String>();
                            // Needs jiguangMedical to be non-null, which only the full open
                            // overload with a non-null Jiguang provides.
                            m.add(jiguangMedical.getUsername());
                            //首次进入群聊 默认添加一个医疗账户进群
                            toAddMedicalMembers(groupID, m);
                            // The long group id is converted through its decimal string, so a
                            // value outside int range throws NumberFormatException.
                            presenter.saveGroupId(Integer.parseInt(String.valueOf(mGroupId)), orderFrom, orderId2);
                        } else {
                            ToastUtils.show(responseMessage);
                        }

                    }
                });

    }

    //给群聊添加成员
    private void toAddMedicalMembers(long groupId, List<String> m) {
        // The result of adding members is not checked or shown.
        JMessageClient.addGroupMembers(groupId, "YOUR_JMESSAGE_APP_KEY", m, new BasicCallback() {

            @Override
            public void gotResult(int responseCode, String description) {
            }
        });

    }

    @Override
    public void onSaveSuccess(GroupBean b) {

    }
}
