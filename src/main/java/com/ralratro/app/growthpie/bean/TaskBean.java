/*
 * Organises a task-list response whose data groups tasks into three lists, mainlineTask,
 * sideQuestTask and loopTask, plus one BoxReward. All three lists share the TaskData type.
 * TaskData carries a task id, a name and reward text, an object type and id, a video title and
 * image, a url, and an int isDo flag. isDo alone has a setter, so a task's done state can be
 * changed locally after the response arrives while every other field stays as received.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/task/travelTaskList
 */
public class TaskBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class TaskData {

        private int isDo;
        private String taskName;
        private String rewardText;
        private int objectType;
        private int objectId;
        private String videoTitle;
        private String videoImage;
        private String url;
        private int taskId;

        public int getIsDo() {
            return isDo;
        }

        public void setIsDo(int isDo) {
            this.isDo = isDo;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getRewardText() {
            return rewardText;
        }

        public int getObjectType() {
            return objectType;
        }

        public int getObjectId() {
            return objectId;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoImage() {
            return videoImage;
        }

        public String getUrl() {
            return url;
        }

        public int getTaskId() {
            return taskId;
        }
    }

    public static class DataBean {

        private List<TaskData> mainlineTask;
        private List<TaskData> sideQuestTask;
        private List<TaskData> loopTask;
        private BoxReward boxReward;

        public List<TaskData> getMainlineTask() {
            return mainlineTask;
        }

        public List<TaskData> getSideQuestTask() {
            return sideQuestTask;
        }

        public List<TaskData> getLoopTask() {
            return loopTask;
        }

        public BoxReward getBoxReward() {
            return boxReward;
        }
    }
}
