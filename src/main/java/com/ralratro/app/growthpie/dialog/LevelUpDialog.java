/*
 * Shows a popup with a level number and holds a cash amount that goes back unchanged to the
 * listener when confirm is tapped. The level is written straight into its view. The cash is only
 * stored until confirm reads it.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BasePopupWindow;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class LevelUpDialog extends BasePopupWindow {
    private OnConfirmClickListener onConfirmClickListener;

    /**
     * setCash can replace this after construction, and confirm sends whatever value is current at
     * tap time.
     */
    private double cash = 0.00D;

    public LevelUpDialog(int level, double cash) {
        setCash(cash);
        setLevel(level);

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_level_up_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here dismisses the popup, so closing it after confirm is up to the
                // listener.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirm(LevelUpDialog.this.cash);
                }
            }
        });
    }

    public void setLevel(int level) {
        ((TextView)findViewById(R.id.tv_dialog_level_up_level)).setText(String.valueOf(level));
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_level_up;
    }

    @Override
    protected void initView() {
        ImageView imageView = findViewById(R.id.iv_dialog_level_up_bg);
        int imgId = R.drawable.level_up_bg;
        // The background is loaded in initView, apart from the level and cash passed to the
        // constructor.
        GlideUtils.load(imgId, imgId, imageView);
    }

    public interface OnConfirmClickListener {
        void onConfirm(double cash);
    }
}
