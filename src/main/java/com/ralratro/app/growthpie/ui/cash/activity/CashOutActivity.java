/*
 * Withdrawal screen. init registers with EventBus, wires the buttons and asks CashPresenter for
 * data; getCashOut then fills the energy and cash balances, the auth and binding flags, the amount
 * list and the exchange dialog. Energy converts to cash through CashOutDialog: its confirmation
 * calls presenter.exchangeCash, and onSuccess applies the result to the local balances and posts
 * change events. Withdrawing needs a selected amount the cash covers and real-name auth, then
 * hands off to ThirdAccountBindActivity. Fields set by getCashOut are later changed by activity
 * results and bind events, so the most recent source wins.
 */
package com.ralratro.app.growthpie.ui.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CashOutBean;
import com.ralratro.app.growthpie.dialog.CashOutDialog;
import com.ralratro.app.growthpie.event.BindThirdAccountEvent;
import com.ralratro.app.growthpie.event.CapacityImproveEvent;
import com.ralratro.app.growthpie.event.CashChangeEvent;
import com.ralratro.app.growthpie.event.CashOutSuccessEvent;
import com.ralratro.app.growthpie.ui.adapter.CashOutAccountAdapter;
import com.ralratro.app.growthpie.ui.cash.model.CashModel;
import com.ralratro.app.growthpie.ui.cash.presenter.CashPresenter;
import com.ralratro.app.growthpie.ui.cash.view.ICashView;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RealNameAuthActivity;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashOutActivity extends BaseActivity<CashModel, ICashView, CashPresenter> implements ICashView {

    private CashOutAccountAdapter accountAdapter;

    private TextView powerTv, cashTv;

    /**
     * Created only in getCashOut, so it stays null until the first data response arrives.
     */
    private CashOutDialog mCashOutDialog;

    // 是否实名认证了
    private boolean isAuth = false;

    // 是否绑定了支付宝
    private boolean isZfbBind = false;
    // 支付宝昵称
    private String aliName = "";

    // 是否绑定了微信
    private boolean isWxBind = false;
    // 微信昵称
    private String wxName = "";

    // 能量币数量
    private long power = 0;
    // 现金数
    private double cash = 0;

    // 兑换的能量币
    private long exchangeEnergy = 0;
    // 兑换的现金
    private double exchangeCash = 0;

    // 真实名字
    private String realName = "";

    public static void open(Context context) {
        context.startActivity(new Intent(context, CashOutActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code RealNameAuthActivity.REQUEST_REAL_NAME_AUTH
        // marks the user as authenticated. The real name is taken from the "realName" extra.
        if (resultCode == RESULT_OK && requestCode == RealNameAuthActivity.REQUEST_REAL_NAME_AUTH) {
            isAuth = true;
            realName = data.getStringExtra("realName");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, matching the register call at the start of
        // init, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccess(BindThirdAccountEvent event) {
        // Type 0 marks WeChat as bound and uses the event's name. Any other type, such as the 1
        // posted by AliBindActivity, marks the Ali account as bound and takes realName as its
        // display name.
        if (event.getType() == 0) {
            isWxBind = true;
            wxName = event.getName();
        } else {
            isZfbBind = true;
            aliName = realName;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cashOutSuccess(CashOutSuccessEvent event) {
        // A successful withdrawal reported through the bus closes this screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String eType) {
        // Every String posted on the bus reaches this subscriber. Only "REFRESH_CASH_OUT_HOME"
        // reloads the data, and the reload replaces all balances and flags through getCashOut.
        if ("REFRESH_CASH_OUT_HOME".equals(eType)) {
            presenter.getCashOutData();
        }
    }

    @Override
    protected void init() {
        // Registered first, so the subscribers receive events for as long as the screen is open.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.cash_out);
        setRightText(R.string.cash_out_ruler);
        setRightTextColor(AppUtils.getIdColor(R.color.color666666));
        showRightText(true);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.open(mContext, AppUtils.getIdString(R.string.cash_out_ruler), "http://app-h5.example/rewardArgeement.html", true, 257);
            }
        });
        powerTv = findViewById(R.id.tv_cash_out_power_income);
        cashTv = findViewById(R.id.tv_cash_out_cash_income);
        accountAdapter = new CashOutAccountAdapter();
        ((BaseQuickRecyclerView) findViewById(R.id.rv_cash_out_account)).setAdapter(accountAdapter);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_cash_out_exchange_cash), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the first getCashOut response are ignored because the dialog does
                // not exist yet.
                if (mCashOutDialog != null) {
                    mCashOutDialog.show();
                }
            }
        });
        // Both income areas take clicks on the parent of their icon views, and both open
        // MyIncomeActivity.
        ViewUtils.setOnClickListener((View) findViewById(R.id.iv_cash_out_power_income).getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyIncomeActivity.open(mContext);
            }
        });
        ViewUtils.setOnClickListener((View) findViewById(R.id.iv_cash_out_cash_income).getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyIncomeActivity.open(mContext);
            }
        });
        accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CashOutBean.DataBean.MoneyBean>() {
            @Override
            public void onItemClick(View view, CashOutBean.DataBean.MoneyBean moneyBean, int position) {
                // Amounts above the current cash cannot be selected. With cash 8.0, an amount
                // priced 10 is ignored and one priced 5 becomes selected.
                if (moneyBean.getPrice() <= cash) {
                    accountAdapter.setSelectedIndex(position);
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_cash_out_promptly_cash_out), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An amount must be selected first, then real-name auth is checked. Without auth,
                // RealNameAuthActivity reports back through onActivityResult, which sets isAuth so
                // that the next tap proceeds.
                if (accountAdapter.getSelectedItem() != null) {
                    if (!isAuth) {
                        RealNameAuthActivity.open(CashOutActivity.this);
                        return;
                    }
                    // Passes the selected price together with both account names, both bind flags
                    // and realName as they stand at this moment.
                    ThirdAccountBindActivity.open(mContext, accountAdapter.getSelectedItem().getPrice(), wxName, aliName, isWxBind, isZfbBind, realName);
                } else {
                    ToastUtils.show(R.string.please_select_exchange_cash_account);
                }
            }
        });
        // Initial load; results arrive in getCashOut and failures in onError.
        presenter.getCashOutData();
    }

    @Override
    public ICashView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Closes any loading dialog opened for an exchange and leaves the shown balances
        // unchanged.
        closeLoadingDialog();
    }

    @Override
    public void getCashOut(CashOutBean.DataBean data) {
        // Each response replaces the displayed state entirely, including flags set earlier by
        // onActivityResult or bindSuccess.
        accountAdapter.update(data.getMoney());
        power = data.getEnergy();
        cash = data.getCash();
        powerTv.setText(String.valueOf(power));
        cashTv.setText(AmountUtils.getTwoDecimals(cash));
        isAuth = data.getIsIdentityCard() == 1;
        isZfbBind = data.getBindAlipay() == 1;
        aliName = data.getAlipayUsername();
        isWxBind = data.getBindWeChat() == 1;
        wxName = data.getWechatUsername();
        accountAdapter.setCurrentCash(cash);
        realName = data.getRealName();
        // A new dialog is built on every response from the exchange details and the current energy
        // balance, so a refresh replaces the earlier dialog and its listener.
        mCashOutDialog = new CashOutDialog(data.getExchangeDetails().getEnergy(), data.getExchangeDetails().getMoney(), power);
        mCashOutDialog.setOnConfirmClickListener(new CashOutDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(long energy, double cash) {
                // The listener's cash parameter shadows the field. The check compares the
                // requested energy with the power field: 300 requested with 200 available shows a
                // toast and keeps the dialog open.
                if (energy > power) {
                    ToastUtils.show(R.string.tip_exchange_cash_error);
                    return;
                }
                showLoadingDialog();
                // The requested amounts are saved because onSuccess receives only an integer
                // result and needs them to update the balances.
                exchangeEnergy = energy;
                exchangeCash = cash;
                presenter.exchangeCash(energy, cash);
                // The exchange dialog closes once the request is sent, while the loading dialog
                // stays until onSuccess or onError.
                mCashOutDialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(Integer energy) {
        // Balances change only when the result is 0. For example, power 500 with exchangeEnergy
        // 200 becomes 300, and cash 1.5 with exchangeCash 2.0 becomes 3.5. Any other result only
        // closes the loading dialog.
        if (energy == 0) {
            power -= exchangeEnergy;
            powerTv.setText(String.valueOf(power));
            // The addition goes through BigDecimal and converts back to double, and the adapter
            // gets the new cash value so later selections are compared against it.
            cash = new BigDecimal(cash).add(new BigDecimal(exchangeCash)).doubleValue();
            cashTv.setText(AmountUtils.getTwoDecimals(cash));
            accountAdapter.setCurrentCash(cash);
            EventBus.getDefault().post(new CashChangeEvent(new BigDecimal(exchangeCash).doubleValue()));
            // CapacityImproveEvent carries the negated energy amount, -200 in the example above.
            EventBus.getDefault().post(new CapacityImproveEvent(1, -exchangeEnergy));
        }
        closeLoadingDialog();
    }
}
