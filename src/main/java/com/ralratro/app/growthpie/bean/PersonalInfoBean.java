/*
 * Models the personal info response: one data object with profile strings, an int sex, a location
 * split into province, city and county names, and several account fields.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/ucenter/index
 */
public class PersonalInfoBean {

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

    public static class DataBean {

        private String avator;
        private String username;
        private int sex;
        private String birthday;
        /**
         * Province, city and county are separate strings, and nothing here joins them into one
         * address.
         */
        private String provinceName;
        private String cityName;
        private String countyName;
        private String phone;
        /**
         * isIdentityCard, bindWeChat and memberLevel are ints rather than booleans, so callers
         * compare them with numbers; each reads 0 when never set.
         */
        private int isIdentityCard;
        private int bindWeChat;
        private String alipay_user_id;
        private int memberLevel;

        public String getAvator() {
            return avator;
        }

        public String getUsername() {
            return username;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getPhone() {
            return phone;
        }

        public int getIsIdentityCard() {
            return isIdentityCard;
        }

        public int getBindWeChat() {
            return bindWeChat;
        }

        public String getAlipay_user_id() {
            return alipay_user_id;
        }

        public int getMemberLevel() {
            return memberLevel;
        }
    }
}
