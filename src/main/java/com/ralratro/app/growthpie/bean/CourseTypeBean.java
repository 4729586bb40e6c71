/*
 * Carries the course-category response as a code, a message and a list of name and id pairs, with
 * no setters anywhere.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/lifeArchives/courseCategory 获取课程分类
 */
public class CourseTypeBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category. Nothing in this class assigns courseName or courseId, so they stay null and 0
     * unless filled from outside.
     */
    public static class DataBean {

        private String courseName;
        private int courseId;

        public String getCourseName() {
            return courseName;
        }

        public int getCourseId() {
            return courseId;
        }
    }
}
