/*
 * Shows an income screen with a header of power and cash totals above two swipeable
 * MyIncomeFragment pages, built with types 1 and 2, and a two-title MagicIndicator tab strip bound
 * to the pager. The activity registers on the default EventBus in init and unregisters in
 * onDestroy. In between, each MyIncomeEvent that a page posts after loading overwrites both header
 * texts, so the header shows whichever page reported last. Tapping a title or swiping moves the
 * pager, and ViewPagerHelper keeps the strip in step with it.
 */
package com.ralratro.app.growthpie.ui.cash.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.MyIncomeEvent;
import com.ralratro.app.growthpie.ui.cash.fragment.MyIncomeFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyIncomeActivity extends BaseActivity {

    private TextView powerTv;
    private TextView cashTv;
    private ViewPager containerVp;

    /**
     * Starts the screen with no extras; everything it shows comes from the pages' own loads.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, MyIncomeActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, pairing with the register in init so the destroyed
        // activity gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread whatever thread posted, so the TextViews can be set directly; power
     * is an int turned into text, and cash is shown as the string given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMyIncome(MyIncomeEvent event) {
        powerTv.setText(String.valueOf(event.getPower()));
        cashTv.setText(event.getCash());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_income;
    }

    @Override
    protected void init() {
        // Registers before the pages are created, so the header can receive their first results.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.my_income);
        powerTv = findViewById(R.id.tv_my_income_power_income);
        cashTv = findViewById(R.id.tv_my_income_cash_income);
        containerVp = findViewById(R.id.vp_cash_out);

        // Page order fixes the meaning of the tabs: index 0 is the type 1 page and index 1 is the
        // type 2 page.
        containerVp.setAdapter(new LazyViewPagerAdapter<>(getSupportFragmentManager(),
                new MyIncomeFragment[]{MyIncomeFragment.newInstance(1), MyIncomeFragment.newInstance(2)}));

        MagicIndicator mIndicator = findViewById(R.id.fl_cash_out_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles over the strip's width instead of laying them out to
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Must equal the number of pages in the adapter above, or titles and pages fall
                // out of step.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Index 0 gets the power title and every other index gets the cash title, matching
                // the page order.
                if (index == 0) {
                    simplePagerTitleView.setText(R.string.power_details);
                } else {
                    simplePagerTitleView.setText(R.string.cash_details);
                }
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setSelectedColor(AppUtils.getIdColor(R.color.colorD12020));
                simplePagerTitleView.setNormalColor(AppUtils.getIdColor(R.color.color666666));

                // Each title captures its own index, so a tap jumps the pager straight to that
                // page.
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
                // Draws a rounded line in the selected red, sized to the title text in
                // wrap-content mode and shifted by the dimension offsets.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(AppUtils.getIdColor(R.color.colorD12020));
                indicator.setLineHeight(AppUtils.getIdDimenOfPx(R.dimen.dp3));
                indicator.setRoundRadius(AppUtils.getIdDimenOfPx(R.dimen.dp2));
                indicator.setXOffset(-AppUtils.getIdDimenOfPx(R.dimen.dp7));
                indicator.setYOffset(AppUtils.getIdDimenOfPx(R.dimen.dp5));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });

        mIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the strip so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(mIndicator, containerVp);
    }

    @Override
    public IView createView() {
        return null;
    }

}
