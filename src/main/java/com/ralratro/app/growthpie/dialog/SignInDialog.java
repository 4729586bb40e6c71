/*
 * Daily sign-in dialog showing the sign-in count, the energy reward for days one to six, and a
 * day-seven tile whose tooltip toggles on tap. Once the views exist, callers use initData to fill
 * counts and rewards and highlight the days already signed, setIsSign to lock or unlock the
 * button, and setSevenGiftContent to fill the tooltip. Tapping sign-in notifies OnSignInListener
 * and disables the button until the host updates it.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SignInBean;

import java.util.List;

public class SignInDialog extends BaseDialog {

    private OnSignInListener onSignInListener;
    private ImageView closeIv;
    private TextView sevenTv;
    /**
     * Stays 0 until the first tap on the day-seven tile, which measures and places the tooltip
     * once; later taps only toggle it.
     */
    private int sevenTvWidth = 0;
    private LinearLayout sevenLl;
    private boolean isShowSeven = false;

    public SignInDialog setOnSignInListener(OnSignInListener onSignInListener) {
        this.onSignInListener = onSignInListener;
        return this;
    }

    /**
     * Both state and background follow isSign: true disables the button with the already-signed
     * background, and false re-enables it with the ripple background.
     */
    public void setIsSign(boolean isSign) {
        TextView signInTv = findViewById(R.id.tv_dialog_sign_in);
        //签到后，不可再签到
        signInTv.setEnabled(!isSign);
        if (!isSign) {
            signInTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_sign_in);
        } else {
            signInTv.setBackgroundResource(R.drawable.bg_sign_in_already);
        }
    }

    /**
     * 填充初始化数据
     *
     * @param signInDays     签到次数
     * @param signInStyleNum 签到样式
     */
    public void initData(int signInDays, int signInStyleNum, List<SignInBean.DataBean.TemplateListBean> templateList) {
        //签到次数
        setText(R.id.tv_dialog_sign_in_days, AppUtils.getIdString(R.string.sign_in_days, signInDays));

        //设置每日能量值
        if (templateList != null){
            // Needs at least six template entries, one for each of days one to six, or get throws.
            // A null list leaves the reward texts unchanged but still applies the style.
            setText(R.id.tv_dialog_sign_in_day_one_power, "+" + templateList.get(0).getDayIntegral());
            setText(R.id.tv_dialog_sign_in_day_two_power, "+" + templateList.get(1).getDayIntegral());
            setText(R.id.tv_dialog_sign_in_day_three_power, "+" + templateList.get(2).getDayIntegral());
            setText(R.id.tv_dialog_sign_in_day_four_power, "+" + templateList.get(3).getDayIntegral());
            setText(R.id.tv_dialog_sign_in_day_five_power, "+" + templateList.get(4).getDayIntegral());
            setText(R.id.tv_dialog_sign_in_day_six_power, "+" + templateList.get(5).getDayIntegral());
        }


        initSignInStyle(signInStyleNum);
    }

    /**
     * 初始化签到样式
     *
     * @param signInStyleNum 样式
     */
    public void initSignInStyle(int signInStyleNum) {
        // signInStyleNum counts highlighted days: four in the front row, two in the back row, and
        // any beyond six light the day-seven tile. For example 5 lights four front tiles and one
        // back tile, 7 lights all six plus day seven, and zero or a negative count lights nothing.
        if (signInStyleNum >= 4) {
            int tempDay = signInStyleNum - 4;
            changeFrontFour(4);
            if (tempDay >= 2) {
                changeLastTwo(2);
                int tempDay2 = tempDay - 2;
                if (tempDay2 > 0) {
                    sevenLl.setBackgroundResource(R.drawable.shape_dp8_ffe29a_stroke_dp1_e39e35);
                }
            } else {
                changeLastTwo(tempDay);
            }
        } else {
            changeFrontFour(signInStyleNum);
        }
    }

    /**
     * 改变前面四个view布局
     */
    private void changeFrontFour(int childNum) {
        LinearLayout frontFourLl = findViewById(R.id.ll_dialog_sign_in_front_four);
        for (int i = 0; i < childNum; i++) {

            // Each row child is a wrapper whose first child is the tile, with the icon at index 0
            // and the label at index 1. The layout must keep that nesting, and childNum must not
            // exceed the tile count.
            LinearLayout tempLl = (LinearLayout) ((LinearLayout) frontFourLl.getChildAt(i)).getChildAt(0);

            ImageView tempIv = (ImageView) tempLl.getChildAt(0);
            TextView tempTv = (TextView) tempLl.getChildAt(1);

            // Highlighting swaps the background, loads the home_power icon and recolours the
            // label. Nothing reverts a tile, so a later smaller count does not unhighlight it.
            tempLl.setBackgroundResource(R.drawable.shape_dp8_ffe29a_stroke_dp1_e39e35);
            GlideUtils.load(R.drawable.home_power, tempIv);
            tempTv.setTextColor(AppUtils.getIdColor(R.color.color8D6500));
        }

    }

    /**
     * 改变后面两个view布局
     */
    private void changeLastTwo(int childNum) {
        LinearLayout lastTwoLl = findViewById(R.id.ll_dialog_sign_in_last_three);
        for (int i = 0; i < childNum; i++) {
            LinearLayout tempLl = (LinearLayout) ((LinearLayout) lastTwoLl.getChildAt(i)).getChildAt(0);

            ImageView tempIv = (ImageView) tempLl.getChildAt(0);
            TextView tempTv = (TextView) tempLl.getChildAt(1);

            tempLl.setBackgroundResource(R.drawable.shape_dp8_ffe29a_stroke_dp1_e39e35);
            GlideUtils.load(R.drawable.home_power, tempIv);
            tempTv.setTextColor(AppUtils.getIdColor(R.color.color8D6500));
        }
    }

    @Override
    protected void initView() {
        ImageView signInIv = findViewById(R.id.iv_dialog_sign_in_days_details);
        GlideUtils.load(R.drawable.home_sign_in_dialog_bg, R.drawable.home_sign_in_dialog_bg, signInIv);

        closeIv = findViewById(R.id.iv_dialog_sign_in_close);
        sevenTv = findViewById(R.id.tv_dialog_home_sign_in_seven_content);

        sevenLl = findViewById(R.id.ll_dialog_home_sign_in_seven);
        // mutate gives this view its own drawable, so the alpha of 179 out of 255 does not affect
        // other users of that background.
        sevenTv.getBackground().mutate().setAlpha(179);

        // 取消
       ViewUtils.setOnClickListener(closeIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 签到
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_sign_in), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onSignInListener != null) {
                    onSignInListener.signIn();
                }

                // Disabled right after notifying, so repeated taps cannot sign in twice; setIsSign
                // decides the final state.
                v.setEnabled(false);
            }
        });

        ViewUtils.setOnClickListener(sevenLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sevenTvWidth == 0) {
                    int[] drawLl = new int[2];
                    sevenLl.getLocationOnScreen(drawLl);
                    int[] closeIvImg = new int[2];
                    closeIv.getLocationOnScreen(closeIvImg);

                    sevenTvWidth = sevenTv.getMeasuredWidth();
                    int tvHeight = sevenTv.getMeasuredHeight();
                    int llWidth = sevenLl.getMeasuredWidth();

                    int topNum = AppUtils.getIdDimenOfPx(R.dimen.dp23) + AppUtils.getIdDimenOfPx(R.dimen.dp7);

                    // Centres the tooltip over the tile. For example, with the tile at x 600 px
                    // and 200 px wide, a tooltip 120 px wide and dp38 equal to 114 px, the margin
                    // is 600 - 114 + 40 = 526.
                    int tvLeft = drawLl[0] - AppUtils.getIdDimenOfPx(R.dimen.dp38) + (llWidth - sevenTvWidth) / 2;
                    // The top margin is the tile's screen y minus the tooltip height, minus the
                    // close icon's screen y, minus dp23 + dp7 + dp7.
                    int tvTop = drawLl[1] - tvHeight - closeIvImg[1] - topNum - AppUtils.getIdDimenOfPx(R.dimen.dp7);

                    // The cast requires the tooltip's parent to be a FrameLayout.
                    FrameLayout.LayoutParams sevenParams = (FrameLayout.LayoutParams) sevenTv.getLayoutParams();
                    sevenParams.setMargins(tvLeft, tvTop, 0, 0);
                    sevenTv.setLayoutParams(sevenParams);
                }

                isShowSeven = !isShowSeven;
                if (isShowSeven) {
                    sevenTv.setVisibility(View.VISIBLE);
                } else {
                    sevenTv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.59f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_sign_in;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    public void setSevenGiftContent(SignInBean.DataBean.SevenDayBean bean){
        // Fills the day-seven tooltip with the bean's pet food and energy through the seven_income
        // format.
        sevenTv.setText(AppUtils.getIdString(R.string.seven_income, bean.getPetFood(), bean.getEnergy()));
    }

    /**
     * 监听点击签到
     */
    public interface OnSignInListener {
        /**
         * 点击签到
         *
         */
        void signIn();
    }

    public void modifyConfirmText(int stringResId){
        // Changes only the button text; its enabled state and background stay as they are.
        setText(R.id.tv_dialog_sign_in, stringResId);
    }
}
