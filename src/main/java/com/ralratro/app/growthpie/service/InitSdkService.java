/*
 * Calls App's SDK initialisation on the IntentService worker thread, then posts an InitSdkEvent on
 * EventBus.
 */
package com.ralratro.app.growthpie.service;

import android.app.IntentService;
import android.content.Intent;

import com.ralratro.app.common.App;
import com.ralratro.app.growthpie.event.InitSdkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 初始化第三方SDK，比如友盟 极光推送等
 */
public class InitSdkService extends IntentService {


    public InitSdkService() {
        super("InitSdkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        App.getInstance().initJPushAndUMeng();

        // The event is posted only after the initialisation call returns, so subscribers can rely
        // on it having run.
        EventBus.getDefault().post(new InitSdkEvent());
    }
}
