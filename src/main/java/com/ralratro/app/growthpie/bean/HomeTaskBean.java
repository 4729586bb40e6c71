/*
 * Holds a task response: code and msg, a data section with three lists of task entries, and a
 * separate taskCountInfo with three ints named like those lists. The three entry classes are
 * mutable holders whose equals and hashCode cover every field except taskName, so entries that
 * differ only in name count as equal and hash alike. DailyTasksBean can also be sorted by taskId.
 * Nothing here ties the taskCountInfo numbers to the list sizes, and each list stays null until
 * set.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;
import java.util.Objects;

/**
 * taskCountInfo sits beside data at the top level rather than inside it, so either one can be set
 * while the other is null.
 */
public class HomeTaskBean {

    private int code;
    private String msg;
    private DataBean data;
    private TaskCountInfoBean taskCountInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public TaskCountInfoBean getTaskCountInfo() {
        return taskCountInfo;
    }

    public void setTaskCountInfo(TaskCountInfoBean taskCountInfo) {
        this.taskCountInfo = taskCountInfo;
    }

    /**
     * Each getter returns the stored list itself, not a copy, so changes made through the returned
     * list show up in this object. Any of the three lists may be null when unset.
     */
    public static class DataBean {
        private List<AchievementTaskBean> achievementTask;
        private List<BabyTaskBean> babyTask;
        private List<DailyTasksBean> dailyTasks;

        public List<DailyTasksBean> getDailyTasks() {
            return dailyTasks;
        }

        public void setDailyTasks(List<DailyTasksBean> dailyTasks) {
            this.dailyTasks = dailyTasks;
        }

        public List<AchievementTaskBean> getAchievementTask() {
            return achievementTask;
        }

        public void setAchievementTask(List<AchievementTaskBean> achievementTask) {
            this.achievementTask = achievementTask;
        }

        public List<BabyTaskBean> getBabyTask() {
            return babyTask;
        }

        public void setBabyTask(List<BabyTaskBean> babyTask) {
            this.babyTask = babyTask;
        }

        /**
         * Has the fields of the other two task types plus current, max_value, talent and type. It
         * stores taskRewardExperience, current and max_value as long, where BabyTaskBean and
         * DailyTasksBean use int for experience. Nothing here keeps current within max_value; both
         * are stored as set.
         */
        public static class AchievementTaskBean {

            private int id;
            private int isDo;
            private String taskName;
            private int taskRewardEnergy;
            private long taskRewardExperience;
            private long current;
            private long max_value;
            private int talent;
            private int type;
            private String taskStatus;
            private int taskId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsDo() {
                return isDo;
            }

