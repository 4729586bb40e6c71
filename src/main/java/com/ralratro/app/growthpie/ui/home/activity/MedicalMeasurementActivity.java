/*
 * Hosts one MeasureFragment in the fl_medical_measure_container slot under a fixed title. The
 * screen has no presenter view of its own, so createView returns null.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.home.fragment.MeasureFragment;

/**
 * 功能描述：医疗测量
 */
public class MedicalMeasurementActivity extends BaseActivity {
    public static void open(Context context) {
        Intent intent = new Intent(context, MedicalMeasurementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.home_jdss_menu_medical_measurement);
        // A fragment already in the container, such as one the FragmentManager restored after the
        // activity was recreated, makes init return early. This stops a second copy from being
        // stacked over it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_medical_measure_container) != null) {
            return;
        }
        MeasureFragment measureFragment = MeasureFragment.newInstance();
        // Add and show are committed in one transaction. A run of init adds a new
        // MeasureFragment only when the container holds none.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_medical_measure_container, measureFragment).
                show(measureFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_measurement;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
