/*
 * Decides on entry whether to run a three-page image guide. If the stored FIRST_INSTALL flag is
 * already false, it hands off to WelcomeActivity and finishes. Otherwise it inflates one view per
 * page into contentViewList, builds a matching row of indicator dots, and keeps the dots and the
 * start button in step with the pager through a page-change listener and lastIndex. An agreement
 * dialog opens at once; only agreeing clears FIRST_INSTALL, and the start button leads on to
 * WelcomeActivity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.Manifest;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jiguang.api.utils.JCollectionAuth;

import com.ralratro.app.common.adapter.BaseViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.AgreementDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description：引导页
 * <p>
 */

public class GuideActivity extends BaseActivity {

    private TextView startTv;
    private LinearLayout indicatorLL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }


    @Override
    protected void init() {
        // The stored value defaults to true, so a missing key counts as a first install; only an
        // earlier agreement (see onBtnClick) writes false and skips the guide.
        if (!(boolean) SpUtils.getInstance().get("FIRST_INSTALL", true)) {
            WelcomeActivity.open(mContext);
            finish();
            return;
        }

        Integer guideBg = R.drawable.bg_guide;
        ImageView bgIv = findViewById(R.id.iv_guide_bg);
        GlideUtils.loadWithActivity(guideBg, this, guideBg, bgIv);

        // indicatorLL must be assigned before buildIndicator runs below, because that method adds
        // dots straight into it.
        startTv = findViewById(R.id.tv_guide_start);
        indicatorLL = findViewById(R.id.ll_guide_indicator);
        ViewPager guideVp = findViewById(R.id.vp_guide_container);

        /// guide页面资源
        contentViewList.add(getContentView(0, R.drawable.guide_first));
        // Pages are added in index order; the index picks the image margins in getContentView and
        // must match the pager position.
        contentViewList.add(getContentView(1, R.drawable.guide_second));
        contentViewList.add(getContentView(2, R.drawable.guide_third));
        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(contentViewList);
        guideVp.setAdapter(baseViewPagerAdapter);
        // Runs after the three adds because it makes one dot per entry in contentViewList; called
        // earlier it would build no dots.
        buildIndicator();
        guideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages the button is visible only at position 2 and hidden again when
                // the user swipes back.
                ViewUtils.setVisible(startTv, (position == contentViewList.size() - 1));

                // 切换小圆点状态
                LinearLayout.LayoutParams cpLp = ((LinearLayout.LayoutParams) indicatorLL.getChildAt(position).getLayoutParams());
                // Widening the new dot and narrowing the old one relies on indicatorLL holding
                // exactly one child per page. For example, going from page 0 to page 1 sets child
                // 1 to dp30 and child 0 to dp8, then lastIndex becomes 1.
                cpLp.width = AppUtils.getIdDimenOfPx(R.dimen.dp30);
                indicatorLL.getChildAt(position).setLayoutParams(cpLp);

                LinearLayout.LayoutParams lpLp = ((LinearLayout.LayoutParams) indicatorLL.getChildAt(lastIndex).getLayoutParams());
                lpLp.width = AppUtils.getIdDimenOfPx(R.dimen.dp8);
                indicatorLL.getChildAt(lastIndex).setLayoutParams(lpLp);

                // Recorded last so the next selection knows which dot to shrink.
                lastIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ViewUtils.setOnClickListener(startTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WelcomeActivity.open(mContext);
                finish();
            }

        });

        final AgreementDialog agreementDialog = new AgreementDialog();
        agreementDialog.setOnClickListener(new AgreementDialog.OnClickListener() {

            @Override
            public void onBtnClick(int btnNum, AgreementDialog dialog) {
                // Only btnNum 0 is treated as refusal: it shows a toast and leaves the dialog
                // open. Every other value is handled as agreement.
                switch (btnNum) {
                    // 不同意
                    case 0: {
                        ToastUtils.show(R.string.tip_not_agree2);
                    }
                    break;
                    // 同意
                    default: {
                        // 下次启动 应用 不再显示该弹窗
                        SpUtils.getInstance().put("FIRST_INSTALL", false);
                        dialog.dismiss();
                        // The collection authorization is switched on only after the flag is saved
                        // and the dialog dismissed, so it is never enabled while the user is still
                        // refusing.
                        JCollectionAuth.setAuth(mContext, true);
                    }
                    break;
                }
            }


            @Override
            public void checkAgreement(String title) {
                // The title argument is ignored; the page always opens with a fixed title.
                WebViewActivity.open(mContext, "隐私政策", "http://h5.example/secretPolicy.html", true, 257);
            }
        });
        agreementDialog.show();
    }

    private PermissionUtils mPermissionUtils = new PermissionUtils();

    /**
     * 获取手机读取权限
     */
    private void showGetPhoneInfoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPermissionUtils.requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    // 不进行计较
                }
            }, Manifest.permission.READ_PHONE_STATE);
        }
    }

    private List<View> contentViewList = new ArrayList<>();
    /**
     * Index of the dot currently drawn wide; starts at 0 because buildIndicator makes the first
     * dot wide.
     */
    private int lastIndex = 0;

    /**
     * Inflates one guide page with a null parent and loads imgRes into its image. The image's
     * parameters are cast to LinearLayout.LayoutParams, so its parent in adapter_guide must be a
     * LinearLayout.
     */
    private View getContentView(int position, int imgRes) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.adapter_guide, null, false);
        ImageView imgIv = contentView.findViewById(R.id.iv_adapter_guide_item);
        GlideUtils.loadWithActivity(imgRes, this, imgRes, imgIv);
        LinearLayout.LayoutParams ivLp = ((LinearLayout.LayoutParams) imgIv.getLayoutParams());
        int MarginStart;
        int MarginEnd;
        // Each page gets its own horizontal margins: position 0 uses dp102/dp53, position 1 uses
        // dp39/dp71, and any other position falls to dp117/dp50.
        if (position == 0) {
            MarginStart = AppUtils.getIdDimenOfPx(R.dimen.dp102);
            MarginEnd = AppUtils.getIdDimenOfPx(R.dimen.dp53);
        } else if (position == 1) {
            MarginStart = AppUtils.getIdDimenOfPx(R.dimen.dp39);
            MarginEnd = AppUtils.getIdDimenOfPx(R.dimen.dp71);
        } else {
            MarginStart = AppUtils.getIdDimenOfPx(R.dimen.dp117);
            MarginEnd = AppUtils.getIdDimenOfPx(R.dimen.dp50);
        }
        // The margins are set on the existing params object before the view is attached, so they
        // apply at the first layout.
        ivLp.setMarginStart(MarginStart);
        ivLp.setMarginEnd(MarginEnd);
        return contentView;
    }

    /**
     * Creates one dot per page. The first is dp30 by dp8 and the rest dp8 by dp8 with a dp10 start
     * margin, which matches the widths onPageSelected later swaps between.
     */
    private void buildIndicator() {
        int size = contentViewList.size();

        LinearLayout.LayoutParams lp;
        for (int i = 0; i < size; i++) {
            View itemView = new View(mContext);
            if (i == 0) {
                lp = new LinearLayout.LayoutParams(AppUtils.getIdDimenOfPx(R.dimen.dp30), AppUtils.getIdDimenOfPx(R.dimen.dp8));
            } else {
                lp = new LinearLayout.LayoutParams(AppUtils.getIdDimenOfPx(R.dimen.dp8), AppUtils.getIdDimenOfPx(R.dimen.dp8));
                lp.setMarginStart(AppUtils.getIdDimenOfPx(R.dimen.dp10));
            }
            itemView.setBackgroundResource(R.drawable.shape_dp4_4dffffff);
            itemView.setLayoutParams(lp);
            indicatorLL.addView(itemView);
        }

    }

    // 禁止返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    public IView createView() {
        return null;
    }
}
