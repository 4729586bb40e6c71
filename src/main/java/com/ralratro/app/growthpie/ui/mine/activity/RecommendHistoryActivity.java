/*
 * Hosts a two-page ViewPager of RecommendHistoryFragment instances, created with arguments 1 and
 * 2, under a MagicIndicator tab strip. The tab titles come from the user_type array resource. The
 * tab count is the array length, and tapping tab i moves the pager to page i. ViewPagerHelper.bind
 * sends pager scroll and selection events back to the indicator, so swiping and tapping stay in
 * sync.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.mine.fragment.RecommendHistoryFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * @solid 推荐历史记录
 * @des 推荐好友列表，按用户类型分页
 */
public class RecommendHistoryActivity extends BaseActivity {

    private ViewPager containerVp;
    /**
     * Resolved when the activity object is built; entry i is the title of the tab that selects
     * pager page i.
     */
    private final String[] userType = AppUtils.getIdArray(R.array.user_type);

    public static void open(Context context) {
        context.startActivity(new Intent(context, RecommendHistoryActivity.class));
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_history;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.recommend_list);
        containerVp = findViewById(R.id.vp_recommend_history_container);
        // Page 0 holds newInstance(1) and page 1 holds newInstance(2); the argument is the page
        // index plus one.
        LazyViewPagerAdapter adapter = new LazyViewPagerAdapter(getSupportFragmentManager(),
                new RecommendHistoryFragment[]{
                RecommendHistoryFragment.newInstance(1),
                RecommendHistoryFragment.newInstance(2)});
        containerVp.setAdapter(adapter);
        final MagicIndicator magicIndicator = findViewById(R.id.fl_recommend_history_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return userType.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(userType[index]);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setSelectedBold(true);
                simplePagerTitleView.setSelectedColor(AppUtils.getIdColor(R.color.color1677FF));
                simplePagerTitleView.setNormalColor(AppUtils.getIdColor(R.color.color333333));
                ViewUtils.setOnClickListener(simplePagerTitleView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Jumps the pager to the tapped tab's page; the indicator then follows
                        // through the binding set up at the end of init.
                        containerVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator circlePagerIndicator = new LinePagerIndicator(context);
                circlePagerIndicator.setColors(AppUtils.getIdColor(R.color.color1677FF));
                circlePagerIndicator.setLineHeight(AppUtils.getIdDimenOfPx(R.dimen.dp2));
                circlePagerIndicator.setRoundRadius(AppUtils.getIdDimenOfPx(R.dimen.dp1));
                circlePagerIndicator.setYOffset(AppUtils.getIdDimenOfPx(R.dimen.dp8));
                // In wrap-content mode the line is as wide as the selected title's text.
                circlePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return circlePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Without this binding the indicator would not follow swipes.
        ViewPagerHelper.bind(magicIndicator, containerVp);
    }
}
