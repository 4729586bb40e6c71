/*
 * Full-width dialog for the day-seven sign-in gift, showing an energy amount and a reward text.
 * setData fills both and returns the dialog for chaining. Receive notifies OnReceiveClickListener
 * and then closes, while close only dismisses.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * 签到礼包对话框
 */
public class SignSevenGiftDialog extends BaseDialog {

    private OnReceiveClickListener onReceiveClickListener;

    public SignSevenGiftDialog setData(String day, long energy, String reward) {
        // Energy is shown as plain digits, so 50 becomes "50", and the reward text is shown
        // exactly as given.
        setText(R.id.tv_dialog_sign_seven_gift_power, String.valueOf(energy));
        setText(R.id.tv_dialog_sign_seven_gift_pet_food, reward);
        return this;
    }

    public SignSevenGiftDialog setOnReceiveClickListener(OnReceiveClickListener onReceiveClickListener) {
        this.onReceiveClickListener = onReceiveClickListener;
        return this;
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_sign_seven_gift_receive), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReceiveClickListener != null) {
                    // The listener runs before dismiss, and a missing listener still lets the
                    // button close the dialog.
                    onReceiveClickListener.onReceive();
                }
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_sign_seven_gift_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_seven_gift;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    /**
     * 点击领取
     */
    public interface OnReceiveClickListener {
        /**
         * 领取
         */
        void onReceive();
    }
}
