/** Stand-in for AndroidAutoSize (not served by any registry): screen adaptation settings; nothing rescales here, so stop() is only kept. */
package me.jessyan.autosize;

import android.app.Activity;

public class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean stopped;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void stop(Activity activity) {
        stopped = true;
    }
}
