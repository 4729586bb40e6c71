/*
 * Hosts four feeding-entry tabs, FeedBreastMilkFragment and three sibling fragments, in a
 * ViewPager kept in step with a RadioGroup menu. initWidget styles the menu buttons, builds the
 * tabs with isExitActivity false so that saving in one does not close the activity, and links the
 * two controls so each moves the other. getBaby passes a newly chosen baby to every tab.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class FeedMilkFragment extends BaseFragment implements IFeedRecordBaby {

    private RadioGroup menuRg;
    private ScrollViewPager containerVp;

    /**
     * Order must match the radio buttons, because a child's index is used directly as the page
     * position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public static FeedMilkFragment newInstance(int studentId, int schoolType) {
        Bundle bundle = new Bundle();
        bundle.putInt("studentId", studentId);
        bundle.putInt("schoolType", schoolType);
        FeedMilkFragment fragment = new FeedMilkFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_milk;
    }

    @Override
    public void initWidget() {
        menuRg = (RadioGroup) findViewById(R.id.rg_feed_milk_menu);

        // Assumes the menu's first four children are RadioButtons.
        initRadioButton(0, R.drawable.selector_feed_milk_breastfeeding);
        initRadioButton(1, R.drawable.selector_feed_milk_bottle_breastfeeding);
        initRadioButton(2, R.drawable.selector_feed_milk_formula_milk);
        initRadioButton(3, R.drawable.selector_feed_milk_complementary_foods);

        // All four tabs start with the same ids, taken from this fragment's arguments.
        int studentId = getArguments().getInt("studentId");
        int schoolType = getArguments().getInt("schoolType");

        fragmentList.add(FeedBreastMilkFragment.newInstance(studentId, schoolType, false));
        fragmentList.add(BottleFeedMilkFragment.newInstance(studentId, schoolType, false));
        fragmentList.add(FormulaMilkFragment.newInstance(studentId, schoolType, false));
        fragmentList.add(ComplementaryFragment.newInstance(studentId, schoolType, false));

        containerVp = (ScrollViewPager) findViewById(R.id.vp_feed_milk_container);
        containerVp.setScanScroll(true);
        containerVp.setAdapter(new LazyViewPagerAdapter<>(getChildFragmentManager(), fragmentList));

        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The page index is the checked button's position among the group's children. When
                // onPageSelected checks a button, this runs again with the same position, which
                // does not move the pager.
                int index = menuRg.indexOfChild(findViewById(checkedId));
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

    @Override
    public void onLazyLoad() {
    }

    /**
     * The drawable is given a 44 dp square bound, because setCompoundDrawables uses a drawable's
     * own bounds. Button 0 is checked before the listener is attached, so this does not move the
     * pager, which already starts at page 0.
     */
    private void initRadioButton(int index, int resourceId) {
        RadioButton radioButton = (RadioButton) menuRg.getChildAt(index);
        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, AppUtils.getIdDimenOfPx(R.dimen.dp44), AppUtils.getIdDimenOfPx(R.dimen.dp44));
        radioButton.setCompoundDrawables(null, drawable, null, null);

        if (index == 0) {
            radioButton.setChecked(true);
        }
    }

    /**
     * Forwards to every tab so that each one uses the current baby's ids. The ids also go into
     * each tab's arguments, which a tab reads again when its view is built.
     */
    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean data) {
        // Every tab was built through newInstance, so its arguments exist. The cast requires each
        // tab to implement IFeedRecordBaby.
        for (Fragment fragment : fragmentList) {
            fragment.getArguments().putInt("studentId", data.getId());
            fragment.getArguments().putInt("schoolType", data.getSchool_type());
            ((IFeedRecordBaby) fragment).getBaby(data);
        }
    }
}
