/*
 * Shows a fixed form screen titled with R.string.registration_from, with a submit text in the
 * title bar.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;

/**
 * 登记表
 */
public class RegistrationFromActivity extends BaseActivity {
    public static void open(Context context) {
        context.startActivity(new Intent(context, RegistrationFromActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration_from;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.registration_from);
        setRightText(R.string.submit);
        showRightText(true);
        // Submit sends no data; tapping it only finishes the activity and returns to the previous
        // screen.
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView ivContainer = findViewById(R.id.iv_registration_from_container);

    }
}
