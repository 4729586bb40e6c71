/*
 * Runs the blind-box draw screen: tapping either box image draws a prize through the presenter,
 * but only once a delivery address is known to exist. On start the presenter is asked for the
 * address flag, which arrives in onGetAddressSuccess. Until then, or if the flag is anything but
 * "1", a tap shows a notice and opens the add-address screen instead. A successful draw shows one
 * of two result dialogs and posts the new energy total on the default EventBus.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.OpenDrawBean;
import com.ralratro.app.growthpie.dialog.BlindResultDialog;
import com.ralratro.app.growthpie.dialog.BlindResultDialog2;
import com.ralratro.app.growthpie.dialog.BlindRulerDialog;
import com.ralratro.app.growthpie.event.UpdateEnergyEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.BlindBoxListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBlindBoxListView;
import com.ralratro.app.growthpie.ui.lucky.activity.PrizeRecordActivity;
import com.ralratro.app.growthpie.ui.shop.activity.AddReceiptGoodsAddressActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 拆盲盒详情
 */
public class BlindBoxActivity extends BaseActivity<HomeModel, IBlindBoxListView, BlindBoxListPresenter>
        implements IBlindBoxListView, View.OnClickListener {

    private ImageView iv_img, iv_open;
    /**
     * Address flag: only the exact string "1" allows a draw, and the empty start value blocks it.
     */
    private String mIsAddress = "";

    public static void open(Context context) {
        context.startActivity(new Intent(context, BlindBoxActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blind_list;
    }

    @Override
    protected void init() {
        setMidTitle("拆盲盒");

        iv_img = findViewById(R.id.iv_img);
        iv_open = findViewById(R.id.iv_open);
        Glide.with(this).load(R.drawable.ico_blind).into(iv_img);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_lucky_draw_ruler), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BlindRulerDialog().show();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.ll_lucky_draw_record), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrizeRecordActivity.open(mContext);
            }
        });
        iv_img.setOnClickListener(this);
        iv_open.setOnClickListener(this);

        // The flag arrives asynchronously, so a tap made before the reply is handled as if there
        // were no address.
        presenter.getAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for request AddReceiptGoodsAddressActivity.REQUEST_ADD_ADDRESS is taken as an
        // address now existing, without asking the presenter again.
        if (resultCode == RESULT_OK && requestCode == AddReceiptGoodsAddressActivity.REQUEST_ADD_ADDRESS) {
            mIsAddress = "1";
        }
    }

    @Override
    public void onGetSuccess(OpenDrawBean.DataBean bean) {
        // Type 11 gets the dialog with image and title. Every other type gets the second dialog,
        // which also shows the remark.
        if (11 == bean.getType()) {
            BlindResultDialog dialog = new BlindResultDialog();
            dialog.setDrawInfo(bean.getImage(), bean.getTitle());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The toast appears on any dismissal of the dialog.
                    ToastUtils.show("领取成功");
                }
            });
            dialog.show();
        } else {
            BlindResultDialog2 dialog = new BlindResultDialog2();
            dialog.setDrawInfo(bean.getImage(), bean.getTitle(), bean.getRemark());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ToastUtils.show("领取成功");
                }
            });
            dialog.show();
        }

        // Posted right after the dialog is shown, whatever the prize type, for any subscriber that
        // holds an energy value.
        EventBus.getDefault().post(new UpdateEnergyEvent(bean.getCurrentEnergy()));
    }

    @Override
    public void onGetAddressSuccess(String isAddress) {
        // Stored as received; any value other than "1" keeps draws blocked.
        mIsAddress = isAddress;
    }

    @Override
    public void onComplete() {

    }

    /**
     * An error leaves mIsAddress unchanged, so a failed address lookup keeps taps routed to the
     * add-address screen.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img:
            case R.id.iv_open:
                // Both images share this branch, so either one starts the same draw or address
                // prompt.
                if (!mIsAddress.equals("1")) {
                    ToastUtils.show(R.string.null_address);
                    AddReceiptGoodsAddressActivity.openWithAdd(this);
                } else {
                    presenter.openBoxLuckDraw();
                }
                break;
        }
    }
}
