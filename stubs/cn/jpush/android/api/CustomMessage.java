/** Stand-in for the JPush SDK (not served by any registry): a custom (pass-through) push message. */
package cn.jpush.android.api;

public class CustomMessage {

    public String message;
    /** JSON 附加字段 */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
