/** Stand-in for PictureSelector's PictureMimeType (not served by any registry): which kind of media to pick. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
