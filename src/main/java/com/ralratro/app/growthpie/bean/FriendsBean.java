/*
 * Holds a friends result as a code, a message and a Data object made of an invite count and a list
 * of DataBean entries. DataBean is the only Parcelable part, and its constructor and writeToParcel
 * move twelve fields in one fixed order. Getters return stored references without copying, and
 * unset references stay null.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FriendsBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private int code;
    private String msg;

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

    /**
     * Data is a non-static inner class, so each instance is tied to an enclosing FriendsBean, and
     * code outside must create it as outer.new Data().
     */
    public class Data {
        /**
         * inviteCount is stored apart from the list; nothing keeps it equal to list.size().
         */
        private int inviteCount;
        private List<DataBean> list;

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public List<DataBean> getList() {
            return list;
        }

        public void setList(List<DataBean> list) {
            this.list = list;
        }
    }

    /**
     * The only constructor reads a Parcel and is protected, and there is no no-argument
     * constructor. Code in other packages that does not subclass this type gets new instances
     * through CREATOR.
     */
    public static class DataBean implements Parcelable {

        private int memberId;
        private String username;
        private String avator;
        private int level;
        /**
         * energy and the two experience bounds are longs, so they must be written with writeLong
         * and read with readLong; pairing any of them with an int call would shift every later
         * field.
         */
        private long energy;
        private int energyTalent;
        private int taskTalent;
        private int levelTalent;
        /**
         * No check keeps experienceMin at or below experienceMax.
         */
        private long experienceMin;
        private long experienceMax;
        private int isCan;
        private String propInfo;

        protected DataBean(Parcel in) {
            // Reads follow the write order exactly: int memberId, two strings, int level, long
            // energy, three ints, two longs, int isCan, then string propInfo.
            memberId = in.readInt();
            username = in.readString();
            avator = in.readString();
            level = in.readInt();
            energy = in.readLong();
            energyTalent = in.readInt();
            taskTalent = in.readInt();
            levelTalent = in.readInt();
            experienceMin = in.readLong();
            experienceMax = in.readLong();
            isCan = in.readInt();
            propInfo = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 means no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(memberId);
            dest.writeString(username);
            dest.writeString(avator);
            dest.writeInt(level);
            dest.writeLong(energy);
            dest.writeInt(energyTalent);
            dest.writeInt(taskTalent);
            dest.writeInt(levelTalent);
            dest.writeLong(experienceMin);
            dest.writeLong(experienceMax);
            dest.writeInt(isCan);
            dest.writeString(propInfo);
        }

        /**
         * Android looks up this static field by name to rebuild DataBean objects when a Parcel
         * holding them is read; newArray returns an array of null slots.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public long getEnergy() {
            return energy;
        }

        public void setEnergy(long energy) {
            this.energy = energy;
        }

        public int getEnergyTalent() {
            return energyTalent;
        }

        public void setEnergyTalent(int energyTalent) {
            this.energyTalent = energyTalent;
        }

        public int getTaskTalent() {
            return taskTalent;
        }

        public void setTaskTalent(int taskTalent) {
            this.taskTalent = taskTalent;
        }

        public int getLevelTalent() {
            return levelTalent;
        }

        public void setLevelTalent(int levelTalent) {
            this.levelTalent = levelTalent;
        }

        public long getExperienceMin() {
            return experienceMin;
        }

        public void setExperienceMin(long experienceMin) {
            this.experienceMin = experienceMin;
        }

        public long getExperienceMax() {
            return experienceMax;
        }

        public void setExperienceMax(long experienceMax) {
            this.experienceMax = experienceMax;
        }

        public int getIsCan() {
            return isCan;
        }

        public void setIsCan(int isCan) {
            this.isCan = isCan;
        }

        public String getPropInfo() {
            return propInfo;
        }

        public void setPropInfo(String propInfo) {
            this.propInfo = propInfo;
        }
    }
}
