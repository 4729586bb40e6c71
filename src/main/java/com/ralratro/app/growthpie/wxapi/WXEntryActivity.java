/*
 * Receives WeChat SDK callbacks and routes them either to the app's own handling or to the Umeng
 * WeChat handler, depending on Constants.isThirdDeal. onCreate and onNewIntent both pass the
 * incoming intent to a WeChat API object, which calls back onResp on this activity. onResp then
 * always finishes the activity.
 */
package com.ralratro.app.growthpie.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralratro.app.common.App;
import com.ralratro.app.growthpie.event.WxAuthorizeEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private UMShareAPI api;
	/**
	 * Assigned only on the non-isThirdDeal path; handleIntent and onResp's else branch depend on
	 * it being set.
	 */
	private UMWXHandler mWxHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Constants.isThirdDeal) {
			App.getInstance().getWxApi().handleIntent(getIntent(), this);
		} else {
			api = App.getInstance().getUMShareApi();
			mWxHandler = (UMWXHandler) api.getHandler(SHARE_MEDIA.WEIXIN);
			// The handler is initialised with the WeChat platform config before its WeChat API
			// parses the intent.
			mWxHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
			handleIntent(getIntent());
		}

	}

	private void handleIntent(Intent intent) {
		mWxHandler.getWXApi().handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResp reads getIntent(), so storing the newer intent makes it see that intent's extras
		// rather than the launching one's.
		setIntent(intent);

		if (Constants.isThirdDeal) {
			App.getInstance().getWxApi().handleIntent(intent, this);
		} else {
			// The handler is refetched and re-initialised for each new intent, using the api
			// stored in onCreate.
			mWxHandler = (UMWXHandler) api.getHandler(SHARE_MEDIA.WEIXIN);
			mWxHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
			handleIntent(intent);
		}

	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only errCode 0 is acted on; any other code goes straight to finish().
		if (baseResp.errCode == 0) {

			if (Constants.isThirdDeal) {
				if (baseResp.getType() == 1) {
					Bundle bundle = getIntent().getExtras();
					// The response is rebuilt from the current intent's extras rather than taken
					// from baseResp, then its code is posted on the default EventBus.
					SendAuth.Resp resp = new SendAuth.Resp(bundle);
					EventBus.getDefault().post(new WxAuthorizeEvent(resp.code));
				}
			} else {
				mWxHandler.getWXEventHandler().onResp(baseResp);

			}
		}

		// 结束
		finish();

	}
}
