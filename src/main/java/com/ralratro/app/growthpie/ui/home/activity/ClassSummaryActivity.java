/*
 * Shows a screen titled with the class_summary string over the activity_registration_from layout.
 * open starts it with no extras, and init only sets the title and looks up the layout's image
 * view.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;

public class ClassSummaryActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, ClassSummaryActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration_from;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.class_summary);
        ImageView imageView = findViewById(R.id.iv_registration_from_container);
    }
}
