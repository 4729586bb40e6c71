/** Stand-in for the JMessage IM SDK (not served by any registry): a tap on a message notification (this stand-in shows no notifications). */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
