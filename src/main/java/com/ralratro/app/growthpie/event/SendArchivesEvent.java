/*
 * Immutable event carrying a single URL string set at construction.
 */
package com.ralratro.app.growthpie.event;

//发送档案链接
public class SendArchivesEvent {

    private String url;

    public SendArchivesEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
