/** Stand-in for the JCore SDK (not served by any registry): the user's consent to data collection, only kept. */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static boolean sAuth;

    public static void setAuth(Context context, boolean auth) {
        sAuth = auth;
    }
}
