/*
 * Shows a record screen with three swipeable pages under a tappable time label. All three page
 * fragments get the same student id, school type and the label's current text when the pager is
 * built. Picking a time in the dialog rewrites the label and posts a PotbelliedSwapTimeEvent on
 * the default EventBus. A radio group and the pager mirror each other: checking a button moves the
 * pager, and selecting a page checks the button at the same index.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.BabyTaskSelectTimeDialog;
import com.ralratro.app.growthpie.event.PotbelliedSwapTimeEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.fragment.HushFragment;
import com.ralratro.app.growthpie.ui.home.fragment.PotbelliedTraitFragment;
import com.ralratro.app.growthpie.ui.home.fragment.PotbelliedTraitHushFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 描述：腹热记录
 */
public class BabyPotbelliedRecordActivity extends BaseActivity {

    /**
     * Holds the chosen time; its parent view is the tap target that opens the time dialog.
     */
    private TextView timeTv;
    private BabyTaskSelectTimeDialog babyTaskSelectTimeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_potbellied_record;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.baby_potbellied_record);
        setRightImageResource(R.drawable.temperature_account);
        // The right-hand image opens BabyTaskCountActivity.
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(BabyTaskCountActivity.class);
            }
        });
        showRightImage(true);
        timeTv = findViewById(R.id.tv_potbellied_time);
        final ViewPager containerVp = findViewById(R.id.vp_potbellied_container);
        // Each fragment gets the label text as it reads during setup, before any time has been
        // picked, so a later pick does not change the argument it was built with; the new time
        // goes out as an event instead.
        containerVp.setAdapter(new LazyViewPagerAdapter(getSupportFragmentManager(),
                HushFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE, timeTv.getText().toString()),
                PotbelliedTraitFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE, timeTv.getText().toString()),
                PotbelliedTraitHushFragment.newInstance(Constants.STUID, Constants.SCHOOLTYPE, timeTv.getText().toString())));
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild fragments.
        containerVp.setOffscreenPageLimit(3);

        babyTaskSelectTimeDialog = new BabyTaskSelectTimeDialog(R.string.time);
        babyTaskSelectTimeDialog.setOnSelectTimeListener(new BabyTaskSelectTimeDialog.OnSelectTimeListener() {
            @Override
            public void onSelect(String year, String hour, String minute) {
                // The year in the label always comes from the current calendar, never from the
                // dialog.
                int nowYear = DateUtils.getCurrentCalendar().get(Calendar.YEAR);
                // The first argument is split on the month label: the part before it is parsed as
                // selectYear, and the part after it, with the day label removed, as selectMonth.
                // If the label is missing or the leftover text is not digits, the indexing or
                // parseInt throws.
                String[] yearStrs = year.split(AppUtils.getIdString(R.string.month));
                int selectYear = Integer.parseInt(yearStrs[0]);
                int selectMonth = Integer.parseInt(yearStrs[1].replace(AppUtils.getIdString(R.string.day), ""));
                // The hour and minute arguments have their hour and minute labels stripped and are
                // parsed as selectDay and selectHour.
                int selectDay = Integer.parseInt(hour.replace(AppUtils.getIdString(R.string.hour), ""));
                int selectHour = Integer.parseInt(minute.replace(AppUtils.getIdString(R.string.minute), ""));
                // Fields after the year are zero-padded to two digits, so values 3, 5, 9 and 7
                // give "<current year>-03-05 09:07".
                timeTv.setText(String.format("%d-%02d-%02d %02d:%02d", nowYear, selectYear, selectMonth, selectDay, selectHour));
                PotbelliedSwapTimeEvent event = new PotbelliedSwapTimeEvent(nowYear, selectYear, selectMonth, selectDay, selectHour);
                // The event carries the same five numbers that were just written into the label.
                EventBus.getDefault().post(event);
            }
        });

        ViewUtils.setOnClickListener((View) timeTv.getParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                babyTaskSelectTimeDialog.show();
            }
        });

        // The first button is checked before the listener is attached, so that check does not
        // trigger a page change.
        final RadioGroup menuRg = findViewById(R.id.rg_potbellied_menu);
        ((RadioButton) menuRg.getChildAt(0)).setChecked(true);
        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's child index is used as the page index, so the buttons must
                // be direct children of the group in page order.
                int index = group.indexOfChild(findViewById(checkedId));
                containerVp.setCurrentItem(index);
            }
        });

        containerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Checking a button that is already checked fires no change, so this listener and the
            // group listener stop after one round.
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
     * No MVP view is supplied for this screen.
     */
    @Override
    public IView createView() {
        return null;
    }
}
