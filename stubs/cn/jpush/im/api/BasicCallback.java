/** Stand-in for the JMessage IM SDK (not served by any registry): the result of a call, status 0 on success or an error code with a message. */
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
