/*
 * Extends the picture library's LocalMedia with getImageUrl, which uses getAndroidQToPath() on API
 * 29 (Android 10) and newer and getPath() before. Equality is defined by that chosen string.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Build;

import com.ralratro.app.growthpie.service.IEditImage;
import com.luck.picture.lib.entity.LocalMedia;

public class ImageSelectBean extends LocalMedia implements IEditImage {
    @Override
    public String getImageUrl() {
        return Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT ? getAndroidQToPath() : getPath();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof  ImageSelectBean)){
            return false;
        }
        return ((ImageSelectBean) obj).getImageUrl().equals(getImageUrl());
    }
}
