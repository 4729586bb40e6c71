/** Stand-in for the JMessage IM SDK (not served by any registry): sending options; without retain-offline, receivers not logged in get nothing. */
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {

    private boolean retainOffline = true;

    public void setRetainOffline(boolean retainOffline) {
        this.retainOffline = retainOffline;
    }

    public boolean isRetainOffline() {
        return retainOffline;
    }
}
