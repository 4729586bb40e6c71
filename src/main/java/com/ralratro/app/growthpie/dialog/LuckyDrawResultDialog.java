/*
 * Shows a full-width prize result with a thumbnail, a title and an optional multiplier count. The
 * close icon only dismisses. The receive button dismisses and then notifies the listener.
 * setDrawInfo writes straight into the views, so it can be called again to replace the shown
 * prize.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class LuckyDrawResultDialog extends BaseDialog {
    private OnReceiveListener onReceiveListener;

    public void setOnReceiveListener(OnReceiveListener onReceiveListener) {
        this.onReceiveListener = onReceiveListener;
    }

    public void setDrawInfo(String thumb, String drawName, int matchLuckAmount) {
        ImageView thumbIv = findViewById(R.id.iv_dialog_lucky_draw_result_thumb);
        TextView drawNameTv = findViewById(R.id.tv_dialog_lucky_draw_result_title);
        GlideUtils.load(thumb, thumbIv);
        drawNameTv.setText(drawName);
        TextView matchLuckAmountTv = findViewById(R.id.tv_dialog_lucky_draw_result_count);
        // A positive amount shows as "X" plus the number, so 3 becomes "X3". Zero or less clears
        // the label, so a previous prize's count does not stay visible.
        if (matchLuckAmount > 0) {
            matchLuckAmountTv.setText("X" + matchLuckAmount);
        } else {
            matchLuckAmountTv.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_draw_result;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_lucky_draw_result_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_lucky_draw_result_receive), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (onReceiveListener != null) {
                    onReceiveListener.onReceive();
                }
            }
        });
    }

    /**
     * Fired only from the receive button, never from the close icon.
     */
    public interface OnReceiveListener {
        void onReceive();
    }
}
