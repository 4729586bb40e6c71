/*
 * Shows a splash image for three seconds and then sends the user to the home screen or to the
 * login screen, depending on the stored login state. init always calls initJPushAndUMeng. For a
 * logged-in user it also starts InitSdkService and the TBS and JD setup before the countdown
 * begins. When the countdown finishes, enterApp opens the next screen and finishes this one.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.growthpie.AppGrowth;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.service.InitSdkService;

public class WelcomeActivity extends BaseActivity {
    private FrameLayout containerFl;
    private ImageView containerIv;
    private TextView stepTv;
    private TimeCountDownUtils mUtils;

    public static void open(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The countdown stops, so a splash screen left early opens nothing. The container's child
        // views are removed before the base teardown.
        mUtils.stop();
        containerFl.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void init() {
        App.getInstance().initJPushAndUMeng();/* 初始化推送 */
        if (SpUtils.getInstance().isLogin()) {
            startService(new Intent(mContext, InitSdkService.class));/* 初始化 SDK */
            App.getInstance().initTBS();/* 初始化 TBS */
            AppGrowth.getInstance().initJD();/* 初始化 京东 */
        }
        containerFl = (FrameLayout) findViewById(R.id.fl_welcome_container);
        containerIv = (ImageView) findViewById(R.id.iv_welcome_container);
        containerIv.setBackgroundResource(R.drawable.guide);/* 加载启动页 */

        stepTv = (TextView) findViewById(R.id.tv_welcome_step);
        // A 3-second countdown in which only the finish callback acts; the per-tick callback is
        // empty.
        mUtils = (TimeCountDownUtils.newInstance(3L))
                .setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
                    @Override
                    public void countDown(long time) {
                    }

                    @Override
                    public void finish() {
                        enterApp();
                    }
                });
        mUtils.startWithSecond();
    }

    private void enterApp() {
        // Login state is read again here rather than reused from init, so it reflects the stored
        // value at the moment the countdown ends.
        if (SpUtils.getInstance().isLogin())
            HomeActivity.open(mContext, 1);
        else
            LoginActivity.open(mContext);

        // Finishing takes the splash off the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }

}
