/*
 * Shows five statistics pages for the student and school type held in Constants, switched by a row
 * of icon radio buttons that stays in step with a pager. Each page is a BabyTaskCountFragment
 * built with its own index from 0 to 4, and that index equals the index of its button. The screen
 * always opens on the first page.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.graphics.drawable.Drawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.fragment.BabyTaskCountFragment;

/**
 * 描述：宝宝任务统计
 */
public class BabyTaskCountActivity extends BaseActivity {

    private ViewPager containerVp;
    private RadioGroup menuRg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_task_count;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.statistics);
        menuRg = findViewById(R.id.rg_baby_task_count_menu);
        containerVp = findViewById(R.id.vp_baby_task_count_container);
        // Buttons 0 to 4 take the first to fifth menu selectors. The group needs at least five
        // direct RadioButton children, or the cast or the later method call fails.
        initRadioButton(0, R.drawable.selector_baby_task_count_menu_first);
        initRadioButton(1, R.drawable.selector_baby_task_count_menu_second);
        initRadioButton(2, R.drawable.selector_baby_task_count_menu_third);
        initRadioButton(3, R.drawable.selector_baby_task_count_menu_fourth);
        initRadioButton(4, R.drawable.selector_baby_task_count_menu_fifth);
        containerVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(), BabyTaskCountFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE, 0),
                BabyTaskCountFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE, 1),
                BabyTaskCountFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE, 2),
                BabyTaskCountFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE, 3),
                BabyTaskCountFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE, 4)));

        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked button moves the pager to its child index. Checking a button that is
                // already checked fires nothing, so this listener and onPageSelected do not loop.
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
    }

    /**
     * The icon gets an explicit dp35 square bound, which setCompoundDrawables needs, and sits
     * above the button text. Button 0 is checked before the group listener is attached, so setup
     * does not move the pager.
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
