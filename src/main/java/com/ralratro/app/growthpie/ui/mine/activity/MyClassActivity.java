/*
 * Shows the user's courses as three lazily loaded MyClassFragment pages under a tabbed indicator,
 * and updates them after a payment. init registers with EventBus before building the pages, and
 * onDestroy unregisters. A MyClassPaidEvent arrives on the main thread; it refreshes the paid
 * contract in two pages and fully reloads the third. Tab titles come from a string array, and taps
 * and swipes are kept in step by ViewPagerHelper.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.MyClassPaidEvent;
import com.ralratro.app.growthpie.ui.adapter.BaseNavigatorAdapter;
import com.ralratro.app.growthpie.ui.mine.fragment.MyClassFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的课程
 */
public class MyClassActivity extends BaseActivity {
    private ViewPager containerVp;
    private LazyViewPagerAdapter<MyClassFragment> containerAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, MyClassActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init, so events stop reaching this activity before it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The indexes are pager positions, not the newInstance arguments: position 1 holds
     * newInstance(2) and position 2 holds newInstance(1). Positions 0 and 1 update one contract by
     * id, while position 2 reloads completely through onLazyLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paid(MyClassPaidEvent event) {
        containerAdapter.getItem(0).refreshItem(event.getContractId());
        containerAdapter.getItem(1).refreshItem(event.getContractId());

        containerAdapter.getItem(2).onLazyLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_class;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);

        setMidTitle(R.string.my_class);

        containerVp = findViewById(R.id.vp_my_class_container);
        // This array fixes the page order. Titles from myClassIndicator are matched to pages by
        // index, so both must stay in the same order.
        containerAdapter = new LazyViewPagerAdapter<>(getSupportFragmentManager(),
                new MyClassFragment[]{
                        MyClassFragment.newInstance(0),
                        MyClassFragment.newInstance(2),
                        MyClassFragment.newInstance(1)
                });
        containerVp.setAdapter(containerAdapter);

        MagicIndicator indicator = findViewById(R.id.fl_my_class_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the navigator's width.
        navigator.setAdjustMode(true);
        BaseNavigatorAdapter navigatorAdapter = new BaseNavigatorAdapter()
                .setOnSwapTitleListener(new BaseNavigatorAdapter.OnSwapTitleListener() {
                    @Override
                    public void onSwap(Context context, int index) {
                        // Tapping a tab moves the pager; the bind call below makes swipes move the
                        // indicator.
                        containerVp.setCurrentItem(index);
                    }
                });
        navigator.setAdapter(navigatorAdapter);
        navigatorAdapter.add(AppUtils.getIdArray(R.array.myClassIndicator));
        indicator.setNavigator(navigator);

        ViewPagerHelper.bind(indicator, containerVp);
    }
}
