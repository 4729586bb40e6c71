/*
 * Drives one payout account page, WeChat for type 0 or Alipay for type 1. It shows whether the
 * account is bound, starts binding when it is not, and asks the presenter to cash out the amount
 * once it is. WeChat binding sends an authorization request through the app's WeChat API, and the
 * code comes back as a WxAuthorizeEvent that the page passes to presenter.bindWx. Alipay binding
 * opens AliBindActivity and is reported back as a BindThirdAccountEvent of type 1. The presenter
 * answers through onSuccess, either with the cash-out marker or with a bound account name, and
 * through onError.
 */
package com.ralratro.app.growthpie.ui.cash.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.CashOutSuccessDialog;
import com.ralratro.app.growthpie.event.BindThirdAccountEvent;
import com.ralratro.app.growthpie.event.CashOutSuccessEvent;
import com.ralratro.app.growthpie.event.WxAuthorizeEvent;
import com.ralratro.app.growthpie.ui.cash.activity.AliBindActivity;
import com.ralratro.app.growthpie.ui.cash.model.CashModel;
import com.ralratro.app.growthpie.ui.cash.presenter.ThirdAccountBindPresenter;
import com.ralratro.app.growthpie.ui.cash.view.IThirdAccountBindView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdAccountBindFragment extends BaseFragment<CashModel, IThirdAccountBindView, ThirdAccountBindPresenter> implements IThirdAccountBindView {

    /* 0：微信 1：支付宝 */
    private int type = 0;
    /* 提现金额 */
    private double amount = 0;
    /* 标识是否处于授权绑定中 */
    private boolean isBinding = false;
    /* 标识账户是否已经绑定 */
    private boolean isBind = false;

    /**
     * The bind row is shown only while the account is unbound; tapping it starts binding.
     */
    private LinearLayout bindLl;
    private TextView tipTv;
    private TextView amountTv;
    /**
     * The confirm button is enabled by each path that finds the account bound.
     */
    private TextView confirmTv;

    /**
     * name is the bound account's display name and realName is the user's real name; later code
     * reads both back from the arguments.
     */
    public static ThirdAccountBindFragment newInstance(int type, double amount, String name, boolean isBind, String realName) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isBind", isBind);
        args.putDouble("amount", amount);
        args.putString("name", name);
        args.putString("realName", realName);
        ThirdAccountBindFragment fragment = new ThirdAccountBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than initWidget, so the page receives events for its whole
        // life, including while the WeChat or Alipay flow is in front of it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void getWxCode(WxAuthorizeEvent event) {
        // Every authorization code reaches both pages; only the page that asked for it calls bindWx.
        if (isBinding && type == 0) {
            // The loading dialog stays up until onSuccess or onError closes it.
            showLoadingDialog();
            presenter.bindWx(event.getCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindAli(BindThirdAccountEvent event) {
        // Reacts only to type 1 bindings, on the Alipay page. The tip uses the realName argument,
        // not the name in the event.
        if (event.getType() == 1 && type == 1) {
            tipTv.setText(AppUtils.getIdString(R.string.tip_third_account_bind,
                    AppUtils.getIdString(R.string.zfb), getArguments().getString("realName")));
            // Same bound state as the bound branch of initWidget: the row is hidden, and the
            // button is restyled and enabled.
            bindLl.setVisibility(View.INVISIBLE);
            confirmTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
            confirmTv.setEnabled(true);
        }
    }

    @Override
    public void initWidget() {
        // The argument defaults keep a missing type or amount at 0, which means WeChat and a zero
        // amount.
        type = getArguments().getInt("type", 0);
        amount = getArguments().getDouble("amount", 0);
        isBind = getArguments().getBoolean("isBind");
        bindLl = (LinearLayout) findViewById(R.id.ll_third_account_bind_promptly_bind);
        tipTv = (TextView) findViewById(R.id.tv_third_account_bind_tip);
        amountTv = (TextView) findViewById(R.id.tv_third_account_bind_money);
        confirmTv = (TextView) findViewById(R.id.tv_third_account_bind_confirm);
        // Bound state decides the row: visible when unbound, and INVISIBLE when bound so the
        // layout keeps its space.
        if (!isBind) {
            bindLl.setVisibility(View.VISIBLE);
        } else {
            bindLl.setVisibility(View.INVISIBLE);
        }

        if (!isBind) {
            if (type == 0) {
                tipTv.setText(AppUtils.getIdString(R.string.tip_not_bind, AppUtils.getIdString(R.string.vx)));
            } else {
                tipTv.setText(AppUtils.getIdString(R.string.tip_not_bind, AppUtils.getIdString(R.string.zfb)));
            }
            ViewUtils.setOnClickListener(bindLl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 0) {
                        // Without the WeChat app no request is sent and isBinding stays false, so
                        // getWxCode ignores any code; the user gets a toast instead.
                        if (App.getInstance().getWxApi().isWXAppInstalled()) {
                            // Set before sending so getWxCode accepts the code that comes back.
                            isBinding = true;
                            SendAuth.Req req = new SendAuth.Req();
                            // Asks for the user info scope; WeChat returns the state string with
                            // its response.
                            req.scope = "snsapi_userinfo";
                            req.state = "growthpie";
                            App.getInstance().getWxApi().sendReq(req);
                        } else {
                            ToastUtils.show(AppUtils.getIdString(R.string.tip_uninstall_vx, AppUtils.getIdString(R.string.vx), AppUtils.getIdString(R.string.bind)));
                        }
                    } else {
                        // Alipay has no code step here; the result arrives as a
                        // BindThirdAccountEvent handled by bindAli.
                        isBinding = true;
                        AliBindActivity.open(getContext(), getArguments().getString("realName"));
                    }
                }
            });
        } else {
            // Already bound: the tip names the account from the name argument.
            if (type == 0) {
                tipTv.setText(AppUtils.getIdString(R.string.tip_third_account_bind,
                        AppUtils.getIdString(R.string.vx), getArguments().getString("name")));
            } else {
                tipTv.setText(AppUtils.getIdString(R.string.tip_third_account_bind,
                        AppUtils.getIdString(R.string.zfb), getArguments().getString("name")));
            }
            confirmTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
            confirmTv.setEnabled(true);
        }
        // Shows the amount with the yuan sign, formatted by AmountUtils.getTwoDecimals.
        amountTv.setText(String.format("￥%s", AmountUtils.getTwoDecimals(amount)));

        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the page's own type with the amount, so the cash-out goes to this page's
                // account.
                showLoadingDialog();
                presenter.cashOut(type, amount);
            }
        });
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Clears the binding flag so no later WxAuthorizeEvent triggers bindWx until the user taps
        // bind again, and hides any open loading dialog.
        isBinding = false;
        closeLoadingDialog();
    }

    @Override
    public void onSuccess(String name) {
        // The literal CASH_OUT_SUCCESS marks a finished cash-out; any other value is taken as a
        // bound account name.
        if ("CASH_OUT_SUCCESS".equals(name)) {
            CashOutSuccessDialog cashOutSuccessDialog = new CashOutSuccessDialog();
            cashOutSuccessDialog.setOnKeepClickListener(new CashOutSuccessDialog.OnKeepClickListener() {
                @Override
                public void onKeep() {
                    // Both dialog buttons post an event and finish the hosting activity: keep
                    // posts the amount, and close posts the refresh string.
                    EventBus.getDefault().post(new CashOutSuccessEvent(amount));
                    getActivity().finish();
                }
            });
            cashOutSuccessDialog.setOnCloseClickListener(new CashOutSuccessDialog.OnCloseClickListener() {
                @Override
                public void close() {
                    EventBus.getDefault().post("REFRESH_CASH_OUT_HOME");
                    getActivity().finish();
                }
            });
            cashOutSuccessDialog.show();
        } else {
            // Marks the page bound and shows it the way initWidget does for a bound account,
            // always with the WeChat label.
            isBind = true;
            tipTv.setText(AppUtils.getIdString(R.string.tip_third_account_bind, AppUtils.getIdString(R.string.vx), name));
            bindLl.setVisibility(View.INVISIBLE);
            confirmTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
            confirmTv.setEnabled(true);
            // The host activity's bindSuccess records this name; bindAli on any page ignores the
            // event unless its type is 1.
            EventBus.getDefault().post(new BindThirdAccountEvent(type, name));
        }
        // Runs on both branches, closing the dialog opened by confirm or getWxCode.
        closeLoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third_account_bind;
    }

    @Override
    public IThirdAccountBindView createView() {
        return this;
    }

    /**
     * Nothing to fetch: the page works only from its arguments.
     */
    @Override
    public void onLazyLoad() {

    }

}
