/*
 * Shows four feeding tabs. A radio group of four buttons sits above a pager of four fragments, and
 * each fragment is built from Constants.STUID and Constants.SCHOOLTYPE. Checking a button moves
 * the pager to the page with the same index, and selecting a page checks the matching button, so
 * the two stay in sync in both directions. The right title image opens BabyTaskCountActivity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.fragment.BottleFeedMilkFragment;
import com.ralratro.app.growthpie.ui.home.fragment.ComplementaryFragment;
import com.ralratro.app.growthpie.ui.home.fragment.FeedBreastMilkFragment;
import com.ralratro.app.growthpie.ui.home.fragment.FormulaMilkFragment;
import com.ralratro.app.growthpie.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 喂奶记录
 */
public class FeedMilkActivity extends BaseActivity {
    /**
     * Each child of this radio group is read as a RadioButton, and a child's index equals the
     * index of its page in the pager.
     */
    private RadioGroup menuRg;
    private ScrollViewPager containerVp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_milk;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.baby_feed_milk_record);
        setRightImageResource(R.drawable.temperature_account);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(BabyTaskCountActivity.class);
            }
        });
        showRightImage(true);
        menuRg = findViewById(R.id.rg_feed_milk_menu);
        // These must run after menuRg is found. Buttons 0 to 3 must follow the same order as the
        // fragments added below, because the pager is driven by child index.
        initRadioButton(0, R.drawable.selector_feed_milk_breastfeeding);
        initRadioButton(1, R.drawable.selector_feed_milk_bottle_breastfeeding);
        initRadioButton(2, R.drawable.selector_feed_milk_formula_milk);
        initRadioButton(3, R.drawable.selector_feed_milk_complementary_foods);
        // The order of this list sets the page order: breast milk, bottle, formula, then
        // complementary food.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FeedBreastMilkFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE));
        fragments.add(BottleFeedMilkFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE));
        fragments.add(FormulaMilkFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE));
        fragments.add(ComplementaryFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE));
        containerVp = findViewById(R.id.vp_feed_milk_container);
        containerVp.setScanScroll(true);
        containerVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // This listener is attached only after initRadioButton has checked button 0, so that first
        // check does not move the pager; the pager starts on page 0 anyway.
        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is turned back into a child position. For example, checking the
                // third button gives index 2, which shows FormulaMilkFragment.
                int index = menuRg.indexOfChild(findViewById(checkedId));
                containerVp.setCurrentItem(index);
            }
        });
        containerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Checking the button for a swiped-to page fires onCheckedChanged again. That call
            // asks for the page that is already current, so the round trip stops there.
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
     * index must name an existing RadioButton child of menuRg. The drawable gets explicit
     * 44dp-square bounds because setCompoundDrawables draws with the drawable's own bounds, and
     * without bounds it would have no size.
     */
    private void initRadioButton(int index, int draw) {
        RadioButton radioButton = (RadioButton) menuRg.getChildAt(index);
        Drawable drawable = getResources().getDrawable(draw);
        drawable.setBounds(0, 0, AppUtils.getIdDimenOfPx(R.dimen.dp44), AppUtils.getIdDimenOfPx(R.dimen.dp44));
        radioButton.setCompoundDrawables(null, drawable, null, null);
        if (index == 0) {
            radioButton.setChecked(true);
        }
    }

    @Override
    public IView createView() {
        return null;
    }
}
