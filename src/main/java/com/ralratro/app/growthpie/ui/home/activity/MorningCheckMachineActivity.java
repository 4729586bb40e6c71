/*
 * Static screen titled by the morning_check_machine string. Its one interaction is the bottom
 * image, which opens MedicalMeasurementActivity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * 晨检一体机
 */
public class MorningCheckMachineActivity extends BaseActivity {


    /**
     * Works from any Context; nothing is passed to the screen and no result is expected.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MorningCheckMachineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.morning_check_machine);

        ViewUtils.setOnClickListener(findViewById(R.id.iv_morning_check_machine_bottom), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicalMeasurementActivity.open(mContext);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_morning_check_machine;
    }
}
