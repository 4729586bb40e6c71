/*
 * Holds one nested response: a top-level code, msg and data, where data groups static nested
 * holder classes for counts, a per-user record, message counts, travel and popup values, and a
 * list of user records. Every class is a mutable holder whose private fields are read and written
 * only through getter and setter pairs. A field that is never set keeps the Java default of 0, 0.0
 * or null. UserInfoBean is the only Parcelable class here and the only one without a no-argument
 * constructor. Its Parcel constructor and writeToParcel must walk the same fields in the same
 * order.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * No method here reads code or msg, so any check on them happens in the caller. data stays null
 * until setData runs.
 */
public class HomeBean {

    private int code;
    private String msg;
    private DataBean data;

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

    /**
     * Groups the payload sections. Each section is a separate object that stays null unless set,
     * so a chain such as getData().getUserIndexData().getEnergy() needs a null check at each step.
     */
    public static class DataBean {

        private UserIndexDataBean userIndexData;
        private MessageListBean messageList;
        /**
         * These are ints rather than booleans, so whatever integer is set is kept as is. The class
         * attaches no meaning to particular values.
         */
        private int isBind;
        private int isOpenWithdrawal;
        /**
         * Kept as a raw String; nothing in this class parses it.
         */
        private String propInfo;
        private int remindCount;
        private int taskCount;
        private TravelInfoBean travelInfo;
        private PopupTipsBean popupTips;
        /**
         * Declared as ArrayList rather than List, and its elements are the Parcelable
         * UserInfoBean. That is the shape Bundle.putParcelableArrayList and
         * Intent.putParcelableArrayListExtra accept without conversion.
         */
        private ArrayList<UserInfoBean> userInfo;
        private IndexActivity indexActivity;

        public IndexActivity getIndexActivity() {
            return indexActivity;
        }

        public void setIndexActivity(IndexActivity indexActivity) {
            this.indexActivity = indexActivity;
        }

        public int getRemindCount() {
            return remindCount;
        }

        public void setRemindCount(int remindCount) {
            this.remindCount = remindCount;
        }

        public int getIsBind() {
            return isBind;
        }

        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }

        public int getIsOpenWithdrawal() {
            return isOpenWithdrawal;
        }

        public void setIsOpenWithdrawal(int isOpenWithdrawal) {
            this.isOpenWithdrawal = isOpenWithdrawal;
        }

        public String getPropInfo() {
            return propInfo;
        }

