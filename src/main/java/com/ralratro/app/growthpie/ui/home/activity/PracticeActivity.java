/*
 * Shows two ranking pages in a pager under a two-button radio title bar. The radio listener maps
 * the checked button to its index, moves the white rounded background to that button, swaps the
 * top banner image, then moves the pager to that page. The first button is checked before the
 * listener is attached, so its starting look comes from the layout, not from the listener. The
 * left icon closes the screen and the right icon opens a rules dialog.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.BlindRulerDialog;
import com.ralratro.app.growthpie.ui.home.fragment.PkPracticeRankListFragment;
import com.ralratro.app.growthpie.ui.home.fragment.PracticeRankListFragment;
import com.ralratro.app.growthpie.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses BaseActivity without model, view or presenter type arguments, as no presenter calls are
 * made here.
 */
public class PracticeActivity extends BaseActivity {
    private ScrollViewPager containerVp;
    private RadioGroup menuRg;
    private View view_top;

    public static void open(Context context) {
        context.startActivity(new Intent(context, PracticeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice;
    }

    @Override
    protected int setStatusBarColor() {
        // Supplies the status bar colour from a colour resource.
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        view_top = findViewById(R.id.view_top);
        containerVp = findViewById(R.id.vp_container);
        containerVp.setScanScroll(false);
        menuRg = findViewById(R.id.rg_title);
        ((RadioButton) menuRg.getChildAt(0)).setChecked(true);

        // Page order must match the buttons' child order, because the listener's child index is
        // used directly as the page.
        List<Fragment> fragments = new ArrayList<Fragment>() {{
            add(PracticeRankListFragment.newInstance());
            add(PkPracticeRankListFragment.newInstance());
        }};
        containerVp.setAdapter(new LazyViewPagerAdapter<>(getSupportFragmentManager(), fragments));
        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = group.indexOfChild(group.findViewById(checkedId));
                // Only index 0 is tested, so any other child is styled as the second tab.
                if (index == 0) {
                    ((RadioButton)menuRg.getChildAt(0)).setBackground(getResources().getDrawable(R.drawable.shape_dp35_ffwhite));
                    ((RadioButton)menuRg.getChildAt(1)).setBackground(null);
                    view_top.setBackground(getResources().getDrawable(R.drawable.practice_rank_top_bg));

                } else {
                    view_top.setBackground(getResources().getDrawable(R.drawable.bg_top_today));
                    ((RadioButton)menuRg.getChildAt(1)).setBackground(getResources().getDrawable(R.drawable.shape_dp35_ffwhite));
                    ((RadioButton)menuRg.getChildAt(0)).setBackground(null);
                }
                // The pager moves after the styling, to the page at the same index as the checked
                // button.
                containerVp.setCurrentItem(index);
            }
        });

        ImageView ivLeft = findViewById(R.id.iv_common_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView ivRight = findViewById(R.id.iv_common_title_right);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap and filled with the rules text string.
                BlindRulerDialog blindRulerDialog = new BlindRulerDialog();
                blindRulerDialog.setData(AppUtils.getIdString(R.string.activity_ruler_pk));
                blindRulerDialog.show();
            }
        });

    }


}
