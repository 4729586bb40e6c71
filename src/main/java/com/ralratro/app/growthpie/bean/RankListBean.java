/*
 * Holds a ranking response: a status code, a message and a list of DataBean entries, one per
 * ranked user. Each entry carries identity fields, several talent and level numbers, and four
 * parallel groups (strategy, love, destroy and trickster), each with an image, a name and a level
 * name. Only the nested DataBean implements Serializable; the outer bean does not. All members are
 * plain fields with getters and setters that store values unchanged.
 */
package com.ralratro.app.growthpie.bean;

import java.io.Serializable;
import java.util.List;

public class RankListBean {

    /**
     * code and msg are stored beside data; data is null until setData is called.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable while the outer RankListBean does not, so only single entries can go
     * through Java serialization; every field is an int or a String, and both are serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * sn and id are ints, and rowNum further down is a String; the three are separate values
         * that the bean never reconciles.
         */
        private int sn;
        private int id;
        private String username;
        private String avator;
        /**
         * member_level, level_talent, enegry_talent and task_talent keep their underscore names,
         * and their getters and setters copy them, as in getMember_level.
         */
        private int member_level;
        private int level_talent;
        private int enegry_talent;
        private int task_talent;
        /**
         * cultivationValue is an int, but cultivationLevel is a String; count is also a String, so
         * any numeric use needs parsing.
         */
        private int cultivationValue;
        private String count;
        /**
         * Four parallel groups follow, strategy, love, destroy and trickster, each with an image
         * String and a name; their level names come later as strategyLevelName and the like.
         */
        private String strategyImage;
        private String strategyName;
        private String loveImage;
        private String loveName;
        private String destroyImage;
        private String destroyName;
        private String tricksterImage;
        private String tricksterName;
        private String cultivationLevel;
        /**
         * isPk is an int flag and pkValue a separate String; an unset isPk reads 0.
         */
        private int isPk;
        private String pkValue;
        private String rowNum;
        private String strategyLevelName;
        private String loveLevelName;
        private String destroyLevelName;
        private String tricksterLevelName;
        /**
         * isDelete is an int code and reads 0 when never set.
         */
        private int isDelete;

        /**
         * Getters and setters are listed in a different order from the fields; each pair matches
         * its field by name, not by position.
         */
        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public String getCultivationLevel() {
            return cultivationLevel;
        }

        public void setCultivationLevel(String cultivationLevel) {
            this.cultivationLevel = cultivationLevel;
        }

        public int getIsPk() {
            return isPk;
        }

        public void setIsPk(int isPk) {
            this.isPk = isPk;
        }

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getRowNum() {
            return rowNum;
        }

        public void setRowNum(String rowNum) {
            this.rowNum = rowNum;
        }

        public String getTricksterLevelName() {
            return tricksterLevelName;
        }

        public void setTricksterLevelName(String tricksterLevelName) {
            this.tricksterLevelName = tricksterLevelName;
        }

        public String getDestroyLevelName() {
            return destroyLevelName;
        }

        public void setDestroyLevelName(String destroyLevelName) {
            this.destroyLevelName = destroyLevelName;
        }

        public String getLoveLevelName() {
            return loveLevelName;
        }

        public void setLoveLevelName(String loveLevelName) {
            this.loveLevelName = loveLevelName;
        }

        public String getStrategyLevelName() {
            return strategyLevelName;
        }

        public void setStrategyLevelName(String strategyLevelName) {
            this.strategyLevelName = strategyLevelName;
        }

        public String getTricksterName() {
            return tricksterName;
        }

        public void setTricksterName(String tricksterName) {
            this.tricksterName = tricksterName;
        }

        public String getTricksterImage() {
            return tricksterImage;
        }

        public void setTricksterImage(String tricksterImage) {
            this.tricksterImage = tricksterImage;
        }

        public String getDestroyName() {
            return destroyName;
        }

        public void setDestroyName(String destroyName) {
            this.destroyName = destroyName;
        }

        public String getDestroyImage() {
            return destroyImage;
        }

        public void setDestroyImage(String destroyImage) {
            this.destroyImage = destroyImage;
        }

        public String getLoveName() {
            return loveName;
        }

        public void setLoveName(String loveName) {
            this.loveName = loveName;
        }

        public String getLoveImage() {
            return loveImage;
        }

        public void setLoveImage(String loveImage) {
            this.loveImage = loveImage;
        }

        public String getStrategyName() {
            return strategyName;
        }

        public void setStrategyName(String strategyName) {
            this.strategyName = strategyName;
        }

        public String getStrategyImage() {
            return strategyImage;
        }

        public void setStrategyImage(String strategyImage) {
            this.strategyImage = strategyImage;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getCultivationValue() {
            return cultivationValue;
        }

        public void setCultivationValue(int cultivationValue) {
            this.cultivationValue = cultivationValue;
        }

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Returns avator as stored, a String with no URL check.
         */
        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public int getMember_level() {
            return member_level;
        }

        public void setMember_level(int member_level) {
            this.member_level = member_level;
        }

        public int getLevel_talent() {
            return level_talent;
        }

        public void setLevel_talent(int level_talent) {
            this.level_talent = level_talent;
        }

        public int getEnegry_talent() {
            return enegry_talent;
        }

        public void setEnegry_talent(int enegry_talent) {
            this.enegry_talent = enegry_talent;
        }

        public int getTask_talent() {
            return task_talent;
        }

        public void setTask_talent(int task_talent) {
            this.task_talent = task_talent;
        }
    }
}
