/*
 * Shapes a response whose data groups two lists of SkillData, skill and fragment, with one
 * MemberInfo. Both lists use the same SkillData type, which has only an image and a name. So an
 * entry does not itself tell a skill from a fragment; only the list holding it does. MemberInfo
 * carries avator, username and an int cultivationValue.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/playerKill/userDetail 战斗技能信息
 */
public class SkillInfoBean {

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

        private List<SkillData> skill;
        private MemberInfo memberInfo;
        private List<SkillData> fragment;

        public List<SkillData> getSkill() {
            return skill;
        }

        public MemberInfo getMemberInfo() {
            return memberInfo;
        }

        public List<SkillData> getFragment() {
            return fragment;
        }
    }

    public static class SkillData {

        private String image;
        private String name;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }

    public static class MemberInfo {

        private String avator;
        private String username;
        private int cultivationValue;

        public String getAvator() {
            return avator;
        }

        public String getUsername() {
            return username;
        }

        public int getCultivationValue() {
            return cultivationValue;
        }
    }
}
