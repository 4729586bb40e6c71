/*
 * Handles JPush SDK callbacks, and each override first calls the superclass. Most of the callbacks
 * only log. onMessage is the one that acts on app state: it posts FinishChatEvent to the default
 * EventBus when a custom message's extra JSON has push_type 3. onCommandResult logs the vendor
 * push token together with a readable platform label.
 */
package com.ralratro.app.growthpie.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.growthpie.event.FinishChatEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LogUtils.e("设置别名是否成功  " + jPushMessage.getAlias() + "   " + JPushInterface.getRegistrationID(context));
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        LogUtils.d("收到自定义消息回调" + customMessage.toString());
        // TextUtils.isEmpty covers both null and "", so messages without extra are ignored without
        // any parsing.
        if (!TextUtils.isEmpty(customMessage.extra)) {
            try {
                JSONObject jb = new JSONObject(customMessage.extra);
                // The value must be a JSON number that unboxes to int. A missing push_type key
                // throws JSONException, which is caught below.
                if ((int) jb.get("push_type") == 3) {
                    // Delivery reaches only the subscribers registered on the default bus at this
                    // moment.
                    EventBus.getDefault().post(new FinishChatEvent());
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the callback returns normally.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        LogUtils.d("点击通知回调" + notificationMessage.toString());
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        com.ralratro.app.common.utils.LogUtils.d("duan==点击了通知");
    }

    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        super.onCommandResult(context, message);
        // Only non-null results with cmd 10000 that carry extra are logged; every other command is
        // ignored.
        if (message != null && message.cmd == 10000) {
            if (message.extra != null) {
                String token = message.extra.getString("token");
                int platform = message.extra.getInt("platform");
                String des = "";
                // Codes map to labels, and any unlisted code falls to the default. For example, 8
                // gives "FCM", while 7, which has no case, gives "unkown".
                switch (platform) {
                    case 1:
                        des = "小米";
                        break;
                    case 2:
                        des = "华为";
                        break;
                    case 3:
                        des = "魅族";
                        break;
                    case 4:
                        des = "OPPO";
                        break;
                    case 5:
                        des = "VIVO";
                        break;
                    case 6:
                        des = "ASUS";
                        break;
                    case 8:
                        des = "FCM";
                        break;
                    default:
                        des = "unkown";
                }
                LogUtils.e("获取到 " + des + " 的token:" + token);
            }
        }
    }

}
