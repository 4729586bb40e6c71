/*
 * Shows one of three test options chosen through a radio group. The checked button's position,
 * kept in menuIndex, sets the main and significance texts, the online label's visibility and the
 * action button's label. The same index decides which screen the action button opens. For option
 * 0, a stored flag sends the first use to MilestoneActivity and later ones to
 * MileEvaluationActivity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class RestPartsActivity extends BaseActivity {
    /**
     * Index of the checked radio button, 0 to 2; starts at 0 to match the first button being
     * checked in init.
     */
    private int menuIndex = 0;

    public static void open(Context context) {
        context.startActivity(new Intent(context, RestPartsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rest_parts;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.rest_parts);
        // Set by hand because the first button is checked before the listener is attached, so the
        // listener does not run for the initial state.
        setText(R.id.tv_rest_parts_main, R.string.main_test_parent);

        RadioGroup rgMenu = findViewById(R.id.rg_rest_parts_menu);
        ((RadioButton) rgMenu.getChildAt(0)).setChecked(true);
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Taken from the button's position in the group rather than its id, so reordering
                // the buttons in the layout changes which case applies.
                menuIndex = group.indexOfChild(findViewById(checkedId));
                switch (menuIndex) {
                    case 0:
                        setText(R.id.tv_rest_parts_main, R.string.main_test_parent);
                        setText(R.id.tv_rest_parts_test_significance, R.string.test_significance_one);
                        ViewUtils.setVisible(findViewById(R.id.tv_rest_parts_online), false);
                        setText(R.id.tv_rest_parts_to_test, R.string.to_test);
                        break;
                    case 1:
                        setText(R.id.tv_rest_parts_main, R.string.main_test_teacher);
                        setText(R.id.tv_rest_parts_test_significance, R.string.test_significance_two);
                        ViewUtils.setVisible(findViewById(R.id.tv_rest_parts_online), false);
                        setText(R.id.tv_rest_parts_to_test, R.string.order_apply);
                        break;
                    case 2:
                        setText(R.id.tv_rest_parts_main, R.string.main_test_parent);
                        setText(R.id.tv_rest_parts_test_significance, R.string.test_significance_three);
                        ViewUtils.setVisible(findViewById(R.id.tv_rest_parts_online), true);
                        setText(R.id.tv_rest_parts_to_test, R.string.hospital_order_register);
                        break;
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_rest_parts_to_test), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index stored by the radio listener, so the target always matches the
                // option currently shown.
                switch (menuIndex) {
                    case 0:
                        // The flag defaults to true and is written false before the milestone
                        // screen opens, so later taps go to MileEvaluationActivity for as long as
                        // the stored value persists.
                        if (SpUtils.getInstance().get("IS_FIRST_MILESTONE_TEST", true)){
                            SpUtils.getInstance().put("IS_FIRST_MILESTONE_TEST", false);
                            MilestoneActivity.open(mContext);
                        } else{
                            MileEvaluationActivity.open(mContext);
                        }
                        break;
                    case 1:
                        OrderApplyActivity.open(mContext);
                        break;
                    case 2:
                        HospitalOrderRegistActivity.open(mContext);
                        break;
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_rest_parts_test_significance), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
