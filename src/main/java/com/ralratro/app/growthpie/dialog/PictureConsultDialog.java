/*
 * Lets the user choose between a per-consultation picture option and a year-card option, then
 * reports the chosen price and order type code to a listener. initView wires the two option
 * panels, the close icon and the help icon, and highlights the picture option. setPrice must
 * follow, since it fills in prices, decides whether the year-card panel is visible and binds the
 * confirm button. Each panel tap recomputes payPrice and createOrderType from the values setPrice
 * stored, and confirm passes on the latest pair.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CardInfo;
import com.ralratro.app.growthpie.bean.MedicalDiscountInfo;

/**
 * 图文问诊 选择弹框
 */
public class PictureConsultDialog extends BaseDialog {
    private OnConfirmClickListener onConfirmClickListener;
    private TextView priceTv;
    private double mPrice;
    private FrameLayout ll_yearcard;
    private MedicalDiscountInfo mMedicalDiscountInfo;
    private TextView tv_year_price;
    private TextView tv_year_title, tv_tuwen_title;
    private LinearLayout ll_tuwen;
    private ImageView iv_wenhao;
    /**
     * Remaining free uses of the picture option; any value above zero makes that option cost
     * nothing.
     */
    private int mFreeUseCount;
    private CardInfo mCardInfo;
    private String createOrderType = "1";//1：普通图文，2：图文年卡订单,3:图文年卡抵用订单,4图文问诊免费次数订单
    /**
     * Amount sent on confirm; it is zero whenever a free use or a year-card use is selected.
     */
    private double payPrice;

    public PictureConsultDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_picture_consult;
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
        ll_tuwen = findViewById(R.id.ll_tuwen);
        ll_yearcard = findViewById(R.id.ll_yearcard);
        priceTv = findViewById(R.id.tv_dialog_picture_consult_price);
        tv_year_price = findViewById(R.id.tv_year_price);
        tv_year_title = findViewById(R.id.tv_year_title);
        tv_tuwen_title = findViewById(R.id.tv_tuwen_title);
        iv_wenhao = findViewById(R.id.iv_wenhao);
        iv_wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_picture_consult_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Free uses take priority over the paid price: with mFreeUseCount 2 this selects code "4"
        // at 0, and with 0 it selects "1" at mPrice.
        ll_tuwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFreeUseCount > 0) {
                    createOrderType = "4";
                    payPrice = 0;
                } else {
                    createOrderType = "1";
                    payPrice = mPrice;
                }
                setBackGround(true);

            }
        });
        ll_yearcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card with uses left is redeemed at no cost with code "3". Otherwise the year
                // card is bought at the discount info price with code "2": for example "199.00"
                // parses to 199.0, and a non-numeric price throws NumberFormatException.
                if (mCardInfo != null && mCardInfo.getCanUseCount() > 0) {
                    createOrderType = "3";
                    payPrice = 0;
                } else {
                    createOrderType = "2";
                    payPrice = Double.parseDouble(mMedicalDiscountInfo.getPrice());
                }
                setBackGround(false);

            }
        });
        // Starts with the picture option highlighted, which matches the code "1" or "4" that
        // setPrice selects.
        setBackGround(true);

    }

    private void showTipDialog() {
        // The confirm callback is empty, so this tip only informs the user.
        SingleButtonTipDialog mSingleButtonTipDialog = SingleButtonTipDialog.create(getContext(), "用户可选择购买该专家年卡" +
                "服务，享受更多优惠，年卡所支持在线问诊的次数范围内，用户均可免费图文问诊，最高时长为50分钟。", new SingleButtonTipDialog.OnConfirmClickListener() {
            @Override
            public void confirm() {

            }
        });
        mSingleButtonTipDialog.setConfirmTextColor(R.color.color1FA62B);
        mSingleButtonTipDialog.show();
    }

    /**
     * medicalDiscountInfo and cardInfo must be non-null because their getters are called directly,
     * and initView must have run because its views are used here. The method stores the values for
     * the panel click handlers, then resets the selection to the picture option without changing
     * the highlight.
     */
    public PictureConsultDialog setPrice(double price, MedicalDiscountInfo medicalDiscountInfo, CardInfo cardInfo, int freeUseCount) {
        this.mCardInfo = cardInfo;
        this.mMedicalDiscountInfo = medicalDiscountInfo;
        mPrice = price;
        this.mFreeUseCount = freeUseCount;


        // The year-card panel appears only when the discount info reports a use count above zero;
        // otherwise it is hidden and cannot be tapped.
        if (medicalDiscountInfo.getUseCount() > 0) {
            ll_yearcard.setVisibility(View.VISIBLE);
        } else {
            ll_yearcard.setVisibility(View.GONE);
        }
        // A card with uses left shows its remaining count instead of the yearly price.
        if (cardInfo.getCanUseCount() > 0) {
            tv_year_price.setText("剩余：" + cardInfo.getCanUseCount() + "次");
        } else {
            tv_year_price.setText("￥" + medicalDiscountInfo.getPrice() + "元/年");

        }
        if (freeUseCount > 0) {
            priceTv.setText("剩余：" + freeUseCount + "次");
            payPrice = 0;
            createOrderType = "4";
        } else {
            priceTv.setText(AppUtils.getIdString(R.string.medical_expert_price, AmountUtils.getTwoDecimals(price)));
            payPrice = price;
            createOrderType = "1";
        }
        // The handler reads payPrice and createOrderType at tap time, so a panel tap made after
        // setPrice changes what is sent. The dialog is dismissed before the listener is called.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_picture_consult_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.click(payPrice, createOrderType);

                }
            }
        });
        return this;
    }

    /**
     * Sets one of two highlight states. True gives the picture panel the red stroke and red text
     * and greys the year card; false does the reverse. It changes only appearance, not the stored
     * selection.
     */
    private void setBackGround(boolean isTuwenBackground) {
        if (isTuwenBackground) {
            ll_tuwen.setBackground(AppUtils.getDrawableById(R.drawable.shape_dp4_stroke_dp1_d12020));
            tv_tuwen_title.setTextColor(AppUtils.getIdColor(R.color.colorD12020));
            priceTv.setTextColor(AppUtils.getIdColor(R.color.colorD12020));
            ll_yearcard.setBackground(AppUtils.getDrawableById(R.drawable.shape_dp4_stroke_dp1_cccccc));
            tv_year_price.setTextColor(AppUtils.getIdColor(R.color.color999999));
            tv_year_title.setTextColor(AppUtils.getIdColor(R.color.color999999));
        } else {
            ll_tuwen.setBackground(AppUtils.getDrawableById(R.drawable.shape_dp4_stroke_dp1_cccccc));
            tv_tuwen_title.setTextColor(AppUtils.getIdColor(R.color.color999999));
            priceTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
            ll_yearcard.setBackground(AppUtils.getDrawableById(R.drawable.shape_dp4_stroke_dp1_d12020));
            tv_year_price.setTextColor(AppUtils.getIdColor(R.color.colorD12020));
            tv_year_title.setTextColor(AppUtils.getIdColor(R.color.colorD12020));
        }
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Receives the amount to pay and the order type code as a string.
     */
    public interface OnConfirmClickListener {
        void click(double mPrice, String createOrderType);
    }
}
