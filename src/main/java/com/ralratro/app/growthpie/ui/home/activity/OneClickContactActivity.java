/*
 * Displays a titled, static layout with a single button whose only action is to finish the
 * activity. That returns the user to whichever screen called open, so the screen holds no state
 * and makes no requests.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class OneClickContactActivity extends BaseActivity {
    public static void open(Context context) {
        context.startActivity(new Intent(context, OneClickContactActivity.class));
    }

    @Override
    protected void init() {
        setMidTitle(R.string.one_click_contact);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_one_click_contact_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_click_contact;
    }
}
