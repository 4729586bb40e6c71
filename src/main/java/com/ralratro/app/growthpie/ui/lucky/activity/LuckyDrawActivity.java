/*
 * Runs the prize wheel screen. getDataList supplies the wheel items, and getOtherInfo supplies the
 * user's energy, free draw count, draw cost and address flag. A start click checks for an address,
 * then for a free draw or enough energy and a once-a-day energy tip, and only then asks the
 * presenter for a draw. The result arrives in luckyDraw, which adjusts the local counters,
 * prepares the result dialog for a real prize, posts energy change events and spins the wheel to
 * the matching item. The dialog opens when the spin ends.
 */
package com.ralratro.app.growthpie.ui.lucky.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.LuckyDrawBean;
import com.ralratro.app.growthpie.bean.LuckyDrawGetBean;
import com.ralratro.app.growthpie.dialog.LuckyDrawResultDialog;
import com.ralratro.app.growthpie.dialog.LuckyDrawRulerDialog;
import com.ralratro.app.growthpie.dialog.LuckyDrawUseEnergyTipDialog;
import com.ralratro.app.growthpie.event.CapacityImproveEvent;
import com.ralratro.app.growthpie.event.UpdateEnergyEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.lucky.model.LuckyDrawModel;
import com.ralratro.app.growthpie.ui.lucky.presenter.LuckyDrawPresenter;
import com.ralratro.app.growthpie.ui.lucky.view.ILuckyDrawView;
import com.ralratro.app.growthpie.ui.shop.activity.AddReceiptGoodsAddressActivity;
import com.ralratro.app.growthpie.widget.luckypan.LuckyPanView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LuckyDrawActivity extends BaseActivity<LuckyDrawModel, ILuckyDrawView, LuckyDrawPresenter> implements ILuckyDrawView {

    private LuckyPanView containerLpv;
    /**
     * Energy balance shown on screen; a paid draw lowers it by payEnergy and an energy prize
     * raises it by the prize count.
     */
    private long energy = 0;
    private int freeCount = 0; //免费次数
    private int payEnergy = 0; //支付精力点数
    private boolean isHasAddress = false; //是否拥有地址
    private boolean isUseEnergy = false; //是否使用精力点抽奖
    /**
     * Created on the first win and reused afterwards; its listeners read the drawInfo field, so
     * they always see the latest prize.
     */
    private LuckyDrawResultDialog resultDialog;
    /**
     * Last winning result; it is set to null after a no-prize draw so the rotate-end listener
     * shows no dialog.
     */
    private LuckyDrawGetBean.DataBean drawInfo;
    /**
     * Wheel items in display order; luckyDraw maps the drawn goodsId to an index in this list, so
     * getDataList must have set it before a draw result arrives.
     */
    private List<LuckyDrawBean.DataBean.ListBean> dataList;


    /**
     * Starts the screen with no extras; all of its data is fetched in init.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, LuckyDrawActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_draw;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code AddReceiptGoodsAddressActivity.REQUEST_ADD_ADDRESS is expected back from the
        // add-address screen. An OK result lets the next start click draw.
        if (resultCode == RESULT_OK && requestCode == AddReceiptGoodsAddressActivity.REQUEST_ADD_ADDRESS) {
            isHasAddress = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (resultDialog != null) {
            resultDialog = null;
        }
        super.onDestroy();
    }


    @Override
    protected void init() {
        setMidTitle(R.string.lucky_draw);
        containerLpv = (LuckyPanView) findViewById(R.id.lpv_lucky_draw_container);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_lucky_draw_ruler),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new LuckyDrawRulerDialog().show();
                    }
                });
        ViewUtils.setOnClickListener(findViewById(R.id.ll_lucky_draw_record),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrizeRecordActivity.open(mContext);
                    }
                });

        containerLpv.setOnStartClickListener(new LuckyPanView.OnStartClickListener() {
            @Override
            public void onClick() {
                // Without an address no draw is made: the add-address screen opens, and
                // onActivityResult sets the flag when it succeeds.
                if (!isHasAddress) {
                    ToastUtils.show(R.string.null_address);
                    AddReceiptGoodsAddressActivity.openWithAdd(LuckyDrawActivity.this);
                } else {
                    // Free draws are used first; the energy checks below apply only once freeCount
                    // reaches zero.
                    if (freeCount == 0) {
                        isUseEnergy = true;
                        // For example, energy 15 with payEnergy 20 stops here with a toast and no
                        // request.
                        if (energy < payEnergy) {
                            ToastUtils.show(R.string.tip_exchange_cash_error);
                            return;
                        }
                        //获取上次使用精力点当天的日期
                        String key = String.format("LUCKY_DRAW_USE_ENERGY_%d", Constants.UserId);
                        // The key stores, per user id, the last day the tip was shown; the empty
                        // default makes the first paid draw show it.
                        String lastTime = SpUtils.getInstance().get(key, "");
                        //判断今天是否要弹窗提示使用精力
                        String time = DateUtils.covertToYYYYMMDD(System.currentTimeMillis());
                        // Today's date is saved before the dialog shows, so the first paid click
                        // of each day only shows the tip and the next click draws.
                        if (!time.equals(lastTime)) {
                            //存储时间
                            SpUtils.getInstance().put(key, time);
                            LuckyDrawUseEnergyTipDialog dialog = new LuckyDrawUseEnergyTipDialog();
                            dialog.setPayEnergy(payEnergy);
                            dialog.show();
                            return;
                        }
                    }
                    // The loading dialog stays up until luckyDraw or onError closes it.
                    showLoadingDialog();
                    presenter.luckyDraw();
                }

            }
        });

        containerLpv.setOnRotateEndListener(new LuckyPanView.OnRotateEndListener() {
            @Override
            public void onEnd() {
                // Only a winning result shows the dialog, because no-prize draws leave drawInfo
                // null.
                if (resultDialog != null && drawInfo != null) {
                    resultDialog.show();
                }
            }
        });

        // Loads the wheel data only after the click and rotate listeners are in place.
        presenter.getLuckyDraw();
    }

    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is closed; the counters and the wheel keep their state.
        closeLoadingDialog();
    }

    @Override
    public void getOtherInfo(long energy, int freeCount, boolean isHasAddress, int payEnergy) {
        // Replaces every local counter with the delivered values and posts the energy so other
        // subscribers can refresh their display.
        this.energy = energy;
        this.freeCount = freeCount;
        this.isHasAddress = isHasAddress;
        this.payEnergy = payEnergy;
        EventBus.getDefault().post(new UpdateEnergyEvent(this.energy));
        //初始化免费次数和精力点
        setFreeCount(freeCount);
        setPower(this.energy);
    }

    @Override
    public void luckyDraw(LuckyDrawGetBean.DataBean drawInfo) {
        //更新免费次数和精力点
        if (freeCount > 0) {
            // The counters are updated locally instead of being refetched: a free draw costs one
            // free count, otherwise payEnergy is taken, so energy 100 with payEnergy 20 becomes
            // 80.
            freeCount -= 1;
        } else {
            energy -= payEnergy;
        }
        setFreeCount(freeCount);
        setPower(energy);

        //是否没有抽中奖
        int isReward = drawInfo.getIsReward();
        if (isReward == 0) {
            this.drawInfo = null;
            //抽中谢谢惠顾
            if (isUseEnergy) {
                // A paid draw that wins nothing reports a net energy change of minus payEnergy.
                EventBus.getDefault().post(new CapacityImproveEvent(1, -payEnergy));
            }
        } else {
            this.drawInfo = drawInfo;
            // The listeners are attached only once, when the dialog is first created.
            if (resultDialog == null) {
                resultDialog = new LuckyDrawResultDialog();
                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        //如果是精力
                        if (LuckyDrawActivity.this.drawInfo.getType() == 1) {
                            // energy already includes the prize, which was added when the result
                            // arrived, so this only refreshes the shown balance.
                            setPower(energy);
                            long count = LuckyDrawActivity.this.drawInfo.getCount();
                            if (isUseEnergy) {
                                // The event carries the net change: a 50-energy prize won with a
                                // 20-energy draw posts 30.
                                count = count - payEnergy;
                            }
                            EventBus.getDefault().post(new CapacityImproveEvent(1, count));
                        }
                    }
                });
                resultDialog.setOnReceiveListener(new LuckyDrawResultDialog.OnReceiveListener() {
                    @Override
                    public void onReceive() {
                        //点击领取
                        ToastUtils.show(R.string.receive_success);
                    }
                });
            }
            // The dialog content is refreshed on every win, whether or not the dialog was just
            // created.
            resultDialog.setDrawInfo(drawInfo.getImage(), drawInfo.getTitle(), drawInfo.getCount());
            //增加精力值
            if (this.drawInfo.getType() == 1) {
                // Only the stored balance changes here; the screen updates when the result dialog
                // is dismissed.
                energy += this.drawInfo.getCount();
            } else if (isUseEnergy) {
                // A paid win of a prize that is not energy posts the cost as a negative change at
                // once.
                EventBus.getDefault().post(new CapacityImproveEvent(1, -payEnergy));
            }
        }

        // Finds the wheel slot whose goodsId matches the result and spins to it; if no slot
        // matches, no spin is started.
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (drawInfo.getGoodsId() == dataList.get(i).getGoodsId()) {
                containerLpv.luckyStart(i);
                break;
            }
        }
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    private void setFreeCount(int freeCount) {
        setText(R.id.tv_lucky_draw_free_count, String.valueOf(freeCount));
    }

    private void setPower(long power) {
        setText(R.id.tv_lucky_draw_power, String.valueOf(power));
    }

    @Override
    public void getDataList(List<LuckyDrawBean.DataBean.ListBean> luckyDrawBeans) {
        // Keeps the list for the index lookup in luckyDraw and hands it to the wheel for drawing.
        this.dataList = luckyDrawBeans;
        containerLpv.setItemList(luckyDrawBeans);
    }
}
