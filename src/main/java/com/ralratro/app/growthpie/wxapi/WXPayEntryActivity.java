/*
 * Receives WeChat SDK callbacks: handleIntent on the app's shared API object calls onReq or onResp
 * on this activity. A pay response is posted on the default EventBus as a WxPayEvent carrying its
 * errCode. The activity finishes after any response. onNewIntent hands a new intent to the SDK
 * when a running instance is reused.
 */
package com.ralratro.app.growthpie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralratro.app.common.App;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the WeChat pay response and posts it as a WxPayEvent to the pay screen that waits for
 * it, then finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent parses the intent and calls this activity back as the handler.
		App.getInstance().getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it.
		setIntent(intent);
		App.getInstance().getWxApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Other response types only finish the activity.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode is passed on unchanged; AdviserTeamTest posts WxPayEvent(0) to stand for a
			// completed payment.
			EventBus.getDefault().post(new WxPayEvent(baseResp.errCode));
		}
		finish();
	}
}
