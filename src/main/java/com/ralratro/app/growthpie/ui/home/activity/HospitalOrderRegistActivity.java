/*
 * Shows a fixed page from the registration layout under the hospital-registration title; open
 * starts it with no extras, and init only sets the title and looks up the image view.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;

/**
 * Description：在线挂号
 */
public class HospitalOrderRegistActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, HospitalOrderRegistActivity.class));
    }

    @Override
    protected void init() {
        setMidTitle(R.string.hospital_order_register);

        ImageView mRegistrationFromImg = findViewById(R.id.iv_registration_from_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration_from;
    }

}
