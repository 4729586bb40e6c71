/*
 * Hosts the school timetable as fragment pages in a ViewPager. When SCHOOLTYPE is 1, there is a
 * single page made with argument -1 and the tab indicator is hidden. Otherwise two pages are made
 * with arguments 2 and 1, and a tab bar titled from the courseType array switches pages on tap,
 * while ViewPagerHelper keeps the tab bar in step with swipes. The presenter callbacks here do
 * nothing, and init itself requests no data.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ClassScheduleCardBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.BaseNavigatorAdapter;
import com.ralratro.app.growthpie.ui.home.fragment.ClassScheduleCardViewFragment;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ClassScheduleCardPresenter;
import com.ralratro.app.growthpie.ui.home.view.IClassScheduleCardView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ClassScheduleCardViewActivity extends BaseActivity<HomeModel, IClassScheduleCardView, ClassScheduleCardPresenter>
        implements IClassScheduleCardView, View.OnClickListener {

    public static void open(Context context) {
        context.startActivity(new Intent(context, ClassScheduleCardViewActivity.class));
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_schedule_card;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.home_jdss_menu_school_timetable);
        ViewPager viewPager = findViewById(R.id.vp_class_schedule_card_container);
        List<Fragment> list = new ArrayList<>();
        MagicIndicator indicator = findViewById(R.id.fl_class_schedule_card_indicator);
        // SCHOOLTYPE picks the layout: a single page with no tabs for 1, and two tabbed pages for
        // any other value.
        if (Constants.SCHOOLTYPE == 1) {
            ViewUtils.setVisible(indicator, false);
            list.add(ClassScheduleCardViewFragment.newInstance(-1));
            viewPager.setAdapter(new LazyViewPagerAdapter<>(getSupportFragmentManager(), list));
        } else {
            list.add(ClassScheduleCardViewFragment.newInstance(2));
            list.add(ClassScheduleCardViewFragment.newInstance(1));
            viewPager.setAdapter(new LazyViewPagerAdapter<>(getSupportFragmentManager(), list));

            CommonNavigator commonNavigator = new CommonNavigator(this);
            // Adjust mode spreads the tabs evenly across the indicator's width.
            commonNavigator.setAdjustMode(true);
            BaseNavigatorAdapter adapter = new BaseNavigatorAdapter().setIndicatorColor(AppUtils.getIdColor(R.color.color1FA62B))
                    .setSelectedColor(AppUtils.getIdColor(R.color.color1FA62B)).setOnSwapTitleListener(new BaseNavigatorAdapter.OnSwapTitleListener() {
                        @Override
                        public void onSwap(Context context, int position) {
                            viewPager.setCurrentItem(position);
                        }
                    });
            commonNavigator.setAdapter(adapter);
            // Titles pair with pages by index, so the first courseType entry labels the fragment
            // made with 2 and the second labels the one made with 1.
            adapter.add(AppUtils.getIdArray(R.array.courseType));
            indicator.setNavigator(commonNavigator);
            // Binding forwards page scrolls and selections to the indicator; tab taps go the other
            // way through onSwap.
            ViewPagerHelper.bind(indicator, viewPager);
        }
    }

    @Override
    public IClassScheduleCardView createView() {
        return this;
    }


    @Override
    public void getClassScheduleCard(ClassScheduleCardBean bean) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void orderSuccess(int objectId, int payMode) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(Integer integer) {
    }
}
