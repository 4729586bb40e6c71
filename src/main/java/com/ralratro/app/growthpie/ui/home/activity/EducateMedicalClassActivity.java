/*
 * Shows the medical class page on the educate_medical_class layout. Its confirm button opens
 * ClassScheduleCardViewActivity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class EducateMedicalClassActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, EducateMedicalClassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_educate_medical_class;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.educate_medical_class);
        // Same layout and target as DrawArtClassActivity; only the title differs.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_educate_medical_class_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassScheduleCardViewActivity.open(mContext);
            }
        });
    }

}
