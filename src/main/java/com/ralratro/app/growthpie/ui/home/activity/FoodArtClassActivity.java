/*
 * Shows the food art class screen by reusing the educate-medical-class layout under its own title.
 * Its confirm button opens ClassScheduleCardViewActivity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * 艺术课详情
 */
public class FoodArtClassActivity extends BaseActivity {

    /**
     * Any Context can start the screen; no extras are passed.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, FoodArtClassActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_educate_medical_class;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.food_art_class);
        ImageView iv = findViewById(R.id.iv_educate_medical_class_container);
        // Confirm opens the class schedule card view, starting it from this activity's context.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_educate_medical_class_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //卡片
                ClassScheduleCardViewActivity.open(mContext);
            }
        });
    }
}
