/** Stand-in for the JPush SDK (not served by any registry): there is no push server here, so init and alias calls only keep their values. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    /** 没有连上推送服务，注册 ID 为空 */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
