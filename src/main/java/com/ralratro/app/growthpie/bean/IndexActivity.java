/*
 * Plain holder for one index entry: a type string, an image URL and an H5 page URL.
 */
package com.ralratro.app.growthpie.bean;

public class IndexActivity {

    private String type;
    private String imagesUrl;
    private String h5Url;

    public String getType() {
        return type;
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public String getH5Url() {
        return h5Url;
    }
}
