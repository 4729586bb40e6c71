/*
 * Shows course archives as swipeable pages, one per course category. init sets the title and a
 * summary button and asks the presenter for categories. onSuccess then builds one fragment and one
 * tab title per category, binds a tab indicator to the pager, and selects the page whose course id
 * matches the optional "from" extra.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CourseTypeBean;
import com.ralratro.app.growthpie.ui.adapter.BaseNavigatorAdapter;
import com.ralratro.app.growthpie.ui.home.fragment.ClassArchivesFragment;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ClassArchivesPresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 课程档案
 */
public class ClassArchivesActivity extends BaseActivity<HomeModel, ISuccessView, ClassArchivesPresenter> implements ISuccessView {

    /**
     * Assigned only in onSuccess; the tab tap listener reads it to change pages.
     */
    private ViewPager containerVp;

    public static void open(Context context) {
        Intent intent = new Intent(context, ClassArchivesActivity.class);
        context.startActivity(intent);
    }

    /**
     * The tagId is stored under "from", and onSuccess compares it to each course id to pick the
     * starting page.
     */
    public static void open(Context context, int tagId) {
        Intent intent = new Intent(context, ClassArchivesActivity.class);
        intent.putExtra("from", tagId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_archives;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.class_archives);
        setRightImageResource(R.drawable.class_archives_summary);
        showRightImage(true);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassSummaryActivity.open(mContext);
            }
        });
        // Page and tab building waits until the categories arrive in onSuccess.
        presenter.getCourseCategory();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(Object o) {
        // The cast relies on the presenter delivering a CourseTypeBean here.
        CourseTypeBean courseTypeBean = (CourseTypeBean) o;
        List<CourseTypeBean.DataBean> courseTyppeList = courseTypeBean.getData();
        List<ClassArchivesFragment> fragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Stays 0 when there is no extra or no course matches. With extra 12 and course ids 5, 12
        // and 30, it becomes 1. If two courses share the id, the later index wins.
        int selectedIndex = 0;
        for (int i = 0; i < courseTyppeList.size(); i++) {
            CourseTypeBean.DataBean mDataBean = courseTyppeList.get(i);
            // hasExtra is checked first because getIntExtra falls back to 0, which would otherwise
            // select a course whose id is 0 even when no extra was sent.
            if (getIntent().hasExtra("from") && String.valueOf(mDataBean.getCourseId()).equals(String.valueOf(getIntent().getIntExtra("from", 0)))) {
                selectedIndex = i;
            }
            String title = mDataBean.getCourseName();
            ClassArchivesFragment fragment = ClassArchivesFragment.newInstance(mDataBean.getCourseId(), title);
            fragmentList.add(fragment);
            titles.add(title);
        }
        // Fragments and titles are added in the same loop order, so tab i always maps to page i.
        LazyViewPagerAdapter adapter = new LazyViewPagerAdapter<>(getSupportFragmentManager(), fragmentList);
        containerVp = findViewById(R.id.vp_class_archives_container);
        containerVp.setAdapter(adapter);

        MagicIndicator indicator = findViewById(R.id.fl_class_archives_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        // Tapping a tab moves the pager to that index.
        BaseNavigatorAdapter navigatorAdapter = new BaseNavigatorAdapter()
                .setOnSwapTitleListener(new BaseNavigatorAdapter.OnSwapTitleListener() {
                    @Override
                    public void onSwap(Context context, int index) {
                        containerVp.setCurrentItem(index);
                    }
                });
        commonNavigator.setAdapter(navigatorAdapter);
        navigatorAdapter.add(titles);
        indicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step when the user swipes the pager.
        ViewPagerHelper.bind(indicator, containerVp);
        // The starting page is set after binding, so the indicator also moves to the selected tab.
        containerVp.setCurrentItem(selectedIndex);
    }

}
