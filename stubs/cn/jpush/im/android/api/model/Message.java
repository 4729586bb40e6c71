/** Stand-in for the JMessage IM SDK (not served by any registry): one message as stored in one account's conversation. */
package cn.jpush.im.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * Messages are built only inside this package and kept in memory, and each recipient holds its own
 * copy. In this stub nothing is sent to a server or stored in a local database, unlike the
 * JMessage SDK, which does both.
 */
public class Message {

    final int id;
    final Conversation conversation;
    final UserInfo fromUser;
    final MessageContent content;
    final MessageDirect direct;
    final long createTime;
    MessageStatus status;
    BasicCallback onSendComplete;
    /** 发出的消息在各接收方会话中的副本，撤回时一并删除 */
    final List<Message> copies = new ArrayList<>();

    Message(int id, Conversation conversation, UserInfo fromUser, MessageContent content, MessageDirect direct,
            MessageStatus status, long createTime) {
        this.id = id;
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
        this.direct = direct;
        this.status = status;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** 会话对象：单聊为对方的 UserInfo，群聊为 GroupInfo */
    public Object getTargetInfo() {
        return conversation.targetInfo;
    }

    public ConversationType getTargetType() {
        return conversation.type;
    }

    public String getTargetID() {
        return conversation.targetId;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msgid", id);
            json.put("msg_type", content.getContentType().name());
            json.put("direct", direct.name());
            json.put("status", status.name());
            json.put("create_time", createTime);
            json.put("from_id", fromUser.getUserName());
            json.put("target_type", conversation.type.name());
            json.put("target_id", conversation.targetId);
            JSONObject body = new JSONObject();
            if (content instanceof TextContent) {
                body.put("text", ((TextContent) content).getText());
            } else if (content instanceof ImageContent) {
                body.put("local_path", ((ImageContent) content).getLocalPath());
            }
            json.put("msg_body", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "Message{id=" + id + ", from=" + fromUser.getUserName() + ", type=" + content.getContentType()
                + ", direct=" + direct + ", status=" + status + "}";
    }
}
