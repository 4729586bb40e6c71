/*
 * Shows the milestone test introduction screen. It sets the title, loads one fixed drawable into
 * the image view through GlideUtils, and makes the start button open MileEvaluationActivity.
 * open() needs only a Context and passes no extras.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * Description 里程碑测试介绍
 */
public class MilestoneActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, MilestoneActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_milestone;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.milestone_test);

        // The same drawable is passed both as the image to load and as the fallback image.
        GlideUtils.loadWithActivity(R.drawable.milestone_tip, this, R.drawable.milestone_tip, (ImageView) findViewById(R.id.iv_archives_manager_details));

        ViewUtils.setOnClickListener(findViewById(R.id.iv_milestone_start), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MileEvaluationActivity.open(mContext);
            }
        });
    }

    @Override
    public IView createView() {
        return null;
    }
}
