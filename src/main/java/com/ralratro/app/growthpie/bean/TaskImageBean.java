/*
 * Returns a list of ImageData, each holding only one image string; the list is null until
 * assigned.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/task/taskImage
 */
public class TaskImageBean {

    private int code;
    private String msg;
    private List<ImageData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ImageData> getData() {
        return data;
    }

    public static class ImageData {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
