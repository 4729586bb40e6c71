/*
 * Shows the refund and after-sales lists as two swipeable pages under a tab strip. A ViewPager
 * holds two RefundAftermarketFragment instances built with 0 and 1, and a MagicIndicator draws one
 * title per entry of the refund_aftermarket_menu_array string array. Tapping a title moves the
 * pager, and ViewPagerHelper.bind feeds the pager's scrolling back into the indicator, so the
 * selected title and the underline follow the page shown.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.mine.fragment.RefundAftermarketFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 退款/售后
 */
public class RefundAftermarketActivity extends BaseActivity {

    /**
     * Starts the screen with no extras, because the page content is chosen only by the fragment
     * indices built in init.
     */
    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, RefundAftermarketActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Read when the field is initialised. Its length sets how many titles the navigator draws, and
     * index i labels pager page i.
     */
    private String[] menuArray = AppUtils.getIdArray(R.array.refund_aftermarket_menu_array);
    private ViewPager containerVp;

    @Override
    protected void init() {
        setMidTitle(R.string.refund_after);
        MagicIndicator indicator = findViewById(R.id.fl_refund_aftermarket_indicator);
        containerVp = findViewById(R.id.vp_refund_aftermarket_container);
        // Page order matches title order: title 0 opens the fragment built with 0, and title 1
        // opens the one built with 1.
        containerVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(),
                RefundAftermarketFragment.newInstance(0),
                RefundAftermarketFragment.newInstance(1)));

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, each title keeps its own text width instead of the width being
        // shared out evenly, so the strip can scroll when the titles are wide.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return menuArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(menuArray[index]);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setSelectedBold(true);
                simplePagerTitleView.setSelectedColor(AppUtils.getIdColor(R.color.colorE02020));
                simplePagerTitleView.setNormalColor(AppUtils.getIdColor(R.color.color333333));
                // A tap only moves the pager. The title colours and the underline then update
                // through the binding at the end of init.
                ViewUtils.setOnClickListener(simplePagerTitleView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        containerVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(AppUtils.getIdColor(R.color.colorE02020));
                linePagerIndicator.setLineHeight(AppUtils.getIdDimenOfPx(R.dimen.dp2));
                linePagerIndicator.setRoundRadius(AppUtils.getIdDimenOfPx(R.dimen.dp1));
                linePagerIndicator.setYOffset(AppUtils.getIdDimenOfPx(R.dimen.dp8));
                // The line is as wide as the title text rather than the whole tab. With the 8dp Y
                // offset it sits above the strip's bottom edge, with a 2dp height and 1dp rounded
                // ends.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Relays the pager's scroll and selection events to the indicator, so swiping between
        // pages moves the highlight as well.
        ViewPagerHelper.bind(indicator, containerVp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_aftermarket;
    }

    @Override
    public IView createView() {
        // Returns null, so this screen supplies no MVP view.
        return null;
    }
}
