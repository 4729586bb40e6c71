/*
 * Shows two tappable entries, and either one opens ClassScheduleCardViewActivity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class DevicePartsActivity extends BaseActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context,DevicePartsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_parts;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.device_parts);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_device_parts_class_reserve), onClickListener);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_device_parts_class_soft_bag), onClickListener);
    }

    /**
     * Shared by both entries. It ignores which view was tapped, so both open the same screen and
     * pass no extra data.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClassScheduleCardViewActivity.open(mContext);
        }
    };

}
