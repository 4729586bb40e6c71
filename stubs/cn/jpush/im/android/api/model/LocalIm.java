/**
 * Stand-in for the JMessage IM SDK (not served by any registry): the in-process IM behind JMessageClient.
 * Accounts, groups and every account's conversations live in memory for the life of the process; one
 * account is logged in at a time, and it is the one that sends. A message sent is stored in the sender's
 * conversation and copied into each receiver's (unread + 1); a receiver gets its copies as an
 * OfflineMessageEvent per conversation, posted to the registered receivers when it logs in. Callbacks run
 * on the main thread (at once when called there), and so does onEventMainThread.
 */
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

/**
 * No server is reached: accounts, groups and messages exist only in this process, so just accounts
 * registered here can log in or trade messages, where the JMessage SDK keeps them on its server.
 */
public final class LocalIm {

    public static final int OK = 0;
    public static final int ERROR_INVALID_PARAM = 871301;
    public static final int ERROR_NOT_LOGIN = 871300;
    public static final int ERROR_USER_NOT_EXIST = 801003;
    public static final int ERROR_WRONG_PASSWORD = 801004;
    public static final int ERROR_USER_EXIST = 898001;
    public static final int ERROR_GROUP_NOT_EXIST = 898002;
    public static final int ERROR_NOT_GROUP_MEMBER = 898003;
    public static final int ERROR_MESSAGE_NOT_EXIST = 855002;
    /** 超过撤回时限 */
    public static final int ERROR_RETRACT_TOO_LATE = 855001;

    static final long RETRACT_LIMIT_MS = 3 * 60 * 1000;

    static final Object LOCK = new Object();

    private static final class Account {
        final String password;
        final UserInfo info;
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        /** 离线期间收到的消息，按会话分组，登录时发出 */
        final Map<Conversation, List<Message>> offline = new LinkedHashMap<>();

        Account(String userName, String password) {
            this.password = password;
            this.info = new UserInfo(userName);
        }
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<Long, GroupInfo> GROUPS = new HashMap<>();
    private static final List<Object> RECEIVERS = new CopyOnWriteArrayList<>();
    private static Account me;
    private static long nextGroupId = 10001;
    private static int nextMessageId = 1;
    private static Handler mainHandler;

    private LocalIm() {
    }

    // ---- 账号 ----

