/*
 * Runs a timed contest between the current user and a player chosen from the ranking. init shows
 * both players with full power bars, asks for the user's skills right away and starts the contest
 * after a two-second delay. When onPkSuccess delivers the outcome, the center image shows win or
 * lose. A nine-second countdown then lowers the bars in steps toward the result, and after nine
 * seconds a dialog shows the result text. Confirming the dialog closes the screen.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PkBean;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.bean.SkillInfoBean;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.PkPresenter;
import com.ralratro.app.growthpie.ui.home.view.IPkView;
import com.ralratro.app.growthpie.utils.Util;
import com.ralratro.app.growthpie.widget.HomeLevelProgress;

import java.util.concurrent.TimeUnit;

/**
 * 修为pk
 */
public class PKActivity extends BaseActivity<HomeModel, IPkView, PkPresenter> implements IPkView {

    private TimeCountDownUtils mTimerUtils;
    /**
     * Countdown length in seconds; it matches the 9000 ms delay before the result dialog, so the
     * bars settle as the dialog appears.
     */
    private long mCountDown = 9L;

    private CircleCornerImageView iv_my_header;
    private TextView tv_my_username;
    private HomeLevelProgress pro_my;
    private CircleCornerImageView iv_header;
    private TextView tv_username;
    private HomeLevelProgress pro_other;//被pk人的修为
    private ImageView iv_pk;
    private LinearLayout ll_skill_view;


    public static void open(Context context, RankListBean.DataBean bean) {
        Intent i = new Intent(context, PKActivity.class);
        i.putExtra("otherRankData", bean);
        context.startActivity(i);
    }

    @Override
    protected void init() {
        setMidTitle("修为pk");

        // The ranking entry passed by open; its id starts the contest, and its avatar and name
        // fill the opponent side.
        RankListBean.DataBean otherRankData = (RankListBean.DataBean) getIntent().getSerializableExtra("otherRankData");

        iv_my_header = (CircleCornerImageView) findViewById(R.id.iv_my_header);
        tv_my_username = (TextView) findViewById(R.id.tv_my_username);
        pro_my = (HomeLevelProgress) findViewById(R.id.pro_my);
        iv_header = (CircleCornerImageView) findViewById(R.id.iv_header);
        tv_username = (TextView) findViewById(R.id.tv_username);
        pro_other = (HomeLevelProgress) findViewById(R.id.pro_other);
        iv_pk = (ImageView) findViewById(R.id.iv_pk);
        ll_skill_view = (LinearLayout) findViewById(R.id.ll_skill_view);

        // Both bars start full at 10 of 10; receiveTimeDown later lowers them to 5 and 0.
        pro_my.setMax(10);
        pro_other.setMax(10);

        pro_my.setProgress(10);
        pro_other.setProgress(10);

        // The user's own side comes from the saved avatar constant and the "USERNAME" preference,
        // not from the intent.
        GlideUtils.load(Constants.avatar, iv_my_header);
        tv_my_username.setText(SpUtils.getInstance().get("USERNAME", ""));
        GlideUtils.load(otherRankData.getAvator(), iv_header);
        tv_username.setText(otherRankData.getUsername());

        //进来请求开始战斗
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //开始战斗
                presenter.playStart(otherRankData.getId());
            }
        }, 2000);

        //请求我的技能
        presenter.userSkillDetail(Constants.UserId);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk;
    }

    //显示战斗成功dialog
    private void showSuccessDialog(final String msg) {
        // The dialog can't be closed by back or outside taps; only confirm closes it, and that
        // also finishes the activity.
        final TipSingleButtonNoTitleDialog mDialog = new TipSingleButtonNoTitleDialog(msg);

        mDialog.setCancelable(false);
        //点击不会消失
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnConfirmClickListener(
                new TipSingleButtonNoTitleDialog.OnConfirmClickListener() {

                    @Override
                    public void confirm() {
                        mDialog.dismiss();
                        finish();
                    }
                });
        mDialog.show();
    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onPkSuccess(final PkBean.DataBean dataBean) {
        // "1" means the user won; any other value is treated as a loss.
        if (dataBean.getIsWin().equals("1")) {
            Glide.with(this).load(R.drawable.ico_pk_success).into(iv_pk);
        } else {
            Glide.with(this).load(R.drawable.ico_pk_lose).into(iv_pk);
        }

        receiveTimeDown(mCountDown, dataBean.getIsWin());


        //pk结束后显示结果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && !isFinishing()) {
                    Glide.with(PKActivity.this).load(R.drawable.ico_pk_center).into(iv_pk);
                    //显示战斗完成的结果
                    showSuccessDialog(dataBean.getTextMsg());
                }
            }
        }, 9000);


    }

    @Override
    public void onSuccessDetail(SkillInfoBean.DataBean dataBean) {
        // One item view is added per skill; views from an earlier call are not removed, so a
        // second call would append another set.
        if (dataBean.getSkill().size() > 0) {
            for (SkillInfoBean.SkillData dataItem : dataBean.getSkill()) {
                LinearLayout itemRoot = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.item_info_skill2, null);

                // Width is 100dp converted to pixels, but the 20 left and right margins are raw
                // pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dp2px(100), ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(20, 0, 20, 0);//设置左右边距
                itemRoot.setLayoutParams(params);

                ImageView iv_image = (ImageView) itemRoot.findViewById(R.id.iv_image);
                TextView iv_textview = (TextView) itemRoot.findViewById(R.id.tv_xiaohao);
                GlideUtils.load(dataItem.getImage(), iv_image);
                iv_textview.setText(dataItem.getName());

                ll_skill_view.addView(itemRoot);

            }
        }
    }

    //pk进度条
    private void receiveTimeDown(long time, final String isWin) {
        // The listener is built only on the first call and keeps that call's isWin; later calls
        // only reset the time and restart.
        if (mTimerUtils == null) {
            mTimerUtils = TimeCountDownUtils.newInstance(time);

            mTimerUtils.setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
                @Override
                public void countDown(long counttime) {
                    // On a win, the opponent bar drops to 5 when the countdown reports 7, and the
                    // user's bar drops to 5 at 5; on a loss the two bars swap roles.
                    if (counttime == 7) {
                        if (isWin.equals("1")) {//1 赢了
                            pro_other.setProgress(5);
                        } else {//输了
                            pro_my.setProgress(5);
                        }

                    }

                    if (counttime == 5) {
                        if (isWin.equals("1")) {//1 赢了
                            pro_my.setProgress(5);
                        } else {//输了
                            pro_other.setProgress(5);
                        }
                    }
                }

                @Override
                public void finish() {
                    if (isWin.equals("1")) {//1 赢了
                        pro_my.setProgress(5);
                        pro_other.setProgress(0);
                    } else {//输了
                        pro_my.setProgress(0);
                        pro_other.setProgress(5);
                    }

                }

            });
        }
        mTimerUtils.setTime(time);
        mTimerUtils.start(TimeUnit.SECONDS);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drops the reference; the countdown object is not told to stop here.
        mTimerUtils = null;
    }

}