        public void setPropInfo(String propInfo) {
            this.propInfo = propInfo;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public UserIndexDataBean getUserIndexData() {
            return userIndexData;
        }

        public void setUserIndexData(UserIndexDataBean userIndexData) {
            this.userIndexData = userIndexData;
        }

        public ArrayList<UserInfoBean> getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(ArrayList<UserInfoBean> userInfo) {
            this.userInfo = userInfo;
        }

        public MessageListBean getMessageList() {
            return messageList;
        }

        public void setMessageList(MessageListBean messageList) {
            this.messageList = messageList;
        }


        public TravelInfoBean getTravelInfo() {
            return travelInfo;
        }

        public void setTravelInfo(TravelInfoBean travelInfo) {
            this.travelInfo = travelInfo;
        }

        public PopupTipsBean getPopupTips() {
            return popupTips;
        }

        public void setPopupTips(PopupTipsBean popupTips) {
            this.popupTips = popupTips;
        }

        /**
         * Per-user figures: ids and username, level and experience, three talent ints, energy and
         * pet-food counts, int flags, an avator string and cash. Widths differ: experienceValue,
         * energy, receiveCountdown and UpgradeExperience are long, cash is double and the rest are
         * int. A value above 2147483647 therefore fits only in the long fields.
         */
        public static class UserIndexDataBean {

            private int userId;
            private String username;
            private int level;

            /**
             * A long, like energy below, so experience totals beyond the int range are stored
             * without wrap-around.
             */
            private long experienceValue;
            private int energyTalent;
            private int levelTalent;
            private int taskTalent;
            private long energy;

            private int petFood;
            private int isMemberUser;
            private int receivePetFood;
            /**
             * A long like TravelInfoBean.countDown. No unit is fixed by this code and nothing here
             * decrements it, so it keeps the value last set.
             */
            private long receiveCountdown;

            private int isAdvisoryPanel;
            private int everyFeed;
            private int lessCount;


            private String avator;
            private int isSign;
            /**
             * A double, so amounts carry binary floating-point rounding. Adding 0.1 and 0.2 read
             * back from here gives 0.30000000000000004, not 0.3.
             */
            private double cash;

            /**
             * The only field here whose name starts with a capital letter. It is still reached
             * through getUpgradeExperience and setUpgradeExperience, and anything that maps fields
             * by name sees it as UpgradeExperience, not upgradeExperience.
             */
            private long UpgradeExperience;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public long getExperienceValue() {
                return experienceValue;
            }

            public void setExperienceValue(long experienceValue) {
                this.experienceValue = experienceValue;
            }

            public long getUpgradeExperience() {
                return UpgradeExperience;
            }

            /**
             * The parameter differs in case from the field, so the bare assignment writes the
             * field without needing this.
             */
            public void setUpgradeExperience(long upgradeExperience) {
                UpgradeExperience = upgradeExperience;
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

            public int getLevelTalent() {
                return levelTalent;
            }

            public void setLevelTalent(int levelTalent) {
                this.levelTalent = levelTalent;
            }

            public int getTaskTalent() {
                return taskTalent;
            }

            public void setTaskTalent(int taskTalent) {
                this.taskTalent = taskTalent;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public int getIsSign() {
                return isSign;
            }

            public void setIsSign(int isSign) {
                this.isSign = isSign;
            }

            public int getPetFood() {
                return petFood;
            }

            public void setPetFood(int petFood) {
                this.petFood = petFood;
            }

            public int getReceivePetFood() {
                return receivePetFood;
            }

            public void setReceivePetFood(int receivePetFood) {
                this.receivePetFood = receivePetFood;
            }

            public long getReceiveCountdown() {
                return receiveCountdown;
            }

            public void setReceiveCountdown(long receiveCountdown) {
                this.receiveCountdown = receiveCountdown;
            }

            public int getEveryFeed() {
                return everyFeed;
            }

            public void setEveryFeed(int everyFeed) {
                this.everyFeed = everyFeed;
            }

            public int getLessCount() {
                return lessCount;
            }

            public void setLessCount(int lessCount) {
                this.lessCount = lessCount;
            }

            public double getCash() {
                return cash;
            }

            public void setCash(double cash) {
                this.cash = cash;
            }

            public int getIsMemberUser() {
                return isMemberUser;
            }

            public void setIsMemberUser(int isMemberUser) {
                this.isMemberUser = isMemberUser;
            }

            public int getIsAdvisoryPanel() {
                return isAdvisoryPanel;
            }

            public void setIsAdvisoryPanel(int isAdvisoryPanel) {
                this.isAdvisoryPanel = isAdvisoryPanel;
            }
        }

        /**
         * Two independent int counts with no stored total. A caller that wants the sum adds the
         * two getters itself; for example, 3 and 2 give 5.
         */
        public static class MessageListBean {

            private int systemCount;
            private int withdrawalCount;

            public int getSystemCount() {
                return systemCount;
            }

            public void setSystemCount(int systemCount) {
                this.systemCount = systemCount;
            }

            public int getWithdrawalCount() {
                return withdrawalCount;
            }

            public void setWithdrawalCount(int withdrawalCount) {
                this.withdrawalCount = withdrawalCount;
            }
        }


        /**
         * Holds two int ids, a hostUrl string, a long countDown and an int isReceive. No setter
         * validates anything, so hostUrl may be null or any text.
         */
        public static class TravelInfoBean {

            private int id;
            private int recordId;
            private String hostUrl;
            private long countDown;
            private int isReceive;

            public String getHostUrl() {
                return hostUrl;
            }

            public void setHostUrl(String hostUrl) {
                this.hostUrl = hostUrl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getRecordId() {
                return recordId;
            }

            public void setRecordId(int recordId) {
                this.recordId = recordId;
            }


            public long getCountDown() {
                return countDown;
            }

            public void setCountDown(long countDown) {
                this.countDown = countDown;
            }

            public int getIsReceive() {
                return isReceive;
            }

            public void setIsReceive(int isReceive) {
                this.isReceive = isReceive;
            }
        }

        /**
         * Carries cash, petFood and energy with the same types as the like-named fields in
         * UserIndexDataBean (double, int, long), so values copy between them without casts. The
         * two are separate objects, and setting one never changes the other.
         */
        public static class PopupTipsBean {

            private double cash;
            private int petFood;
            private long energy;

            public double getCash() {
                return cash;
            }

            public void setCash(double cash) {
                this.cash = cash;
            }

            public int getPetFood() {
                return petFood;
            }

            public void setPetFood(int petFood) {
                this.petFood = petFood;
            }

            public long getEnergy() {
                return energy;
            }

            public void setEnergy(long energy) {
                this.energy = energy;
            }
        }

        /**
         * The only Parcelable class in this file, so only it can be put into an Intent or Bundle
         * as a parcelable. Its sole constructor is the protected Parcel one. Instances therefore
         * come from CREATOR, or from a subclass or same-package code that passes a Parcel.
         */
        public static class UserInfoBean implements Parcelable {

            private int id;
            private int avatorId;
            private String avatorUrl;
            private String student_name;
            private String classess_name;
            private String classess_type;
            private String avator;
            private int school_type;
            private int sex;
            /**
             * A long, written with writeLong and read with readLong. Changing its type means
             * changing both calls together; otherwise every later field is read from the wrong
             * position.
             */
            private long birthday;
            private int onlyChild;
            private int gestationWeek;
            private int gestationDay;
            /**
             * height and weight are Strings, not numbers, so no arithmetic or unit is implied
             * here. null is allowed and survives the Parcel round trip, because writeString and
             * readString carry null.
             */
            private String height;
            private String weight;
            private String ageInfo;
            private String provinceName;
            private String cityName;
            private String countyName;
            private int studentSchoolId;
            private int isInvite;
            private int educationType;
            private String nation;

            /**
             * Reads the 23 fields in exactly the order writeToParcel writes them, with matching
             * calls: readInt for writeInt, readString for writeString and readLong for writeLong.
             * A Parcel has no field tags, so adding, removing or reordering a field in one method
             * but not the other shifts every following read. For example, moving nation earlier
             * would read a String where an int is expected.
             */
            protected UserInfoBean(Parcel in) {
                id = in.readInt();
                avatorId = in.readInt();
                avatorUrl = in.readString();
                student_name = in.readString();
                classess_name = in.readString();
                classess_type = in.readString();
                avator = in.readString();
                school_type = in.readInt();
                sex = in.readInt();
                // The only long in the sequence. It takes 8 bytes in the Parcel, so it must stay
                // readLong to keep the readInt calls that follow aligned.
                birthday = in.readLong();
                onlyChild = in.readInt();
                gestationWeek = in.readInt();
                gestationDay = in.readInt();
                height = in.readString();
                weight = in.readString();
                ageInfo = in.readString();
                provinceName = in.readString();
                cityName = in.readString();
                countyName = in.readString();
                studentSchoolId = in.readInt();
                isInvite = in.readInt();
                educationType = in.readInt();
                // The last read. A field added after nation must be read here and written after
                // dest.writeString(nation).
                nation = in.readString();
            }

            /**
             * Parcelable needs a public static final field named exactly CREATOR, because the
             * framework looks it up by that name when rebuilding the object. createFromParcel
             * simply delegates to the Parcel constructor.
             */
            public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
                @Override
                public UserInfoBean createFromParcel(Parcel in) {
                    return new UserInfoBean(in);
                }

                @Override
                public UserInfoBean[] newArray(int size) {
                    return new UserInfoBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getAvatorId() {
                return avatorId;
            }

            public void setAvatorId(int avatorId) {
                this.avatorId = avatorId;
            }

            public String getAvatorUrl() {
                return avatorUrl;
            }

            public void setAvatorUrl(String avatorUrl) {
                this.avatorUrl = avatorUrl;
            }

            public String getStudent_name() {
                return student_name;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }

            public String getClassess_name() {
                return classess_name;
            }

            public void setClassess_name(String classess_name) {
                this.classess_name = classess_name;
            }

            public String getClassess_type() {
                return classess_type;
            }

            public void setClassess_type(String classess_type) {
                this.classess_type = classess_type;
            }

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public int getSchool_type() {
                return school_type;
            }

            public void setSchool_type(int school_type) {
                this.school_type = school_type;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public long getBirthday() {
                return birthday;
            }

            public void setBirthday(long birthday) {
                this.birthday = birthday;
            }

            public int getOnlyChild() {
                return onlyChild;
            }

            public void setOnlyChild(int onlyChild) {
                this.onlyChild = onlyChild;
            }

            public int getGestationWeek() {
                return gestationWeek;
            }

            public void setGestationWeek(int gestationWeek) {
                this.gestationWeek = gestationWeek;
            }

            public int getGestationDay() {
                return gestationDay;
            }

            public void setGestationDay(int gestationDay) {
                this.gestationDay = gestationDay;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getAgeInfo() {
                return ageInfo;
            }

            public void setAgeInfo(String ageInfo) {
                this.ageInfo = ageInfo;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCountyName() {
                return countyName;
            }

            public void setCountyName(String countyName) {
                this.countyName = countyName;
            }

            public int getStudentSchoolId() {
                return studentSchoolId;
            }

            public void setStudentSchoolId(int studentSchoolId) {
                this.studentSchoolId = studentSchoolId;
            }

            public int getIsInvite() {
                return isInvite;
            }

            public void setIsInvite(int isInvite) {
                this.isInvite = isInvite;
            }

            public int getEducationType() {
                return educationType;
            }

            public void setEducationType(int educationType) {
                this.educationType = educationType;
            }


            /**
             * Returns 0 because none of the fields written below is a file descriptor, which is
             * the only special content this flag marks.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the same 23 fields in the order the Parcel constructor reads them. flags is
             * never consulted, so the output is identical with or without
             * PARCELABLE_WRITE_RETURN_VALUE.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(avatorId);
                dest.writeString(avatorUrl);
                dest.writeString(student_name);
                dest.writeString(classess_name);
                dest.writeString(classess_type);
                dest.writeString(avator);
                dest.writeInt(school_type);
                dest.writeInt(sex);
                dest.writeLong(birthday);
                dest.writeInt(onlyChild);
                dest.writeInt(gestationWeek);
                dest.writeInt(gestationDay);
                dest.writeString(height);
                dest.writeString(weight);
                dest.writeString(ageInfo);
                dest.writeString(provinceName);
                dest.writeString(cityName);
                dest.writeString(countyName);
                dest.writeInt(studentSchoolId);
                dest.writeInt(isInvite);
                dest.writeInt(educationType);
                dest.writeString(nation);
            }
        }
    }
}
