/*
 * Shows the draw-art class page on the educate_medical_class layout with its own title. The
 * confirm button leads to ClassScheduleCardViewActivity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class DrawArtClassActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, DrawArtClassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_educate_medical_class;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.draw_art_class);

        ImageView containerIv = findViewById(R.id.iv_educate_medical_class_container);
        // Tapping confirm goes straight to the class schedule card page; this page loads no data.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_educate_medical_class_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassScheduleCardViewActivity.open(mContext);
            }
        });
    }

}
