/*
 * Mutable holder for one propInfo string, which is null until setPropInfo is called.
 */
package com.ralratro.app.growthpie.event;

//刷新webView数据
public class RefreshWebViewEvent {

    private String propInfo;

    public String getPropInfo() {
        return propInfo;
    }

    public void setPropInfo(String propInfo) {
        this.propInfo = propInfo;
    }
}
