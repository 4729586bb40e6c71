/*
 * Shows the order details of one course contract. While the order is unpaid, the user can spend
 * energy points for a discount before opening the pay screen. init reads contractId and requests
 * the details; getMyClassDetails fills the fields and, for payType 2, requests exchange options.
 * The options arrive in getExchangeInfo, and getEnergy supplies the user's balance. Picking an
 * option in the dialog stores discountPrice and exchangeEnergy, which the pay button uses. A
 * MyClassPaidEvent switches the screen to its finished state.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyClassBean;
import com.ralratro.app.growthpie.bean.MyClassDetailsBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.dialog.SubmitOrderEnergyExchangeDialog;
import com.ralratro.app.growthpie.event.MyClassPaidEvent;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.MyClassPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IMyClassView;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassDetailsActivity extends BaseActivity<MineModel, IMyClassView, MyClassPresenter>
        implements IMyClassView {
    /**
     * Request code that open passes to startActivityForResult.
     */
    public static final int PAY_SUCCESS = 0x112;

    private SubmitOrderEnergyExchangeDialog mExchangeDialog;

    /**
     * Read from the "contractId" extra, falling back to 0. It is used both for the details request
     * and for the pay screen.
     */
    private int contractId;
    /**
     * 用户可使用的能量值数量
     */
    private long userEnergy;
    private List<SubmitOrderEnergyBean.DataBean.ListBean> infoList;
    /**
     * Energy points to spend with the chosen option. Stays 0 until an option is confirmed, and
     * changeExchangeStatus sets it back to 0 when the order is eligible.
     */
    private long exchangeEnergy = 0;
    /**
     * 合计金额
     */
    private double totalPrice = Double.valueOf(0);
    /**
     * 能量值兑换折扣金额
     */
    private double discountPrice = Double.valueOf(0);
    /**
     * 是否满足兑换条件
     */
    private boolean isCanExchange = false;

    /**
     * Takes an Activity rather than a Context because it starts for a result with PAY_SUCCESS.
     */
    public static void open(Activity activity, int contractId) {
        Intent intent = new Intent(activity, MyClassDetailsActivity.class);
        intent.putExtra("contractId", contractId);

        activity.startActivityForResult(intent, PAY_SUCCESS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_class_details;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paid(MyClassPaidEvent event) {
        // Locks the energy row, hides the picker and the pay bar, shows the finish bar, and
        // displays the last chosen discount. This runs for any MyClassPaidEvent; the event's
        // contract id is not compared with contractId.
        findViewById(R.id.ll_my_class_details_energy).setEnabled(false);
        ViewUtils.setVisible(findViewById(R.id.tv_my_class_details_select_discount), false);
        ViewUtils.setVisible(findViewById(R.id.iv_my_class_details_energy), false);

        ViewUtils.setVisible(findViewById(R.id.ll_my_class_details_pay), false);
        ViewUtils.setVisible(findViewById(R.id.ll_my_class_details_finish), true);

        setText(R.id.tv_my_class_details_energy, AppUtils.getIdString(R.string.energy_discount, AmountUtils.getTwoDecimalsOrInteger(discountPrice)));
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);

        setMidTitle(R.string.order_details);

        contractId = getIntent().getIntExtra("contractId", 0);

        // Created once and reused. The order price, energy balance and options are pushed in later
        // by getMyClassDetails, getEnergy and getExchangeInfo.
        mExchangeDialog = new SubmitOrderEnergyExchangeDialog();
        mExchangeDialog.setOnConfirmClickListener(new SubmitOrderEnergyExchangeDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(int checkPosition) {
                // checkPosition indexes infoList, which is set only in getExchangeInfo.
                discountPrice = infoList.get(checkPosition).getPrice();// 折扣金额
                exchangeEnergy = infoList.get(checkPosition).getExchangeCount();// 兑换能量值

                setText(R.id.tv_my_class_details_select_discount,
                        "-\uffe5" + AmountUtils.getTwoDecimalsOrInteger(infoList.get(checkPosition).getPrice()));
                setTextColor(R.id.tv_my_class_details_select_discount, AppUtils.getIdColor(R.color.colorE02020));

                // 需要支付的费用
                double payPrice = new BigDecimal(totalPrice).subtract(new BigDecimal(discountPrice)).doubleValue();
                // Example: a total of 200 with a chosen discount of 15 gives 185 through
                // BigDecimal subtraction. That amount replaces the total shown on screen.
                setText(R.id.tv_my_class_details_account, AppUtils.getIdString(R.string.total_price_with_colon) +
                        "\uffe5" +
                        AmountUtils.getTwoDecimalsOrInteger(payPrice));
            }
        });
        mExchangeDialog.setStyle(SubmitOrderEnergyExchangeDialog.Style.CLASS);

        // Requested after the dialog exists, because getMyClassDetails calls setOrderPrice on it.
        presenter.getMyClassDetails(contractId);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_my_class_details_energy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until changeExchangeStatus has marked the order eligible.
                if (!isCanExchange) {
                    return;
                }
                mExchangeDialog.show();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_my_class_details_pay), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed from the fields, not from the displayed text. With no option chosen,
                // discountPrice is 0 and the full total is passed on.
                double payPrice = new BigDecimal(totalPrice).subtract(new BigDecimal(discountPrice)).doubleValue();

                MyClassPayActivity.open(mContext, contractId, exchangeEnergy, payPrice);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_my_class_details_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Eligible only when the user has at least 10000 energy and the total is at least 20. For
     * example, 12000 energy with a total of 19.9 is not eligible. When eligible, any earlier
     * choice is cleared. The energy row ends up showing the balance with either the eligible tip
     * or the not-eligible tip. Because this runs from getMyClassDetails and getExchangeInfo, it
     * uses whatever userEnergy getEnergy has stored by then.
     */
    private void changeExchangeStatus() {
        // 满足兑换条件
        isCanExchange = userEnergy >= 10000 && totalPrice >= 20;

        ViewUtils.setVisible(findViewById(R.id.tv_my_class_details_select_discount), isCanExchange);
        ViewUtils.setVisible(findViewById(R.id.iv_my_class_details_energy), isCanExchange);

        int tipTextId = isCanExchange ? R.string.tip_submit_order_energy_count : R.string.tip_submit_order_unexchange;

        if (isCanExchange) {
            // 满足兑换条件
            discountPrice = 0;
            exchangeEnergy = 0;
            setText(R.id.tv_my_class_details_energy,
                    AppUtils.getIdString(R.string.power) +
                            AppUtils.getIdString(R.string.to_select));
        }

        setText(R.id.tv_my_class_details_energy,
                AppUtils.getIdString(R.string.power) +
                        AppUtils.getIdString(tipTextId, String.valueOf(userEnergy)));
    }

    @Override
    public void getMyClassDetails(MyClassDetailsBean.DataBean dataBean) {
        // totalPrice drives both the eligibility check and every pay amount computed later.
        totalPrice = dataBean.getTotalPrice();
        mExchangeDialog.setOrderPrice(totalPrice);

        changeExchangeStatus();

        // 合同-编号
        setText(R.id.tv_my_class_details_contract_no, AppUtils.getIdString(R.string.contract_no, dataBean.getContractNumber()));
        // 合同-类型
        setText(R.id.tv_my_class_details_contract_type,
                AppUtils.getIdString(R.string.contract_type, (dataBean.getContractType() == 1 ?
                        AppUtils.getIdString(R.string.new_contract) : AppUtils.getIdString(R.string.old_contract))));
        // 课程类型（1-日托班）
        setText(R.id.tv_my_class_details_type,
                AppUtils.getIdString(R.string.class_type, AppUtils.getIdString(dataBean.getStudentContractType() == 1 ? R.string.day_care : R.string.early_education)));
        // 学员姓名
        setText(R.id.tv_my_class_details_student_name, AppUtils.getIdString(R.string.student_name, dataBean.getStudentName()));
        // 购买课程节数
        setText(R.id.tv_my_class_details_period_count, AppUtils.getIdString(R.string.period_count, String.valueOf(dataBean.getTotalCourseCount())));
        // 开始时间
        setText(R.id.tv_my_class_details_start_time, AppUtils.getIdString(R.string.start_time_with_colon, dataBean.getStartDate()));
        // 结束时间
        setText(R.id.tv_my_class_details_end_time, AppUtils.getIdString(R.string.end_time_with_colon, dataBean.getEndDate()));
        // 优惠券折扣
        setText(R.id.tv_my_class_details_discount, AppUtils.getIdString(R.string.discount_coupon, "-\uffe5" + AmountUtils.getTwoDecimalsOrInteger(dataBean.getDiscountPrice())));
        // 合计
        setText(R.id.tv_my_class_details_account, AppUtils.getIdString(R.string.total_price_with_colon) +
                "\uffe5" +
                AmountUtils.getTwoDecimalsOrInteger(totalPrice));

        // 2-未支付
        int payType = dataBean.getPayType();
        // payType 2 means unpaid. Only then is the energy row enabled and the pay bar shown; for
        // any other value, the finish bar is shown instead.
        findViewById(R.id.ll_my_class_details_energy).setEnabled(payType == 2);
        ViewUtils.setVisible(findViewById(R.id.tv_my_class_details_select_discount), payType == 2);
        ViewUtils.setVisible(findViewById(R.id.iv_my_class_details_energy), payType == 2);
        ViewUtils.setVisible(findViewById(R.id.ll_my_class_details_pay), payType == 2);
        ViewUtils.setVisible(findViewById(R.id.ll_my_class_details_finish), payType != 2);

        // Unpaid orders go on to fetch exchange options. Paid orders show the exchange discount
        // returned with the details.
        if (payType == 2) {
            // 未支付
            presenter.getEnergyExchangeInfo();
        } else {
            // 已支付
            setText(R.id.tv_my_class_details_energy, AppUtils.getIdString(R.string.energy_discount, AmountUtils.getTwoDecimalsOrInteger(dataBean.getExchangePrice())));
        }
    }

    /**
     * Part of IMyClassView; this screen does not use list data.
     */
    @Override
    public void getDataList(List<MyClassBean.DataBean> list) {

    }

    /**
     * Part of IMyClassView; payment signing is not handled on this screen.
     */
    @Override
    public void getMyClassPaySign(WxPayBean.DataBean dataBean) {

    }

    @Override
    public void getEnergy(long userEnergy) {
        // Stored for changeExchangeStatus and passed to the dialog. Eligibility is not re-checked
        // here.
        this.userEnergy = userEnergy;

        mExchangeDialog.updateEnergy(userEnergy);
    }

    @Override
    public void getExchangeInfo(List<SubmitOrderEnergyBean.DataBean.ListBean> infoList) {
        // Keeps the list for the dialog's confirm callback, then re-checks eligibility, which
        // clears any earlier choice when the order is eligible.
        this.infoList = infoList;

        mExchangeDialog.updateInfo(infoList);
        changeExchangeStatus();
    }

    /**
     * A failed request leaves the screen as it is; this activity shows no loading dialog that
     * would need closing.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
