/*
 * Builds three record pages in onLazyLoad, using the studentId and schoolType arguments that
 * newInstance stores and the time text shown at that moment. A radio group and the ViewPager keep
 * each other on the same index. A tap on the time row's parent opens a dialog, and each pick is
 * written to timeTv, posted as a PotbelliedSwapTimeEvent and copied into every page's arguments.
 * getBaby writes new ids into each page's arguments and passes the user info to pages already
 * added. The page list is empty until onLazyLoad runs, so before then a time pick or getBaby
 * reaches no page.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.dialog.FeedBreastTimeSelectedDialog;
import com.ralratro.app.growthpie.event.PotbelliedSwapTimeEvent;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts three record pages in a ViewPager under one shared time picker, and forwards baby info to
 * its pages.
 */
public class PotbelliedFragment extends BaseFragment implements IFeedRecordBaby {
    private TextView timeTv;
    private ViewPager containerVp;
    private FeedBreastTimeSelectedDialog timeSelectedDialog;
    /**
     * Filled once in onLazyLoad; the time listener and getBaby both loop over it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public static PotbelliedFragment newInstance(int studentId, int schooType) {
        Bundle args = new Bundle();
        args.putInt("studentId", studentId);
        // Stored under "schoolType", the key onLazyLoad reads, though the parameter is spelled
        // differently.
        args.putInt("schoolType", schooType);
        PotbelliedFragment fragment = new PotbelliedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_potbellied;
    }

    @Override
    public void initWidget() {
        timeTv = (TextView) findViewById(R.id.tv_potbellied_time);
        containerVp = (ViewPager) findViewById(R.id.vp_potbellied_container);

        // Created here but opened only by the click listener set in onLazyLoad.
        timeSelectedDialog = new FeedBreastTimeSelectedDialog(getActivity(), R.string.time);
        timeSelectedDialog.setOnSelectTimeListener(new FeedBreastTimeSelectedDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String selectedDate, String selectedHour, String selectedMinute) {
                // The dialog gives no year, so the current year is used.
                int year = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                // Expects selectedDate as month, 月, day, 日. Month 3 and day 5 split into "3" and
                // "5日", and the 日 is then stripped. Any other shape makes parseInt throw.
                String[] temp = selectedDate.split("月");
                int month = Integer.parseInt(temp[0]);
                int day = Integer.parseInt(temp[1].replace("日", ""));
                int hour = Integer.parseInt(selectedHour.replace("时", ""));
                int minute = Integer.parseInt(selectedMinute.replace("分", ""));
                // Two-digit padding turns month 3, day 5, hour 8 and minute 7 into "-03-05 08:07"
                // after the year.
                timeTv.setText(String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour, minute));
                // Pages that exist learn of a time change through this event; the others read it
                // from their arguments when their views are made.
                EventBus.getDefault().post(new PotbelliedSwapTimeEvent(year, month, day, hour, minute));
                for (Fragment page : fragmentList) {
                    // Reads back the formatted text, so every page stores the same string that is
                    // shown.
                    page.getArguments().putString("time", timeTv.getText().toString());
                }
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // The whole parent row is the tap target, not just the text.
        ViewUtils.setOnClickListener((View) timeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelectedDialog.show();
            }
        });
        // Each page gets the time text as it is at this moment, before any pick, and false as its
        // last argument.
        fragmentList.add(HushFragment.newInstance(getArguments().getInt("studentId"), getArguments().getInt("schoolType"), timeTv.getText().toString(), false));
        fragmentList.add(PotbelliedTraitFragment.newInstance(getArguments().getInt("studentId"), getArguments().getInt("schoolType"), timeTv.getText().toString(), false));
        fragmentList.add(PotbelliedTraitHushFragment.newInstance(getArguments().getInt("studentId"), getArguments().getInt("schoolType"), timeTv.getText().toString(), false));
        containerVp.setAdapter(new LazyViewPagerAdapter<>(getChildFragmentManager(), fragmentList));
        RadioGroup menuRg = (RadioGroup) findViewById(R.id.rg_potbellied_menu);
        ((RadioButton) menuRg.getChildAt(0)).setChecked(true);
        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio child index is used as the page index, so the buttons must be in the
                // same order as fragmentList.
                containerVp.setCurrentItem(group.indexOfChild(findViewById(checkedId)));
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
     * Each page must implement IFeedRecordBaby, or this cast fails. Every page gets the ids in its
     * arguments, which it reads when its view is made; pages that exist are also told directly.
     */
    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean userInfo) {
        for (Fragment page : fragmentList) {
            page.getArguments().putInt("studentId", userInfo.getId());
            page.getArguments().putInt("schoolType", userInfo.getSchool_type());
            if (page.isAdded()) {
                ((IFeedRecordBaby) page).getBaby(userInfo);
            }
        }
    }
}