            public void setIsDo(int isDo) {
                this.isDo = isDo;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public int getTaskRewardEnergy() {
                return taskRewardEnergy;
            }

            public void setTaskRewardEnergy(int taskRewardEnergy) {
                this.taskRewardEnergy = taskRewardEnergy;
            }

            public long getTaskRewardExperience() {
                return taskRewardExperience;
            }

            public void setTaskRewardExperience(long taskRewardExperience) {
                this.taskRewardExperience = taskRewardExperience;
            }

            public long getCurrent() {
                return current;
            }

            public void setCurrent(long current) {
                this.current = current;
            }

            public long getMax_value() {
                return max_value;
            }

            public void setMax_value(long max_value) {
                this.max_value = max_value;
            }

            public int getTalent() {
                return talent;
            }

            public void setTalent(int talent) {
                this.talent = talent;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTaskStatus() {
                return taskStatus;
            }

            public void setTaskStatus(String taskStatus) {
                this.taskStatus = taskStatus;
            }

            public int getTaskId() {
                return taskId;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }


            /**
             * Checks identity first, then exact class, so a subclass instance never equals a base
             * instance. The int and long fields are compared with && before taskStatus, whose
             * String.equals runs only once all of them match. At that point a null taskStatus on
             * this object throws NullPointerException, while a null on the other object just
             * yields false.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                AchievementTaskBean that = (AchievementTaskBean) o;
                return id == that.id &&
                        isDo == that.isDo &&
                        taskRewardEnergy == that.taskRewardEnergy &&
                        taskRewardExperience == that.taskRewardExperience &&
                        current == that.current &&
                        max_value == that.max_value &&
                        talent == that.talent &&
                        type == that.type &&
                        taskId == that.taskId &&
                        taskStatus.equals(that.taskStatus);
            }

            /**
             * Hashes the same ten fields that equals compares, so equal beans always share a hash.
             * Objects.hash tolerates a null taskStatus and hashes that slot as 0.
             */
            @Override
            public int hashCode() {
                return Objects.hash(id, isDo, taskRewardEnergy, taskRewardExperience, current, max_value, talent, type, taskStatus, taskId);
            }
        }

        /**
         * Has the same seven fields and the same equality rules as DailyTasksBean, but no
         * ordering; experience is an int here.
         */
        public static class BabyTaskBean {

            private int id;
            private int isDo;
            private String taskName;
            private int taskRewardEnergy;
            private int taskRewardExperience;
            private String taskStatus;
            private int taskId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsDo() {
                return isDo;
            }

            public void setIsDo(int isDo) {
                this.isDo = isDo;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public int getTaskRewardEnergy() {
                return taskRewardEnergy;
            }

            public void setTaskRewardEnergy(int taskRewardEnergy) {
                this.taskRewardEnergy = taskRewardEnergy;
            }

            public int getTaskRewardExperience() {
                return taskRewardExperience;
            }

            public void setTaskRewardExperience(int taskRewardExperience) {
                this.taskRewardExperience = taskRewardExperience;
            }

            public String getTaskStatus() {
                return taskStatus;
            }

            public void setTaskStatus(String taskStatus) {
                this.taskStatus = taskStatus;
            }

            public int getTaskId() {
                return taskId;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            /**
             * Follows the same pattern as AchievementTaskBean.equals over six fields, leaving out
             * taskName and comparing taskStatus last.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                BabyTaskBean babyTaskBean = (BabyTaskBean) o;
                return id == babyTaskBean.id &&
                        isDo == babyTaskBean.isDo &&
                        taskRewardEnergy == babyTaskBean.taskRewardEnergy &&
                        taskRewardExperience == babyTaskBean.taskRewardExperience &&
                        taskId == babyTaskBean.taskId &&
                        taskStatus.equals(babyTaskBean.taskStatus);
            }

            /**
             * Uses exactly the six fields that equals compares. For example, two beans that differ
             * only in taskName produce the same hash.
             */
            @Override
            public int hashCode() {
                return Objects.hash(id, isDo, taskRewardEnergy, taskRewardExperience, taskStatus, taskId);
            }
        }

        /**
         * Matches BabyTaskBean field for field but is Comparable, so a List of these can be sorted
         * with Collections.sort without a Comparator.
         */
        public static class DailyTasksBean implements Comparable<DailyTasksBean> {

            private int id;
            private int isDo;
            private String taskName;
            private int taskRewardEnergy;
            private int taskRewardExperience;
            private String taskStatus;
            private int taskId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsDo() {
                return isDo;
            }

            public void setIsDo(int isDo) {
                this.isDo = isDo;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public int getTaskRewardEnergy() {
                return taskRewardEnergy;
            }

            public void setTaskRewardEnergy(int taskRewardEnergy) {
                this.taskRewardEnergy = taskRewardEnergy;
            }

            public int getTaskRewardExperience() {
                return taskRewardExperience;
            }

            public void setTaskRewardExperience(int taskRewardExperience) {
                this.taskRewardExperience = taskRewardExperience;
            }

            public String getTaskStatus() {
                return taskStatus;
            }

            public void setTaskStatus(String taskStatus) {
                this.taskStatus = taskStatus;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public int getTaskId() {
                return taskId;
            }

            /**
             * Orders by ascending taskId through subtraction. taskId 3 against 7 gives -4, so 3
             * sorts first; sorting uses only the sign, not the size. Beans with equal taskId
             * compare as 0, and a stable sort such as Collections.sort keeps their existing
             * relative order.
             */
            @Override
            public int compareTo(DailyTasksBean o) {

                return this.taskId - o.taskId;
            }


            /**
             * Leaves out taskName like the other task types. Because compareTo looks only at
             * taskId, two beans with the same taskId but a different isDo or taskStatus compare as
             * 0 while equals returns false.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                DailyTasksBean that = (DailyTasksBean) o;
                return id == that.id &&
                        isDo == that.isDo &&
                        taskRewardEnergy == that.taskRewardEnergy &&
                        taskRewardExperience == that.taskRewardExperience &&
                        taskId == that.taskId &&
                        taskStatus.equals(that.taskStatus);
            }

            @Override
            public int hashCode() {
                return Objects.hash(id, isDo, taskRewardEnergy, taskRewardExperience, taskStatus, taskId);
            }
        }
    }

    /**
     * Three standalone ints named after the lists in DataBean. They are set independently, so
     * nothing here keeps them equal to those lists' sizes.
     */
    public static class TaskCountInfoBean {

        private int dailyTasks;
        private int achievementTask;
        private int babyTask;

        public int getDailyTasks() {
            return dailyTasks;
        }

        public void setDailyTasks(int dailyTasks) {
            this.dailyTasks = dailyTasks;
        }

        public int getAchievementTask() {
            return achievementTask;
        }

        public void setAchievementTask(int achievementTask) {
            this.achievementTask = achievementTask;
        }

        public int getBabyTask() {
            return babyTask;
        }

        public void setBabyTask(int babyTask) {
            this.babyTask = babyTask;
        }
    }
}
