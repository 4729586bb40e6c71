/** Stand-in for the Umeng share SDK (not served by any registry): what every shared item has, a thumbnail. */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private UMImage thumb;

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumb() {
        return thumb;
    }
}
