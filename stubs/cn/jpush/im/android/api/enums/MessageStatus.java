/** Stand-in for the JMessage IM SDK (not served by any registry): the state of a message. */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created,
    send_success,
    send_fail,
    receive_success
}
