/*
 * Shows the adviser team layout with a button that opens FamilyAdviserTeamMembershipActivity. The
 * screen closes itself when an OpenAdviserTeamEvent is posted on EventBus, so it is not left in
 * the back stack once that flow finishes.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.OpenAdviserTeamEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoFamilyAdviserTeamActivity extends BaseActivity {
    public static void open(Context context) {
        context.startActivity(new Intent(context, NoFamilyAdviserTeamActivity.class));
    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so paySuccess is only called while the
        // activity is alive.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.home_manual_menu_family_adviser_team);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_family_adviser_team_dredge), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyAdviserTeamMembershipActivity.open(mContext);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_adviser_team;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, and any OpenAdviserTeamEvent finishes this screen whatever the
     * event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(OpenAdviserTeamEvent event) {
        finish();
    }
}
