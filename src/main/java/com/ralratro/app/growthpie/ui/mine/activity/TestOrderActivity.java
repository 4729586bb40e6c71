/*
 * Shows the test orders as five swipeable pages under a row of clickable titles. `init` sets the
 * title, builds one `TestOrderFragment` per page, attaches them to the `ViewPager`, and then calls
 * `initIndicator`. `initIndicator` builds the title strip and links it to the same pager. Both
 * directions are wired: tapping a title switches the page, and swiping moves the title selection
 * and underline. Titles come from a string-array resource, and pages come from the fragment list,
 * both indexed from 0.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.mine.fragment.TestOrderFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TestOrderActivity extends BaseActivity{

    /**
     * Starts the activity from any `Context` with a plain explicit `Intent`; no extras are passed.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, TestOrderActivity.class);
        context.startActivity(intent);
    }

    private ViewPager containerVp;

    /**
     * Holds the tab titles in resource order. It is read when the activity object is constructed,
     * before `init` runs, and each index names the page at the same position.
     */
    private String[] typeArray =  AppUtils.getIdArray(R.array.TestOrderTypeArray);

    private List<Fragment> fragmentList;

    @Override
    protected void init() {
        setMidTitle( "测评订单");

        // The page position is not the same as the fragment argument. Positions 0 to 4 get
        // arguments 0, 1, 2, 4 and 5 in that order, so the fourth tab (index 3) shows the fragment
        // built with 4. Order here decides which page each title maps to.
        fragmentList = new ArrayList<Fragment>(){{
            add(TestOrderFragment.newInstance(0));
            add(TestOrderFragment.newInstance(1));
            add(TestOrderFragment.newInstance(2));
            add(TestOrderFragment.newInstance(4));
            add(TestOrderFragment.newInstance(5));
        }};

        containerVp = findViewById(R.id.vp_shop_order_container);
        // The pager must have its adapter before `initIndicator` runs, because
        // `ViewPagerHelper.bind` later attaches to this same pager instance.
        containerVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(), fragmentList));

        initIndicator();
    }

    private void initIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode in MagicIndicator's `CommonNavigator` spreads the titles evenly across the
        // strip's full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);

        MagicIndicator magicIndicator = findViewById(R.id.fl_shop_order_indicator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The number of titles is taken from the resource array, not from `fragmentList`.
                return typeArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(typeArray[index]);
                titleView.setTextSize(17);
                titleView.setSelectedBold(true);
                titleView.setSelectedColor(AppUtils.getIdColor(R.color.colorE02020));
                titleView.setNormalColor(AppUtils.getIdColor(R.color.color333333));

                // `index` is final, so each title's listener keeps its own position and jumps the
                // pager straight to that page.
                ViewUtils.setOnClickListener(titleView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        containerVp.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);

                linePagerIndicator.setColors(AppUtils.getIdColor(R.color.colorE02020));
                linePagerIndicator.setLineHeight(AppUtils.getIdDimenOfPx(R.dimen.dp2));
                linePagerIndicator.setRoundRadius(AppUtils.getIdDimenOfPx(R.dimen.dp1));
                linePagerIndicator.setYOffset(AppUtils.getIdDimenOfPx(R.dimen.dp8));
                // In wrap-content mode the underline width follows the selected title's text
                // width, not the whole tab cell.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so the underline
        // and the bold or colour change follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, containerVp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_order;
    }

    @Override
    public IView createView() {
        return null;
    }
}
