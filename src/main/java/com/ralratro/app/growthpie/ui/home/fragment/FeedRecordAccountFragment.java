/*
 * Shows five BabyTaskCountFragment pages, created with the values 0 to 4, in a ViewPager kept in
 * step with a five-button RadioGroup. initWidget styles the buttons, builds the pages from this
 * fragment's own arguments and links the two controls so each moves the other. getBaby passes a
 * newly chosen baby to every page. Unlike FeedMilkFragment, it does not rewrite the pages'
 * arguments.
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

import java.util.ArrayList;
import java.util.List;

public class FeedRecordAccountFragment extends BaseFragment implements IFeedRecordBaby {

    private RadioGroup menuRg;
    private ViewPager containerVp;

    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The id is stored under "stuId", not "studentId", and initWidget must read the same key.
     */
    public static FeedRecordAccountFragment newInstance(int studentId, int schoolType) {
        Bundle bundle = new Bundle();
        bundle.putInt("stuId", studentId);
        bundle.putInt("schoolType", schoolType);
        FeedRecordAccountFragment fragment = new FeedRecordAccountFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_record_account;
    }

    @Override
    public void initWidget() {
        menuRg = (RadioGroup) findViewById(R.id.rg_feed_record_account_menu);

        initRadioButton(0, R.drawable.selector_feed_record_account_menu_first);
        initRadioButton(1, R.drawable.selector_feed_record_account_menu_second);
        initRadioButton(2, R.drawable.selector_feed_record_account_menu_third);
        initRadioButton(3, R.drawable.selector_feed_record_account_menu_fourth);
        initRadioButton(4, R.drawable.selector_feed_record_account_menu_fifth);

        containerVp = (ViewPager) findViewById(R.id.vp_feed_record_account_container);
        // The last argument (0 to 4) matches both the radio button index and the page position.
        fragmentList.add(BabyTaskCountFragment.newInstance(getArguments().getInt("stuId"), getArguments().getInt("schoolType"), 0));
        fragmentList.add(BabyTaskCountFragment.newInstance(getArguments().getInt("stuId"), getArguments().getInt("schoolType"), 1));
        fragmentList.add(BabyTaskCountFragment.newInstance(getArguments().getInt("stuId"), getArguments().getInt("schoolType"), 2));
        fragmentList.add(BabyTaskCountFragment.newInstance(getArguments().getInt("stuId"), getArguments().getInt("schoolType"), 3));
        fragmentList.add(BabyTaskCountFragment.newInstance(getArguments().getInt("stuId"), getArguments().getInt("schoolType"), 4));
        containerVp.setAdapter(new LazyViewPagerAdapter<>(getChildFragmentManager(), fragmentList));

        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position among the group's children is used directly as the
                // page index.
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

    @Override
    public void onLazyLoad() {
    }

    /**
     * Same as in FeedMilkFragment but with a 35 dp bound; setCompoundDrawables needs the bounds
     * set first. Only button 0 starts checked.
     */
    private void initRadioButton(int index, int resourceId) {
        RadioButton radioButton = (RadioButton) menuRg.getChildAt(index);
        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, AppUtils.getIdDimenOfPx(R.dimen.dp35), AppUtils.getIdDimenOfPx(R.dimen.dp35));
        radioButton.setCompoundDrawables(null, drawable, null, null);

        if (index == 0) {
            radioButton.setChecked(true);
        }
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean data) {
        // Each page must implement IFeedRecordBaby for the cast. Only the pages' own handling is
        // updated; their arguments keep the original ids.
        for (int i = 0; i < fragmentList.size(); i++) {
            IFeedRecordBaby fragment = (IFeedRecordBaby) fragmentList.get(i);
            fragment.getBaby(data);
        }
    }
}
