/*
 * A full-width rules dialog that shows a fixed layout over a half-strength dim; both its confirm
 * text and its close icon just dismiss it. The energy exchange dialog opens it and turns
 * outside-touch cancelling back on when it closes.
 */
package com.ralratro.app.growthpie.dialog;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * 能量兑换规则
 */

public class SubmitOrderExchangeRulerDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_submit_order_exchange_ruler;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.5F;
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_submit_order_exchange_ruler_confirm), v -> dismiss());
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_close), v -> dismiss());
    }
}
