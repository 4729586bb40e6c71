/*
 * Shows a menu with five entries. Four of them open MilestoneListActivity with the numbers 1 to 4,
 * and the fifth opens HealthyTestActivity. It also overrides the status-bar colour hook with its
 * own colour resource.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.growthpie.R;

public class MileEvaluationActivity extends BaseActivity {


    public static void open(Context context) {
        Intent intent = new Intent(context, MileEvaluationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarColor() {
        // Supplies the color00000000 resource in place of whatever the base class would use for
        // the status bar.
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        setMidTitle("里程碑测评");
        //综合
        findViewById(R.id.ll_zonghe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each milestone row passes its own fixed number, 1 to 4 in the order the rows are
                // wired here, and MilestoneListActivity receives it.
                MilestoneListActivity.open(MileEvaluationActivity.this, 1);
            }
        });
        //脑发育
        findViewById(R.id.ll_naofayu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MilestoneListActivity.open(MileEvaluationActivity.this, 2);

            }
        });
        //运动
        findViewById(R.id.ll_cuda_sport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MilestoneListActivity.open(MileEvaluationActivity.this, 3);

            }
        });
        //精细
        findViewById(R.id.ll_jingxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MilestoneListActivity.open(MileEvaluationActivity.this, 4);

            }
        });
        //健康自测
        findViewById(R.id.ll_healthy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //健康测试
                HealthyTestActivity.open(MileEvaluationActivity.this);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_miles;
    }
}
