/** Stand-in for the JPush SDK (not served by any registry): a command result, e.g. a vendor push token. */
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {

    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;
}
