/*
 * Full-width notice telling the user how much stamina the system has granted. setData fills the
 * message, and a tap on the ll_bg container closes the dialog.
 */
package com.ralratro.app.growthpie.dialog;

import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

//系统赠送奖励
public class TravelAwardDialog extends BaseDialog {

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void initView() {
        tv_mes = findViewById(R.id.tv_mes);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_bg), view -> {
            dismiss();
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_award;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    private TextView tv_mes;

    /**
     * This works only after initView has bound tv_mes, and earlier calls are silently dropped. The
     * amount is inserted as given, so setData("5") yields "系统赠送您5体力".
     */
    public void setData(String str) {
        if (tv_mes != null) {
            tv_mes.setText("系统赠送您" + str + "体力");
        }
    }

    public interface OnClickListener {
        void onImageClick();
    }
}
