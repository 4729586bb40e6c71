/** Stand-in for the JMessage IM SDK (not served by any registry): the content of a message. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {

    public abstract ContentType getContentType();
}
