/*
 * Declares one method that supplies a path string for an image.
 */
package com.ralratro.app.growthpie.service;

public interface IImageLoader {

    /**
     * 供应url地址
     *
     * @return url对应的string
     */
    String getPath();

}
