/*
 * Read-only holder for the login and account responses. Its data bundles a FamilyGroupBean, a
 * Jiguang pair, a UserinfoBean, an int bindStatus and an access token with its token type. The
 * nested beans are separate objects, so any one of them can be null while the others are present,
 * and each needs its own check before use.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/auth/login；api/auth/parentRegister；api/auth/checkAccount；api/auth/submitAccount
 */
public class LoginBean {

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

        private FamilyGroupBean familyGroup;
        private Jiguang jiguang;
        private UserinfoBean userinfo;
        private int bindStatus;
        /**
         * access_token and token_type are stored apart; combining them, for example into a request
         * header, is left to callers.
         */
        private String access_token;
        private String token_type;

        public FamilyGroupBean getFamilyGroup() {
            return familyGroup;
        }

        public Jiguang getJiguang() {
            return jiguang;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        /**
         * groupName has the only setter in this response, so the name can be changed on the held
         * object while groupsId stays fixed.
         */
        public static class FamilyGroupBean {

            private String groupName;
            private String groupsId;

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getGroupsId() {
                return groupsId;
            }
        }

        /**
         * codeLoginNewUser is held as an int rather than a boolean, so callers test it against
         * numeric values.
         */
        public static class UserinfoBean {

            private int codeLoginNewUser;
            private String parentphone;
            private String parentname;

            public int getCodeLoginNewUser() {
                return codeLoginNewUser;
            }

            public String getParentphone() {
                return parentphone;
            }

            public String getParentname() {
                return parentname;
            }
        }
    }
}
