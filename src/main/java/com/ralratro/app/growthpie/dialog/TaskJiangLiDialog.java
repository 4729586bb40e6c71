/*
 * Shows a reward summary built from a registration response and, when the user taps the claim
 * button, hands the box reward back through a listener. initView finds the rows, sets up the claim
 * button and loads a background drawable into iv_gif with Glide. setData then decides, row by row,
 * which rewards appear, so it must be called after initView. The box reward stored by setData is
 * what the claim button later passes to the listener.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BoxReward;
import com.ralratro.app.growthpie.bean.CommonReward;
import com.ralratro.app.growthpie.bean.RegistBean;

public class TaskJiangLiDialog extends BaseDialog {

    private ImageView iv_gif;
    private TextView tv_chenghao;
    private ImageView iv_chenghao;
    private TextView tv_xiuwei;
    private TextView tv_tili;
    private TextView tv_suipian;
    private TextView tv_power;
    private TextView tv_jingyan;
    private LinearLayout ll_tili;
    private LinearLayout ll_power;
    private LinearLayout ll_suipian;
    private LinearLayout ll_chenghao;
    private LinearLayout ll_jingyan;
    private LinearLayout ll_xiuwei;
    private TextView tv_jiangli_lingqu;
    private TaskJiangLiDialog.OnDismissListener onDismissListener;
    /**
     * Set by setData and read only by the claim button. It stays null if setData was never called
     * or if the bean carried no box reward.
     */
    private BoxReward mBoxReward;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task_jiangli;
    }


    public void setOnDismissListener(TaskJiangLiDialog.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss(BoxReward boxReward);
    }

    @Override
    protected void initView() {
        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        ll_jingyan = (LinearLayout) findViewById(R.id.ll_jingyan);
        tv_jingyan = (TextView) findViewById(R.id.tv_jingyan);
        ll_power = (LinearLayout) findViewById(R.id.ll_power);
        tv_power = (TextView) findViewById(R.id.tv_power);
        ll_suipian = (LinearLayout) findViewById(R.id.ll_suipian);
        tv_suipian = (TextView) findViewById(R.id.tv_suipian);
        ll_tili = (LinearLayout) findViewById(R.id.ll_tili);
        tv_tili = (TextView) findViewById(R.id.tv_tili);
        ll_xiuwei = (LinearLayout) findViewById(R.id.ll_xiuwei);
        tv_xiuwei = (TextView) findViewById(R.id.tv_xiuwei);
        ll_chenghao = (LinearLayout) findViewById(R.id.ll_chenghao);
        iv_chenghao = (ImageView) findViewById(R.id.iv_chenghao);
        tv_chenghao = (TextView) findViewById(R.id.tv_chenghao);
        tv_jiangli_lingqu = (TextView) findViewById(R.id.tv_jiangli_lingqu);
        tv_jiangli_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only when both the listener and a box reward exist, but
                // the dialog is dismissed in every case.
                if (onDismissListener != null && mBoxReward != null) {
                    onDismissListener.onDismiss(mBoxReward);
                }
                dismiss();
            }
        });
        Glide.with(getContext()).load(R.drawable.ico_bg_jiangli).into(iv_gif);
    }

    /**
     * The box reward is stored before anything else. When the common reward is null, every row
     * keeps its layout visibility.
     */
    public void setData(RegistBean.DataBean bean) {
        mBoxReward = bean.getBoxReward();
        CommonReward commonReward = bean.getCommonReward();
        if (commonReward != null) {
            // Each numeric reward follows the same rule: its row is shown with a fixed label plus
            // the value only when the value is above zero. For example, 5 shows the row with 5
            // appended, while 0 or a negative value hides the row.
            if (commonReward.getExperienceRewardValue() > 0) {
                ll_jingyan.setVisibility(View.VISIBLE);
                tv_jingyan.setText("经验+" + commonReward.getExperienceRewardValue());
            } else {
                ll_jingyan.setVisibility(View.GONE);
            }

            if (commonReward.getEnergyValue() > 0) {
                ll_power.setVisibility(View.VISIBLE);
                tv_power.setText("能量+" + commonReward.getEnergyValue());
            } else {
                ll_power.setVisibility(View.GONE);
            }
            if (commonReward.getFragmentCount() > 0) {
                ll_suipian.setVisibility(View.VISIBLE);
                tv_suipian.setText("技能碎片包+" + commonReward.getFragmentCount());

            } else {
                ll_suipian.setVisibility(View.GONE);

            }

            if (commonReward.getPhysicalStrengthValue() > 0) {
                ll_tili.setVisibility(View.VISIBLE);
                tv_tili.setText("体力+" + commonReward.getPhysicalStrengthValue());

            } else {
                ll_tili.setVisibility(View.GONE);
            }


            if (commonReward.getCultivationValue() > 0) {
                ll_xiuwei.setVisibility(View.VISIBLE);
                tv_xiuwei.setText("修为+" + commonReward.getCultivationValue());

            } else {
                ll_xiuwei.setVisibility(View.GONE);
            }


            // The title row needs a designation object whose flag equals the string "1". Because
            // equals is called on the flag itself, the flag must be non-null whenever a
            // designation is present. Glide loads the designation's image URL into iv_chenghao.
            if (commonReward.getLoopTaskDesignation() != null && commonReward.getLoopTaskDesignation().getIsDesignation().equals("1")) {
                ll_chenghao.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(commonReward.getLoopTaskDesignation().getImageUrl()).into(iv_chenghao);
                tv_chenghao.setText(commonReward.getLoopTaskDesignation().getDesignationName());
            } else {
                ll_chenghao.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }


}
