/*
 * Built once when the class loads. createGlideEngine always returns this same object, and the
 * private constructor prevents any other instance.
 */
package com.ralratro.app.growthpie.utils;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片选择器使用的图片加载引擎（单例）
 */
public class GlideEngine implements ImageEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
