/**
 * Stand-in for the JMessage IM SDK (not served by any registry): the client calls, over the in-process IM
 * in model.LocalIm. Accounts must be registered (register) before they can log in; callbacks answer 0 on
 * success or an error code with a message (unknown user, wrong password, not logged in ...).
 */
package cn.jpush.im.android.api;

import java.util.List;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalIm;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    public static void register(String userName, String password, BasicCallback callback) {
        LocalIm.register(userName, password, callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        LocalIm.login(userName, password, callback);
    }

    public static void logout() {
        LocalIm.logout();
    }

    /** 未登录时为 null */
    public static UserInfo getMyInfo() {
        return LocalIm.myInfo();
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        LocalIm.updateMyInfo(field, info, callback);
    }

    /** receiver 的公开方法 onEvent(事件) / onEventMainThread(事件) 会收到事件 */
    public static void registerEventReceiver(Object receiver) {
        LocalIm.registerReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        LocalIm.unregisterReceiver(receiver);
    }

    /** 这里不显示通知栏消息，进入/退出会话不改变什么 */
    public static void enterSingleConversation(String userName, String appKey) {
    }

    public static void enterGroupConversation(long groupId) {
    }

    public static void exitConversation() {
    }

    /** appKey 不区分：用户名在本进程内唯一 */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return LocalIm.singleConversation(userName, false);
    }

    public static Conversation getGroupConversation(long groupId) {
        return LocalIm.groupConversation(groupId, false);
    }

    public static void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        LocalIm.createGroup(groupName, groupDesc, callback);
    }

    public static void addGroupMembers(long groupId, String appKey, List<String> userNames, BasicCallback callback) {
        LocalIm.addGroupMembers(groupId, userNames, callback);
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        LocalIm.groupInfo(groupId, callback);
    }

    /** 结果交给消息的 setOnSendCompleteCallback */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        LocalIm.send(message, options);
    }
}
