/*
 * Shows a student's content month by month, with a tab strip of months above a WebView. init sets
 * up the web helper and the tabs, then asks the presenter for the month list using the stuId and
 * schoolType extras. The first getTipMovementMonth reply builds the tabs and loads any content it
 * carries. A tab tap requests that month by its id, and onSuccess loads the returned content or
 * blanks the page. monthListBeanList links each tab index to its month id.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TipMovementBean;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.presenter.TipMovementPresenter;
import com.ralratro.app.growthpie.ui.home.view.ITipMovementView;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class TipMovementActivity extends BaseActivity<MilestoneModel, ITipMovementView, TipMovementPresenter>
        implements ITipMovementView {
    private QMUIBasicTabSegment monthBts;
    private WebView contentWv;
    /**
     * Built in init and destroyed in onDestroy.
     */
    private WebViewUtils mWebViewUtils;
    /**
     * Set only by the first getTipMovementMonth reply, so tab i stays matched to element i.
     */
    private List<TipMovementBean.DataBean.MonthListBean> monthListBeanList;

    public static void open(Context context, int stuId, int schoolType) {
        Intent intent = new Intent(context, TipMovementActivity.class);
        intent.putExtra("stuId", stuId);
        intent.putExtra("schoolType", schoolType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tip_movement;
    }

    @Override
    protected void onDestroy() {
        mWebViewUtils.destroy();
        super.onDestroy();
    }

    @Override
    protected void init() {
        setMidTitle(R.string.tip_and_activity);
        contentWv = findViewById(R.id.wv_develop_indicators_container);
        // Uses the data load type, so the strings passed to load come from the presenter's
        // replies, and setSetTitleWithWeb is given false.
        mWebViewUtils = new WebViewUtils.Builder(this, contentWv).setSetTitleWithWeb(false)
                .setLoadType(WebViewUtils.LoadType.LOADTYPE_DATA).create();
        monthBts = findViewById(R.id.tab_develop_indicators_month);
        initTab();
        // stuId falls back to -1 and schoolType to 3 when the extras are absent.
        presenter.getTipMovementMonth(getIntent().getIntExtra("stuId", -1),
                getIntent().getIntExtra("schoolType", 3));
    }

    private void initTab() {
        // The indicator is 2dp high and is given a width of 10 and a gap of 30dp. The 0 colour
        // passed here is replaced inside Indicator.
        int height = AppUtils.getIdDimenOfPx(R.dimen.dp2);
        TipMovementActivity.Indicator indicator = new TipMovementActivity.Indicator(height, false, false);
        int space = AppUtils.getIdDimenOfPx(R.dimen.dp30);
        indicator.updateInfo(10, space, 0);
        monthBts.setIndicator(indicator);
        monthBts.setMode(0);
        // The same 30dp is used for the spacing between tabs and for the left and right padding.
        monthBts.setItemSpaceInScrollMode(space);
        monthBts.setPadding(space, 0, space, 0);
        monthBts.setOnTabClickListener(new QMUIBasicTabSegment.OnTabClickListener() {
            @Override
            public boolean onTabClick(com.qmuiteam.qmui.widget.tab.QMUITabView tabView, int index) {
                // The tap index is used directly as the list position, which holds because
                // initTabData adds tabs in list order.
                presenter.getTipMovementWithMonth(monthListBeanList.get(index).getMonthId());
                return false;
            }
        });
    }

    @Override
    public void getTipMovementMonth(List<TipMovementBean.DataBean.MonthListBean> monthListBeanList, String resultData) {
        if (!TextUtils.isEmpty(resultData)) {
            mWebViewUtils.load(resultData);
        }
        if (this.monthListBeanList == null) {
            this.monthListBeanList = monthListBeanList;
            initTabData();
        }
    }

    @Override
    public void onSuccess(String resultData) {
        // An empty reply loads about:blank so the previous month's content does not stay on
        // screen.
        if (!TextUtils.isEmpty(resultData)) {
            mWebViewUtils.load(resultData);
        } else {
            contentWv.loadUrl("about:blank");
        }
    }

    private void initTabData() {
        // A null or empty list leaves the tab strip untouched.
        if (monthListBeanList == null || monthListBeanList.size() == 0) {
            return;
        }
        // Existing tabs are cleared before one tab per month is added. Each tab uses color333333
        // when normal and color1FA62B when selected, and the first tab is selected after
        // notifyDataChanged.
        monthBts.reset();
        QMUITabBuilder builder = monthBts.tabBuilder();
        for (TipMovementBean.DataBean.MonthListBean temp : monthListBeanList) {
            QMUITab tab = builder.setNormalColor(AppUtils.getIdColor(R.color.color333333))
                    .setSelectColor(AppUtils.getIdColor(R.color.color1FA62B))
                    .setText(temp.getMonthName()).build(mContext);
            monthBts.addTab(tab);
        }
        monthBts.notifyDataChanged();
        monthBts.selectTab(0);
    }

    @Override
    public ITipMovementView createView() {
        return this;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * Overrides the indicator colour so that every updateInfo call uses color1FA62B.
     */
    static class Indicator extends QMUITabIndicator {

        Indicator(int height, boolean forceEqualWidth, boolean divider) {
            super(height, forceEqualWidth, divider);
        }

        @Override
        protected void updateInfo(int width, int gap, int color) {
            // For example, updateInfo(10, 30dp, 0) reaches the parent as (10, 30dp, color1FA62B).
            super.updateInfo(width, gap, AppUtils.getIdColor(R.color.color1FA62B));
        }
    }
}
