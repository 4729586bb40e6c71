/*
 * Runs a seven-day sign-in screen. On startup it asks the presenter for current progress, which
 * arrives in getSignIn and fills the reward labels, the total counter and the highlighted day
 * cells. When the launching intent's "isSign" extra is false, the sign button is enabled and sends
 * the next day number, and onSuccess then advances daysInWeek and totalSignInDays locally instead
 * of refetching. It repaints the cells, disables the button and posts EventBus events. daysInWeek,
 * totalSignInDays and mSevenDayGift are shared between these callbacks, and mSevenDayGift is read
 * by onSuccess on day seven, after getSignIn has stored it.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SignInBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.dialog.SignSevenGiftDialog;
import com.ralratro.app.growthpie.event.CapacityImproveEvent;
import com.ralratro.app.growthpie.event.RefreshSignInEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.SignInPresenter;
import com.ralratro.app.growthpie.ui.home.view.ISignInView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignInActivity extends BaseActivity<HomeModel, ISignInView, SignInPresenter> implements ISignInView {

    private TextView daysTv, sevenTv, signTv;
    private LinearLayout oneDayLl, twoDayLl, threeDayLl, fourDayLl, fiveDayLl, sixDayLl, sevenDayLl;
    private ImageView oneDayPowerIv, twoDayPowerIv, threeDayPowerIv, fourDayPowerIv, fiveDayPowerIv, sixDayPowerIv;
    private TextView oneDayPowerTv, twoDayPowerTv, threeDayPowerTv, fourDayPowerTv, fiveDayPowerTv, sixDayPowerTv;
    /**
     * Zero means the seventh-day popup has not been positioned yet; the click handler uses it as a
     * run-once flag.
     */
    private int sevenTvWidth = 0;
    /**
     * Toggled by each tap on the seventh cell to alternate the popup between visible and
     * invisible.
     */
    private boolean isShowSeven = false;
    /**
     * Day reached in the current seven-day cycle, 0 to 7, first set from the server in getSignIn
     * and then advanced by onSuccess.
     */
    private int daysInWeek = 0;
    private int totalSignInDays = 0;
    private String signRuler = "";
    /**
     * Seventh-day reward from getSignIn, used for the popup text and for the gift dialog in
     * onSuccess.
     */
    private SignInBean.DataBean.SevenDayBean mSevenDayGift;

    /**
     * isSign is read in init; passing true leaves the sign button without a click handler.
     */
    public static void open(Context context, boolean isSign) {
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra("isSign", isSign);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.sign_in);
        setRightText(R.string.sign_in_ruler);
        showRightText(true);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.open(mContext,AppUtils.getIdString(R.string.sign_in_ruler),"http://app-h5.example/signInArgeement.html",true,257);
            }
        });

        ImageView topIv = findViewById(R.id.iv_sign_in_top);
        GlideUtils.loadWithActivity(R.drawable.sign_in_top_bg, this, topIv);
        ImageView contentIv = findViewById(R.id.iv_sign_in_content);
        GlideUtils.loadWithActivity(R.drawable.sign_in_content_bg, this, contentIv);
        ImageView daysDetailsIv = findViewById(R.id.iv_sign_in_days_details);
        GlideUtils.loadWithActivity(R.drawable.sign_in_days_details_bg, this, daysDetailsIv);

        daysTv = findViewById(R.id.tv_sign_in_days);
        oneDayLl = findViewById(R.id.ll_sign_in_day_one);
        oneDayPowerIv = findViewById(R.id.iv_sign_in_day_one_power);
        oneDayPowerTv = findViewById(R.id.tv_sign_in_day_one_power);
        twoDayLl = findViewById(R.id.ll_sign_in_day_two);
        twoDayPowerIv = findViewById(R.id.iv_sign_in_day_two_power);
        twoDayPowerTv = findViewById(R.id.tv_sign_in_day_two_power);
        threeDayLl = findViewById(R.id.ll_sign_in_day_three);
        threeDayPowerIv = findViewById(R.id.iv_sign_in_day_three_power);
        threeDayPowerTv = findViewById(R.id.tv_sign_in_day_three_power);
        fourDayLl = findViewById(R.id.ll_sign_in_day_four);
        fourDayPowerIv = findViewById(R.id.iv_sign_in_day_four_power);
        fourDayPowerTv = findViewById(R.id.tv_sign_in_day_four_power);
        fiveDayLl = findViewById(R.id.ll_sign_in_day_five);
        fiveDayPowerIv = findViewById(R.id.iv_sign_in_day_five_power);
        fiveDayPowerTv = findViewById(R.id.tv_sign_in_day_five_power);
        sixDayLl = findViewById(R.id.ll_sign_in_day_six);
        sixDayPowerIv = findViewById(R.id.iv_sign_in_day_six_power);
        sixDayPowerTv = findViewById(R.id.tv_sign_in_day_six_power);
        sevenDayLl = findViewById(R.id.ll_sign_in_day_seven);
        sevenTv = findViewById(R.id.tv_sign_in_seven_content);
        // mutate() gives this view its own drawable state, so the alpha change does not spread to
        // other views that share the same background resource.
        sevenTv.getBackground().mutate().setAlpha(179);
        signTv = findViewById(R.id.tv_sign_in);
        // A missing extra counts as false, so the button is enabled by default.
        if (!getIntent().getBooleanExtra("isSign", false)) {
            signTv.setTextColor(AppUtils.getIdColor(R.color.color785600));
            signTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_sign_in);
            signTv.setEnabled(true);

            ViewUtils.setOnClickListener(signTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading dialog is closed by onSuccess or onError, whichever the
                    // presenter calls.
                    showLoadingDialog();

                    // The day after daysInWeek is sent as the day being signed. After day 7 it
                    // wraps, so 7 becomes 1.
                    int nextDay = daysInWeek + 1;
                    if (nextDay > 7) {
                        nextDay = 1;
                    }
                    presenter.signIn(nextDay);
                }
            });
        }

        ViewUtils.setOnClickListener(findViewById(R.id.ll_sign_in_seven), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position the seventh-day popup above its day cell once
                if (sevenTvWidth == 0) {
                    int[] location = new int[2];
                    // Gets the on-screen x and y of the seventh cell, used as the anchor for the
                    // popup margins below.
                    sevenDayLl.getLocationOnScreen(location);

                    sevenTvWidth = sevenTv.getMeasuredWidth();
                    int sevenTvHeight = sevenTv.getMeasuredHeight();
                    int sevenYWidth = sevenDayLl.getMeasuredWidth();
                    int triangleHeight = AppUtils.getIdDimenOfPx(R.dimen.dp23) + AppUtils.getIdDimenOfPx(R.dimen.dp7);
                    // Centres the popup over the cell: with the cell at x 800, 200 wide, and a
                    // popup 300 wide, left is 800 + (200 - 300) / 2 = 750.
                    int left = location[0] + (sevenYWidth - sevenTvWidth) / 2;
                    // Starts from the cell's y and moves up by the popup height, the triangle
                    // height and two fixed dimension offsets, giving the popup's top margin in its
                    // FrameLayout parent.
                    int top = location[1] - sevenTvHeight - triangleHeight - AppUtils.getIdDimenOfPx(R.dimen.dp170)
                            - AppUtils.getIdDimenOfPx(R.dimen.dp44);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sevenTv.getLayoutParams();
                    layoutParams.setMargins(left, top, 0, 0);
                    sevenTv.setLayoutParams(layoutParams);
                }

                isShowSeven = !isShowSeven;
                if (isShowSeven) {
                    sevenTv.setVisibility(View.VISIBLE);
                } else {
                    sevenTv.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Loads progress on every launch; the cells stay unhighlighted until getSignIn is called
        // back.
        presenter.getSignIn();
    }

    @Override
    public ISignInView createView() {
        return this;
    }

    @Override
    public void onSuccess(Object entity) {
        // The cast assumes the presenter only passes SignInSuccessBean here; any other type throws
        // ClassCastException.
        SignInSuccessBean signInSuccessBean = (SignInSuccessBean) entity;
        int power = signInSuccessBean.getData().getEnergy();
        int practice = signInSuccessBean.getData().getCultivationValue();
        // Advances the local counters with the same 7-to-1 wrap as the click handler, so they
        // match the day just sent.
        daysInWeek++;
        if (daysInWeek > 7) {
            daysInWeek = 1;
        }
        totalSignInDays++;
        // The cultivation toast is skipped when the value is zero.
        if (practice != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + practice);
        }

        // Highlights daysInWeek cells in order: for 3 it paints cells one to three, for 5 the
        // first four plus cell five, and for 7 all six plus the separate seventh cell, whose
        // background is set by id.
        if (daysInWeek >= 4) {
            int additional = daysInWeek - 4;
            changeFrontFour(4);
            if (additional >= 2) {
                changeLastTwo(2);
                additional -= 2;
                if (additional > 0) {
                    LinearLayout sevenCl = findViewById(R.id.ll_sign_in_day_seven);
                    sevenCl.setBackgroundResource(R.drawable.shape_dp8_ffe29a_stroke_dp1_e39e35);
                }
            } else {
                changeLastTwo(additional);
            }
        } else {
            changeFrontFour(daysInWeek);
        }

        daysTv.setText(AppUtils.getIdString(R.string.sign_in_days, totalSignInDays));
        signTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        signTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
        // Disabling the button stops a second sign-in for the same day on this screen.
        signTv.setEnabled(false);

        // Reports the energy earned with event type 1, then asks other listeners to refresh their
        // sign-in state.
        EventBus.getDefault().post(new CapacityImproveEvent(1, power));
        EventBus.getDefault().post(new RefreshSignInEvent(true));
        closeLoadingDialog();

        // The gift dialog appears only when the sign-in just completed day seven; after that, the
        // next sign-in wraps the count back to 1.
        if (daysInWeek == 7) {
            SignSevenGiftDialog signSevenGiftDialog = new SignSevenGiftDialog();
            signSevenGiftDialog.setData(String.valueOf(mSevenDayGift.getCash()), mSevenDayGift.getEnergy(),
                    String.valueOf(mSevenDayGift.getPetFood()));
            signSevenGiftDialog.setOnReceiveClickListener(new SignSevenGiftDialog.OnReceiveClickListener() {
                @Override
                public void onReceive() {
                    // Accepting the gift posts the seventh-day energy as type 1 and pet food as
                    // type 2, the same codes used for rewards elsewhere in this class.
                    EventBus.getDefault().post(new CapacityImproveEvent(1, mSevenDayGift.getEnergy()));
                    EventBus.getDefault().post(new CapacityImproveEvent(2, mSevenDayGift.getPetFood()));
                }
            });
            signSevenGiftDialog.show();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Only the loading dialog is closed; the button stays enabled, so the user can try again.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void getSignIn(int signInDays, int daysInWeek, List<SignInBean.DataBean.TemplateListBean> templateList, SignInBean.DataBean.SevenDayBean sevenDayBean) {
        oneDayPowerTv.setText("+" + templateList.get(0).getDayIntegral());
        twoDayPowerTv.setText("+" + templateList.get(1).getDayIntegral());
        threeDayPowerTv.setText("+" + templateList.get(2).getDayIntegral());
        fourDayPowerTv.setText("+" + templateList.get(3).getDayIntegral());
        fiveDayPowerTv.setText("+" + templateList.get(4).getDayIntegral());
        sixDayPowerTv.setText("+" + templateList.get(5).getDayIntegral());

        daysTv.setText(AppUtils.getIdString(R.string.sign_in_days, signInDays));
        totalSignInDays = signInDays;
        // The qualified name is needed because the parameter has the same name as the field.
        SignInActivity.this.daysInWeek = daysInWeek;
        // Uses the same cell highlighting rule as onSuccess, so a reopened screen shows the same
        // state as one that has just signed in.
        if (daysInWeek >= 4) {
            int additional = daysInWeek - 4;
            changeFrontFour(4);
            if (additional >= 2) {
                changeLastTwo(2);
                additional -= 2;
                if (additional > 0) {
                    LinearLayout sevenCl = findViewById(R.id.ll_sign_in_day_seven);
                    sevenCl.setBackgroundResource(R.drawable.shape_dp8_ffe29a_stroke_dp1_e39e35);
                }
            } else {
                changeLastTwo(additional);
            }
        } else {
            changeFrontFour(daysInWeek);
        }

        mSevenDayGift = sevenDayBean;
        sevenTv.setText(AppUtils.getIdString(R.string.seven_income,
                mSevenDayGift.getPetFood(),
                mSevenDayGift.getEnergy()));
    }

    @Override
    public void getSignInRuler(String content) {
        this.signRuler = content;
    }

    /**
     * Highlights the first loop day cells; each child of the front row wraps a cell whose first
     * child is the icon and second is the label, and any other layout would break the casts.
     */
    private void changeFrontFour(int loop) {
        LinearLayout frontFourCl = findViewById(R.id.ll_sign_in_front_four);
        for (int i = 0; i < loop; i++) {
            LinearLayout frontDayCl = (LinearLayout) frontFourCl.getChildAt(i);
            LinearLayout dayCl = (LinearLayout) frontDayCl.getChildAt(0);

            ImageView iv = (ImageView) dayCl.getChildAt(0);
            TextView tv = (TextView) dayCl.getChildAt(1);

            dayCl.setBackgroundResource(R.drawable.shape_dp8_ffe29a_stroke_dp1_e39e35);
            GlideUtils.loadWithActivity(R.drawable.home_power, this, iv);
            tv.setTextColor(AppUtils.getIdColor(R.color.color8D6500));
        }
    }

    /**
     * Same as changeFrontFour, but for the last row: only its first two children are painted here,
     * because the seventh cell is handled separately by id.
     */
    private void changeLastTwo(int loop) {
        LinearLayout lastThreeCl = findViewById(R.id.ll_sign_in_last_three);
        for (int i = 0; i < loop; i++) {
            LinearLayout lastDayCl = (LinearLayout) lastThreeCl.getChildAt(i);
            LinearLayout dayCl = (LinearLayout) lastDayCl.getChildAt(0);

            ImageView iv = (ImageView) dayCl.getChildAt(0);
            TextView tv = (TextView) dayCl.getChildAt(1);

            dayCl.setBackgroundResource(R.drawable.shape_dp8_ffe29a_stroke_dp1_e39e35);
            GlideUtils.loadWithActivity(R.drawable.home_power, this, iv);
            tv.setTextColor(AppUtils.getIdColor(R.color.color8D6500));
        }
    }
}
