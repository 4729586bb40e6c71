/*
 * Opens a screen titled with the children growth parts string, using the registration layout, with
 * a submit label on the right that closes the screen.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;

public class ChildrenGrowthPartsActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, ChildrenGrowthPartsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registration_from;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.children_growth_parts);
        // The right text is set and made visible before its listener is attached, so the submit
        // label is on screen as soon as init finishes.
        setRightText(R.string.submit);
        showRightText(true);
        // Tapping submit only calls finish(), which returns to the previous screen.
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = findViewById(R.id.iv_registration_from_container);
    }
}
