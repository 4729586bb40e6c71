/*
 * Hosts the cash-out screen: two ThirdAccountBindFragment pages, index 0 for WeChat and index 1
 * for Alipay, each built from the extras that open packs, under a hand-made tab header. Tapping
 * either header row switches the pager, a half-screen-wide indicator view slides with the pager's
 * scroll, and the selected tab's text turns dark and bold. A BindThirdAccountEvent from a page
 * updates the activity's own bind flag and name for that account. The global Constants.isThirdDeal
 * is true from init until onDestroy, and activity results are passed on to the Umeng share API.
 */
package com.ralratro.app.growthpie.ui.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.BindThirdAccountEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.cash.fragment.ThirdAccountBindFragment;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdAccountBindActivity extends BaseActivity {

    private LinearLayout vxLl;
    private TextView vxTv;
    private LinearLayout zfbLl;
    private TextView zfbTv;
    private View mIndicator;
    private ViewPager containerVp;

    /**
     * Width in pixels of one tab slot; initIndicators sets it and each indicator translation uses
     * it as its step, so it stays 0 until that call.
     */
    private int indicatorWidth = 0;

    /**
     * The tab TextViews' own paints, kept so onPageSelected can flip fake bold without looking
     * them up again.
     */
    private Paint vxPaint;
    private Paint zfbPaint;

    /* 是否绑定支付宝 */
    private boolean isZfbBind = false;
    /**
     * Empty until init replaces it with the zfbName extra, which is null if the caller passed
     * none.
     */
    private String aliName = "";
    /* 是否绑定微信 */
    private boolean isWxBind = false;
    private String wxName = "";

    /**
     * Packs the data both pages need; init reads it back under the same keys, with zfbName and
     * isAliBind feeding the Alipay fields.
     */
    public static void open(Context context, double amount, String wxName, String zfbName, boolean isWxBind, boolean isAliBind, String realName) {
        Intent intent = new Intent(context, ThirdAccountBindActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("wxName", wxName);
        intent.putExtra("zfbName", zfbName);
        intent.putExtra("isWxBind", isWxBind);
        intent.putExtra("isAliBind", isAliBind);
        intent.putExtra("realName", realName);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also passes the result on to the Umeng share API, so the SDK can complete flows it
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Cleared after the base teardown, pairing with the true set in init.
        Constants.isThirdDeal = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindSuccess(BindThirdAccountEvent event) {
        // Type 0 is treated as WeChat and any other type as Alipay.
        if (event.getType() == 0) {
            isWxBind = true;
            wxName = event.getName();
        } else {
            isZfbBind = true;
            aliName = event.getName();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_account_bind;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Stays true while this screen is alive and is reset in onDestroy.
        Constants.isThirdDeal = true;
        setMidTitle(R.string.cash_out);
        vxLl = findViewById(R.id.ll_third_account_bind_vx);
        vxTv = findViewById(R.id.tv_third_account_bind_vx);
        zfbLl = findViewById(R.id.ll_third_account_bind_zfb);
        zfbTv = findViewById(R.id.tv_third_account_bind_zfb);
        mIndicator = findViewById(R.id.indicator_third_account_bind);
        containerVp = findViewById(R.id.vp_third_account_bind_container);

        vxPaint = vxTv.getPaint();
        zfbPaint = zfbTv.getPaint();
        // Page 0 is selected when the screen opens, so only the WeChat title starts bold;
        // onPageSelected keeps the two in step after that.
        vxPaint.setFakeBoldText(true);

        wxName = getIntent().getStringExtra("wxName");
        isWxBind = getIntent().getBooleanExtra("isWxBind", false);
        aliName = getIntent().getStringExtra("zfbName");
        isZfbBind = getIntent().getBooleanExtra("isAliBind", false);

        // Both pages get the same amount and realName extras, with amount defaulting to 0 when
        // missing; only the name and bind flag differ per account.
        containerVp.setAdapter(new LazyViewPagerAdapter<>(getSupportFragmentManager(),
                new ThirdAccountBindFragment[]{ThirdAccountBindFragment.newInstance(0, getIntent().getDoubleExtra("amount", 0), wxName, isWxBind,
                        getIntent().getStringExtra("realName")), ThirdAccountBindFragment.newInstance(1, getIntent().getDoubleExtra("amount", 0),
                        aliName, isZfbBind,  getIntent().getStringExtra("realName"))}));

        // The two header rows switch pages by index, 0 for WeChat and 1 for Alipay, matching the
        // fragment order.
        ViewUtils.setOnClickListener(vxLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerVp.setCurrentItem(0);
            }
        });
        ViewUtils.setOnClickListener(zfbLl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                containerVp.setCurrentItem(1);
            }
        });

        // Runs before the listener is attached, so indicatorWidth is set before any scroll
        // callback uses it.
        initIndicators();
        containerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts as dragging rather than idle, so scroll callbacks that arrive before the
            // first state change still move the indicator.
            private int status = ViewPager.SCROLL_STATE_DRAGGING;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator only while the pager is not idle. Example:
                // on a 1080 px screen the width is 540, so position 0 at offset 0.5 gives a
                // translation of 270.
                if (status != ViewPager.SCROLL_STATE_IDLE) {
                    // Page 1 at offset 0 gives 540 on that 1080 px screen, putting the indicator
                    // fully under the second tab.
                    float translationX = indicatorWidth * position + positionOffset * indicatorWidth;
                    mIndicator.setTranslationX(translationX);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights WeChat; any other position highlights Alipay with the same
                // dark color and bold, while the other tab goes grey and plain.
                boolean index = (position == 0);
                if (index) {
                    vxTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
                    zfbTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
                } else {
                    vxTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
                    zfbTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
                }
                vxPaint.setFakeBoldText(index);
                zfbPaint.setFakeBoldText(!index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Kept so onPageScrolled can ignore callbacks that arrive while the pager is idle.
                this.status = state;
            }
        });
    }

    /**
     * 初始化指示器
     */
    private void initIndicators() {
        // The cast needs the indicator's parent to be a FrameLayout; with any other parent type it
        // throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
        // Half the screen width because there are two tabs, for example 540 px on a 1080 px
        // screen.
        indicatorWidth = AppUtils.getScreenWidth() / 2;
        params.width = indicatorWidth;
        // Setting the params back is what applies the new width to the view.
        mIndicator.setLayoutParams(params);
    }

    @Override
    public IView createView() {
        return null;
    }

}