    public static void register(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (LOCK) {
            // Only an empty user name or password is refused here; the JMessage SDK also checks
            // the length and the characters allowed in both.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                code = ERROR_INVALID_PARAM;
            } else if (ACCOUNTS.containsKey(userName)) {
                code = ERROR_USER_EXIST;
            } else {
                ACCOUNTS.put(userName, new Account(userName, password));
                code = OK;
            }
        }
        answer(callback, code);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        Map<Conversation, List<Message>> offline = Collections.emptyMap();
        synchronized (LOCK) {
            Account account = userName == null ? null : ACCOUNTS.get(userName);
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                code = ERROR_INVALID_PARAM;
            } else if (account == null) {
                code = ERROR_USER_NOT_EXIST;
            } else if (!account.password.equals(password)) {
                code = ERROR_WRONG_PASSWORD;
            } else {
                me = account;
                offline = new LinkedHashMap<>(account.offline);
                account.offline.clear();
                code = OK;
            }
        }
        answer(callback, code);
        for (Map.Entry<Conversation, List<Message>> entry : offline.entrySet()) {
            final OfflineMessageEvent event = new OfflineMessageEvent(entry.getKey(), entry.getValue());
            main().post(() -> deliver(event));
        }
    }

    public static void logout() {
        synchronized (LOCK) {
            me = null;
        }
    }

    /** 当前用户信息的副本，未登录为 null */
    public static UserInfo myInfo() {
        synchronized (LOCK) {
            return me == null ? null : me.info.copy();
        }
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        int code;
        synchronized (LOCK) {
            if (me == null) {
                code = ERROR_NOT_LOGIN;
            } else if (field == null || info == null) {
                code = ERROR_INVALID_PARAM;
            } else {
                me.info.update(field, info);
                code = OK;
            }
        }
        answer(callback, code);
    }

    // ---- 事件接收者 ----

    public static void registerReceiver(Object receiver) {
        if (receiver != null && !RECEIVERS.contains(receiver)) {
            RECEIVERS.add(receiver);
        }
    }

    public static void unregisterReceiver(Object receiver) {
        RECEIVERS.remove(receiver);
    }

    // ---- 会话 ----

    public static Conversation singleConversation(String userName, boolean create) {
        synchronized (LOCK) {
            if (me == null || TextUtils.isEmpty(userName)) {
                return null;
            }
            return conversationOf(me, ConversationType.single, userName, create);
        }
    }

    public static Conversation groupConversation(long groupId, boolean create) {
        synchronized (LOCK) {
            if (me == null || !GROUPS.containsKey(groupId)) {
                return null;
            }
            return conversationOf(me, ConversationType.group, String.valueOf(groupId), create);
        }
    }

    private static Conversation conversationOf(Account account, ConversationType type, String targetId, boolean create) {
        String key = type + ":" + targetId;
        Conversation conversation = account.conversations.get(key);
        if (conversation == null && create) {
            Object target;
            if (type == ConversationType.group) {
                target = GROUPS.get(Long.parseLong(targetId));
            } else {
                Account other = ACCOUNTS.get(targetId);
                target = other != null ? other.info : new UserInfo(targetId);
            }
            conversation = new Conversation(account.info.getUserName(), type, targetId, target);
            account.conversations.put(key, conversation);
        }
        return conversation;
    }

    // ---- 群组 ----

    public static void createGroup(String name, String description, CreateGroupCallback callback) {
        int code;
        long groupId = 0;
        synchronized (LOCK) {
            if (me == null) {
                code = ERROR_NOT_LOGIN;
            } else {
                groupId = nextGroupId++;
                GROUPS.put(groupId, new GroupInfo(groupId, name, description, me.info.getUserName()));
                code = OK;
            }
        }
        if (callback != null) {
            final int c = code;
            final long id = groupId;
            onMain(() -> callback.gotResult(c, describe(c), id));
        }
    }

    /** 用户名都已注册时才全部加入，否则一个也不加 */
    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        int code;
        synchronized (LOCK) {
            GroupInfo group = GROUPS.get(groupId);
            if (me == null) {
                code = ERROR_NOT_LOGIN;
            } else if (group == null) {
                code = ERROR_GROUP_NOT_EXIST;
            } else if (!group.members.contains(me.info.getUserName())) {
                code = ERROR_NOT_GROUP_MEMBER;
            } else if (userNames == null || userNames.isEmpty()) {
                code = ERROR_INVALID_PARAM;
            } else {
                code = OK;
                for (String name : userNames) {
                    if (name == null || !ACCOUNTS.containsKey(name)) {
                        code = ERROR_USER_NOT_EXIST;
                    }
                }
                if (code == OK) {
                    for (String name : userNames) {
                        if (!group.members.contains(name)) {
                            group.members.add(name);
                        }
                    }
                }
            }
        }
        answer(callback, code);
    }

    public static void groupInfo(long groupId, GetGroupInfoCallback callback) {
        int code;
        GroupInfo group;
        synchronized (LOCK) {
            group = GROUPS.get(groupId);
            code = me == null ? ERROR_NOT_LOGIN : group == null ? ERROR_GROUP_NOT_EXIST : OK;
        }
        if (callback != null) {
            final int c = code;
            final GroupInfo info = code == OK ? group : null;
            onMain(() -> callback.gotResult(c, describe(c), info));
        }
    }

    // ---- 消息 ----

    static Message createMessage(Conversation conversation, MessageContent content) {
        synchronized (LOCK) {
            Account owner = ACCOUNTS.get(conversation.owner);
            return new Message(nextMessageId++, conversation, owner.info, content, MessageDirect.send,
                    MessageStatus.created, System.currentTimeMillis());
        }
    }

    public static void send(Message message, MessageSendingOptions options) {
        int code;
        synchronized (LOCK) {
            Conversation conversation = message.conversation;
            List<Account> receivers = new ArrayList<>();
            if (me == null || !conversation.owner.equals(me.info.getUserName())) {
                code = ERROR_NOT_LOGIN;
            } else if (message.status != MessageStatus.created) {
                code = ERROR_INVALID_PARAM;
            } else if (conversation.type == ConversationType.single) {
                Account target = ACCOUNTS.get(conversation.targetId);
                code = target == null ? ERROR_USER_NOT_EXIST : OK;
                if (target != null && target != me) {
                    receivers.add(target);
                }
            } else {
                GroupInfo group = GROUPS.get(Long.parseLong(conversation.targetId));
                if (group == null) {
                    code = ERROR_GROUP_NOT_EXIST;
                } else if (!group.members.contains(me.info.getUserName())) {
                    code = ERROR_NOT_GROUP_MEMBER;
                } else {
                    code = OK;
                    for (String name : group.members) {
                        Account member = ACCOUNTS.get(name);
                        if (member != null && member != me) {
                            receivers.add(member);
                        }
                    }
                }
            }
            if (code == OK) {
                message.status = MessageStatus.send_success;
                conversation.messages.add(message);
                boolean retainOffline = options == null || options.isRetainOffline();
                for (Account receiver : receivers) {
                    // With retain-offline off, no receiver gets a copy here, since the sender is
                    // the one account logged in. In the JMessage SDK, that option only drops the
                    // message for receivers who are offline.
                    if (!retainOffline) {
                        continue;
                    }
                    String targetId = conversation.type == ConversationType.single
                            ? me.info.getUserName() : conversation.targetId;
                    Conversation their = conversationOf(receiver, conversation.type, targetId, true);
                    Message copy = new Message(nextMessageId++, their, me.info, message.content,
                            MessageDirect.receive, MessageStatus.receive_success, message.createTime);
                    their.messages.add(copy);
                    message.copies.add(copy);
                    their.unreadCount++;
                    List<Message> pending = receiver.offline.get(their);
                    if (pending == null) {
                        pending = new ArrayList<>();
                        receiver.offline.put(their, pending);
                    }
                    pending.add(copy);
                }
            } else if (message.status == MessageStatus.created) {
                message.status = MessageStatus.send_fail;
            }
        }
        answer(message.onSendComplete, code);
    }

    static void retract(Conversation conversation, Message message, BasicCallback callback) {
        int code;
        synchronized (LOCK) {
            if (me == null || !conversation.owner.equals(me.info.getUserName())) {
                code = ERROR_NOT_LOGIN;
            } else if (message == null || message.direct != MessageDirect.send || !conversation.messages.contains(message)) {
                code = ERROR_MESSAGE_NOT_EXIST;
            } else if (System.currentTimeMillis() - message.createTime > RETRACT_LIMIT_MS) {
                code = ERROR_RETRACT_TOO_LATE;
            } else {
                conversation.messages.remove(message);
                for (Message copy : message.copies) {
                    if (copy.conversation.messages.remove(copy) && copy.conversation.unreadCount > 0) {
                        copy.conversation.unreadCount--;
                    }
                    for (Account account : ACCOUNTS.values()) {
                        List<Message> pending = account.offline.get(copy.conversation);
                        if (pending != null) {
                            pending.remove(copy);
                        }
                    }
                }
                code = OK;
            }
        }
        answer(callback, code);
    }

    // ---- 回调与事件 ----

    static String describe(int code) {
        switch (code) {
            case OK:
                return "Success";
            case ERROR_NOT_LOGIN:
                return "用户未登录";
            case ERROR_USER_NOT_EXIST:
                return "用户不存在";
            case ERROR_WRONG_PASSWORD:
                return "密码错误";
            case ERROR_USER_EXIST:
                return "用户已存在";
            case ERROR_GROUP_NOT_EXIST:
                return "群组不存在";
            case ERROR_NOT_GROUP_MEMBER:
                return "不是群组成员";
            case ERROR_MESSAGE_NOT_EXIST:
                return "消息不存在";
            case ERROR_RETRACT_TOO_LATE:
                return "消息发出已超过时限，不能撤回";
            default:
                return "参数无效";
        }
    }

    private static void answer(BasicCallback callback, int code) {
        if (callback != null) {
            onMain(() -> callback.gotResult(code, describe(code)));
        }
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main().post(runnable);
        }
    }

    /** 调用接收者名为 onEvent 或 onEventMainThread、参数类型与事件相符的公开方法 */
    private static void deliver(Object event) {
        for (Object receiver : RECEIVERS) {
            for (Method method : receiver.getClass().getMethods()) {
                String name = method.getName();
                Class<?>[] params = method.getParameterTypes();
                if (!name.startsWith("onEvent") || params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                Runnable call = () -> {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Log.e("JMessage", "事件分发失败: " + method, e);
                    }
                };
                if ("onEventMainThread".equals(name)) {
                    onMain(call);
                } else {
                    // Every event is posted to the main thread here, so onEvent runs there too,
                    // and so does any other public one-argument method whose name starts with
                    // onEvent. The JMessage SDK runs onEvent on a background thread.
                    call.run();
                }
            }
        }
    }
}
