/*
 * Shows a full-screen rules dialog that closes when the outer container or the acknowledge button
 * is tapped; neither path notifies anyone.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class LuckyDrawRulerDialog extends BaseDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_draw_ruler;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected boolean isHeightMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        // With width and height both matching the parent, this container fills the screen, so a
        // tap that reaches it closes the dialog.
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_lucky_draw_ruler_container), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_lucky_draw_ruler_known), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
