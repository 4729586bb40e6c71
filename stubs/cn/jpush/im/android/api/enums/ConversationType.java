/** Stand-in for the JMessage IM SDK (not served by any registry): single chat or group chat. */
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single,
    group
}
