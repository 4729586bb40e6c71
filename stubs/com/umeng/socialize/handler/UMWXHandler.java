/** Stand-in for the Umeng share SDK (not served by any registry): the WeChat handler, over the served WeChat SDK. */
package com.umeng.socialize.handler;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

public class UMWXHandler {

    private IWXAPI wxApi;

    /** 没有进行中的授权或分享，收到的回调无人处理 */
    private final IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {
        }

        @Override
        public void onResp(BaseResp baseResp) {
        }
    };

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        // 没有配置 appId
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return eventHandler;
    }
}
