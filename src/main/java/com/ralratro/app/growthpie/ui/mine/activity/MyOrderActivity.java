/*
 * Order hub with three rows: one opens ShopOrderActivity, one opens TestOrderActivity, and one
 * asks for confirmation before handing a fixed order-list address to JDUtil.openJD. Only the third
 * row passes through showTipDialog; the other two start their screens directly with this activity
 * as context.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.TipTitleDialog;
import com.ralratro.app.growthpie.ui.mine.fragment.MyClassFragment;
import com.ralratro.app.growthpie.utils.JDUtil;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {

    private ViewPager containerVp;
    private LazyViewPagerAdapter<MyClassFragment> containerAdapter;

    private Handler mHandler = new Handler();

    public static void open(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected int setStatusBarColor() {
        // Uses the same status bar color resource as the contract screens.
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        setMidTitle("我的订单");
        findViewById(R.id.ll_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopOrderActivity.open(MyOrderActivity.this);
            }
        });
        findViewById(R.id.ll_jd_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens a confirm dialog instead of leaving the app at once.
                showTipDialog();
            }
        });
        findViewById(R.id.ll_ceping_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestOrderActivity.open(MyOrderActivity.this);
            }
        });
    }

    /**
     * Builds a new TipTitleDialog on each tap, titled as a prompt that asks whether to enter the
     * external mall. Cancel dismisses it. Confirm creates a JDUtil and calls openJD with this
     * activity and the fixed order-list address.
     */
    private void showTipDialog() {
        TipTitleDialog dialog = new TipTitleDialog();
        dialog.setTitle("提示")
                .setTip("是否进入京东商城？")
                .setOnCancelClickListener(new TipTitleDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmClickListener(new TipTitleDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        JDUtil jdUtil = new JDUtil();
                        jdUtil.openJD(MyOrderActivity.this, "https://home.m.jd.com/newAllOrders/newAllOrders.action");
                    }
                }).show();
    }

}
