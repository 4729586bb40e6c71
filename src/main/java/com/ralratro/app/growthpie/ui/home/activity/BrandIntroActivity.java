/*
 * Opens a screen titled with the brand intro string, using the same registration layout that
 * ChildrenGrowthPartsActivity uses, and looks up its image view in init.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;

public class BrandIntroActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, BrandIntroActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration_from;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.title_brand_intro);
        ImageView imageView = findViewById(R.id.iv_registration_from_container);
    }
}
