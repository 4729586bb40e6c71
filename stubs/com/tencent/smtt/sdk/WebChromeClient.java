/** Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): browser-chrome callbacks, fed by the platform WebView (see WebView). */
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    /** 文件选择的参数（这里不带任何内容） */
    public static class FileChooserParams {
        FileChooserParams() {
        }
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** 旧系统的文件选择入口，系统 WebView 不再调用 */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }
}
