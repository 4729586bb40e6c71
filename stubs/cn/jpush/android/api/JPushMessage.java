/** Stand-in for the JPush SDK (not served by any registry): the result of an alias call. */
package cn.jpush.android.api;

public class JPushMessage {

    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
