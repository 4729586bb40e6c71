/*
 * Shows a fixed class page under the temperament class title, with a confirm button that leads on
 * to the class schedule card screen.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class TemperamentClassActivity extends BaseActivity {

    public static void open(Context context){
        Intent intent = new Intent(context, TemperamentClassActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        // Uses the activity_educate_medical_class layout, so the title set in init is what marks
        // this screen.
        return R.layout.activity_educate_medical_class;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.temperament_class);
        ImageView ivNext = findViewById(R.id.iv_educate_medical_class_container);
        View tvConfirm = findViewById(R.id.tv_educate_medical_class_confirm);
        ViewUtils.setOnClickListener(tvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mContext is handed on; no extra says which class was confirmed.
                ClassScheduleCardViewActivity.open(mContext);
            }
        });
    }
}
