/*
 * Shows a full-screen tip stating how much energy an action costs. It closes when the surrounding
 * container or the acknowledge button is tapped. The content panel gets an empty listener so taps
 * on it do not reach the closing container. setPayEnergy fills in the amount and reports nothing
 * back.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class LuckyDrawUseEnergyTipDialog extends BaseDialog {
    public void setPayEnergy(long energy) {
        // The amount becomes the format argument of the tip string, so 50 is substituted as "50";
        // calling it again replaces the text.
        setText(R.id.tv_dialog_lucky_draw_use_energy_tip, AppUtils.getIdString(R.string.lucky_draw_use_energy_tip, String.valueOf(energy)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_draw_use_energy_tip;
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
        // Because the dialog matches the parent in both directions, this container covers the
        // screen and a tap anywhere outside the content closes it.
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_lucky_draw_use_energy_tip_container), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Consumes clicks on the content so they don't reach the dismissing container
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_lucky_draw_use_energy_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Acknowledge button; it closes the dialog the same way as the container tap.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_lucky_draw_use_energy_tip_known), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
