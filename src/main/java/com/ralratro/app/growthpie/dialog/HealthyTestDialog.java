/*
 * Displays a result message from a SurveySaveBean.DataBean in a full-screen dialog and, when the
 * data marks a referral, shows confirm and refuse buttons. setData must come after initView, and
 * it stores the referral record id that both buttons later pass to OnBtnClickListener. Neither
 * button dismisses the dialog, so the listener decides what happens next.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SurveySaveBean;

/**
 * 按钮弹框
 */
public class HealthyTestDialog extends BaseDialog {
    private TextView tv_mes, tv_no, tv_yes;
    private OnBtnClickListener onClickListener;
    private RelativeLayout rl_btn;

    /**
     * Holds the id from the last setData call and is handed unchanged to onConfirm or onRefuse.
     */
    private String mReferralRecordId = "";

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

        tv_mes = findViewById(R.id.tv_mes);
        rl_btn = findViewById(R.id.rl_btn);
        tv_no = findViewById(R.id.tv_no);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onRefuse(mReferralRecordId);
                }
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onConfirm(mReferralRecordId);
                }
            }
        });
        // Lets a long result text scroll inside its own TextView instead of being cut off.
        tv_mes.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setOnClickListener(OnBtnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(SurveySaveBean.DataBean stringStringMap) {
        mReferralRecordId = stringStringMap.getReferralRecordId();
        if (tv_mes != null) {
            tv_mes.setText(stringStringMap.getResult());
        }
        // The button row appears only when getIsReferral returns 1; any other value hides it and
        // removes the space it takes.
        if (1 == stringStringMap.getIsReferral()) {
            rl_btn.setVisibility(View.VISIBLE);
        } else {
            rl_btn.setVisibility(View.GONE);
        }
    }

    public interface OnBtnClickListener {
        void onConfirm(String recordId);

        void onRefuse(String recordId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_healthy;
    }
}
