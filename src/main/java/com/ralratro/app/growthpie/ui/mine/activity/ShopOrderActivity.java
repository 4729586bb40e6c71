/*
 * The shop-order screen. It holds five `ShopOrderFragment` pages, built with indexes 0 to 4, in a
 * `ViewPager`, with a tab strip whose titles come from the `ShopOrderTypeArray` resource. `init`
 * builds the fragments and the pager adapter before `initIndicator` binds the tab strip to the
 * pager, because the binding and the tab click handlers use `containerVp`. `onActivityResult`
 * passes successful results for request code 0x105 on to the fragments.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.app.Activity;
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
import com.ralratro.app.growthpie.ui.mine.fragment.ShopOrderFragment;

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

public class ShopOrderActivity extends BaseActivity {
    /**
     * The tab count and titles come from this array. Tapping title i selects pager page i, so
     * title order maps straight onto fragment order.
     */
    private String[] typeArray = AppUtils.getIdArray(R.array.ShopOrderTypeArray);
    private ViewPager containerVp;
    /**
     * Kept so `onActivityResult` can reach pages by position. Position equals the index given to
     * `newInstance`.
     */
    private List<Fragment> fragmentList;

    public static void open(Context context) {
        Intent intent = new Intent(context, ShopOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only `RESULT_OK` with request code 0x105 is passed on. Every other result stops after
        // `super`.
        if (Activity.RESULT_OK == resultCode && 0x105 == requestCode) {
            // Page 0 always gets the result. If the current page is, say, 2, page 2 gets it as
            // well. If the current page is 0, it is not sent twice.
            fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
            if (containerVp.getCurrentItem() != 0) {
                fragmentList.get(containerVp.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void init() {
        setMidTitle(R.string.mine_shop_order);
        // Double-brace initialization makes an anonymous `ArrayList` subclass holding the five
        // pages in index order.
        fragmentList = new ArrayList<Fragment>() {
            {
                add(ShopOrderFragment.newInstance(0));
                add(ShopOrderFragment.newInstance(1));
                add(ShopOrderFragment.newInstance(2));
                add(ShopOrderFragment.newInstance(3));
                add(ShopOrderFragment.newInstance(4));
            }
        };
        containerVp = findViewById(R.id.vp_shop_order_container);
        // The adapter gets this activity's fragment manager and the same list that
        // `onActivityResult` indexes into.
        containerVp.setAdapter(new LazyViewPagerAdapter<>(getSupportFragmentManager(), fragmentList));
        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly across the strip's width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        MagicIndicator indicator = findViewById(R.id.fl_shop_order_indicator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return typeArray.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(typeArray[index]);
                titleView.setTextSize(17f);
                titleView.setSelectedBold(true);
                titleView.setSelectedColor(AppUtils.getIdColor(R.color.colorE02020));
                titleView.setNormalColor(AppUtils.getIdColor(R.color.color333333));
                // Title clicks move the pager. The bind at the end of this method makes pager
                // swipes move the highlight back.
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
                // `MODE_WRAP_CONTENT` sizes the underline to the title text rather than the whole
                // tab. It sits `dp8` off the bottom, with a height of `dp2`.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Syncs the indicator's scroll and selection with the pager's page changes. It needs both
        // the navigator and `containerVp` to be set up first.
        ViewPagerHelper.bind(indicator, containerVp);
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
