/**
 * Stand-in for PictureSelector's LocalMedia (not served by any registry): one picked file. path is
 * the file path for file: URIs and the content URI otherwise; androidQToPath is a copy of the file
 * in the app's cache, readable as a plain file.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String androidQToPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }
}
