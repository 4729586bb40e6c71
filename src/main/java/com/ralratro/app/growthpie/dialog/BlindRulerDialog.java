/*
 * A full-screen dialog that shows rule text supplied through setData. Tapping either the outer
 * container or the acknowledge button closes it.
 */
package com.ralratro.app.growthpie.dialog;

import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * @desc :盲盒规则
 */
public class BlindRulerDialog extends BaseDialog {

    private TextView tv_dialog_lucky_draw_ruler_tip;
    @Override
    protected int getLayoutId() {
        return R.layout.blind_draw_ruler;
    }

    @Override
    protected void initView() {
        tv_dialog_lucky_draw_ruler_tip = findViewById(R.id.tv_dialog_lucky_draw_ruler_tip);
        // Both the whole container and the acknowledge text dismiss the dialog, so a tap anywhere
        // on the layout container closes it.
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_lucky_draw_ruler_container), v -> dismiss());
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_lucky_draw_ruler_known), v -> dismiss());
    }

    /**
     * Writes only after initView has found the text view; a call made before that is dropped with
     * no error.
     */
    public void setData(String content){
        if(tv_dialog_lucky_draw_ruler_tip != null){
            tv_dialog_lucky_draw_ruler_tip.setText(content);
        }
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected boolean isHeightMatchParent() {
        return true;
    }

}
