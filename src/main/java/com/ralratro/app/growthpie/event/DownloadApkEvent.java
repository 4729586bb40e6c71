/*
 * Immutable holder for one file path string, passed through unchanged, null included.
 */
package com.ralratro.app.growthpie.event;

public class DownloadApkEvent {
    private String filePath;

    public DownloadApkEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
