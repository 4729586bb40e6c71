/*
 * Shows four statistics pages for one student, chosen through a row of icon radio buttons that
 * stays in step with a pager. The caller passes the student id, school type and starting page
 * index as intent extras through open(). Button i shows the page built with type i + 1, and every
 * page gets the same student id and school type.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.home.fragment.BabyTaskChartCountFragment;

/**
 * 描述：宝宝任务统计详情
 */
public class BabyTaskChartCountActivity extends BaseActivity {

    private ViewPager containerVp;
    private RadioGroup menuRg;

    /**
     * These keys must match the getIntExtra calls in init. The index extra is the page to show
     * first, counted from 0.
     */
    public static void open(Context context, int stuId, int schoolType, int index) {
        Intent intent = new Intent(context, BabyTaskChartCountActivity.class);
        intent.putExtra("stuId", stuId);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_task_chart_count;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.statistics);
        menuRg = findViewById(R.id.rg_baby_task_chart_count_menu);
        containerVp = findViewById(R.id.vp_baby_task_chart_count_container);
        // The buttons use the second to fifth menu selectors, which line up with fragment types 1
        // to 4.
        initRadioButton(0, R.drawable.selector_baby_task_count_menu_second);
        initRadioButton(1, R.drawable.selector_baby_task_count_menu_third);
        initRadioButton(2, R.drawable.selector_baby_task_count_menu_fourth);
        initRadioButton(3, R.drawable.selector_baby_task_count_menu_fifth);
        // Missing extras fall back to student id 0 and school type 3.
        containerVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(), BabyTaskChartCountFragment.newInstance(1
                ,getIntent().getIntExtra("stuId", 0), getIntent().getIntExtra("schoolType", 3)),
                BabyTaskChartCountFragment.newInstance(2,getIntent().getIntExtra("stuId", 0), getIntent().getIntExtra("schoolType", 3)),
                BabyTaskChartCountFragment.newInstance(3,getIntent().getIntExtra("stuId", 0), getIntent().getIntExtra("schoolType", 3)),
                BabyTaskChartCountFragment.newInstance(4,getIntent().getIntExtra("stuId", 0), getIntent().getIntExtra("schoolType", 3))));

        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's child index is used as the page index, so the buttons must
                // be direct children in page order. Checking an already checked button fires
                // nothing, so this listener and onPageSelected do not loop.
                int index = group.indexOfChild(findViewById(checkedId));
                containerVp.setCurrentItem(index);
            }
        });

        containerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) menuRg.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This runs after both listeners are attached, so a non-zero index also checks the
        // matching button through onPageSelected. ViewPager clamps an out-of-range index to the
        // first or last page. An index of 0 changes nothing, because button 0 is already checked.
        containerVp.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the icon is sized to a dp35 square and
     * placed above the text. Only position 0 is checked here, before the group listener exists, so
     * setup does not move the pager.
     */
    private void initRadioButton(int position, int resId) {
        RadioButton btn = (RadioButton) menuRg.getChildAt(position);
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, AppUtils.getIdDimenOfPx(R.dimen.dp35), AppUtils.getIdDimenOfPx(R.dimen.dp35));
        btn.setCompoundDrawables(null, drawable, null, null);
        if (position == 0) {
            btn.setChecked(true);
        }
    }

    @Override
    public IView createView() {
        return null;
    }
}
