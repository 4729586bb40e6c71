/*
 * Read-only holder for one family member's details: int role, roleRelation and occupation codes, a
 * double custody value, and birthday and expectedDate as unparsed strings.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/friends/familyMemberInfo
 */
public class InviteFamilyMemberDetailsBean {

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

    /**
     * custody is the only floating-point field. Both dates stay strings, so any formatting or
     * parsing is left to the caller.
     */
    public static class DataBean {

        private int role;
        private int roleRelation;
        private String birthday;
        private int occupation;
        private double custody;
        private String expectedDate;

        public int getRole() {
            return role;
        }

        public int getRoleRelation() {
            return roleRelation;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getOccupation() {
            return occupation;
        }

        public double getCustody() {
            return custody;
        }

        public String getExpectedDate() {
            return expectedDate;
        }
    }
}
