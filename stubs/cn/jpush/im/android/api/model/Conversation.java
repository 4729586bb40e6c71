/** Stand-in for the JMessage IM SDK (not served by any registry): one account's single or group conversation, its messages and unread count. */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

/**
 * Each conversation keeps its messages and unread count in memory, under the lock shared with
 * LocalIm, and setting the unread count clamps a negative value to 0. In this stub nothing
 * survives the process, unlike the JMessage SDK, which stores conversations in a local database.
 */
public class Conversation {

    final String owner;
    final ConversationType type;
    /** 单聊为对方用户名，群聊为群 id */
    final String targetId;
    final Object targetInfo;
    final List<Message> messages = new ArrayList<>();
    int unreadCount;

    Conversation(String owner, ConversationType type, String targetId, Object targetInfo) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
        this.targetInfo = targetInfo;
    }

    /** 未登录时返回 null */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return LocalIm.singleConversation(userName, true);
    }

    /** 未登录或群不存在时返回 null */
    public static Conversation createGroupConversation(long groupId) {
        return LocalIm.groupConversation(groupId, true);
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message createSendTextMessage(String text) {
        return LocalIm.createMessage(this, new TextContent(text));
    }

    public Message createSendImageMessage(File imageFile) throws FileNotFoundException {
        return LocalIm.createMessage(this, new ImageContent(imageFile));
    }

    public List<Message> getAllMessage() {
        synchronized (LocalIm.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    public Message getMessage(int messageId) {
        synchronized (LocalIm.LOCK) {
            for (Message message : messages) {
                if (message.id == messageId) {
                    return message;
                }
            }
            return null;
        }
    }

    public boolean deleteMessage(int messageId) {
        synchronized (LocalIm.LOCK) {
            Message message = getMessage(messageId);
            return message != null && messages.remove(message);
        }
    }

    /** 只能撤回自己发出且发出不超过 3 分钟的消息，撤回后双方都不再有这条消息 */
    public void retractMessage(Message message, BasicCallback callback) {
        LocalIm.retract(this, message, callback);
    }

    public int getUnReadMsgCnt() {
        synchronized (LocalIm.LOCK) {
            return unreadCount;
        }
    }

    public boolean setUnReadMessageCnt(int count) {
        synchronized (LocalIm.LOCK) {
            unreadCount = Math.max(0, count);
            return true;
        }
    }

    @Override
    public String toString() {
        return "Conversation{owner='" + owner + "', type=" + type + ", target='" + targetId + "'}";
    }
}
