/*
 * Shows school activities in two pages, each a SchoolActiveFragment built with 1 and 2, under a
 * tab strip titled from the active string array. BaseNavigatorAdapter supplies the titles and
 * reports taps through onSwap, which moves the pager. ViewPagerHelper.bind sends the pager's
 * movement back to the indicator, so tabs and pages stay matched. The layout and view ids used
 * here carry recommend_history names.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.adapter.BaseNavigatorAdapter;
import com.ralratro.app.growthpie.ui.mine.fragment.SchoolActiveFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SchoolActiveActivity extends BaseActivity {
    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, SchoolActiveActivity.class);
        mContext.startActivity(intent);
    }

    private final String[] active = AppUtils.getIdArray(R.array.active);
    private ViewPager containerVp;

    @Override
    protected int setStatusBarColor() {
        // Supplies the colour resource that this screen returns from setStatusBarColor.
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.school_active);
        containerVp = findViewById(R.id.vp_recommend_history_container);
        // Page i pairs with title i: title 0 shows the fragment built with 1, and title 1 shows
        // the one built with 2.
        containerVp.setAdapter(new LazyViewPagerAdapter(
                getSupportFragmentManager(),
                SchoolActiveFragment.newInstance(1),SchoolActiveFragment.newInstance(2)
        ));

        MagicIndicator indicator = findViewById(R.id.fl_recommend_history_indicator);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode on shares the strip's width evenly between the titles.
        commonNavigator.setAdjustMode(true);
        BaseNavigatorAdapter adapter = new BaseNavigatorAdapter()
                .setOnSwapTitleListener(new BaseNavigatorAdapter.OnSwapTitleListener() {
                    @Override
                    public void onSwap(Context context, int index) {
                        containerVp.setCurrentItem(index);
                    }
                });
        commonNavigator.setAdapter(adapter);
        // The titles come from the array read at field initialisation, one tab per entry.
        adapter.add(active);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, containerVp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_history;
    }
}
