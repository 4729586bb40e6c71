/*
 * Read-only holder for a family group response: the data object carries a single inviteUrl
 * alongside a list of ListBean member entries.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/friends/familyGroupList
 */
public class InviteFamilyMemberBean {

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

        private String inviteUrl;
        private List<ListBean> list;

        public String getInviteUrl() {
            return inviteUrl;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One member entry. memberId is a String here, while MaybeKnowPeopleBean holds memberId as
         * an int, so comparing across the two needs a conversion. The int role fields and the
         * relationName text arrive separately, and nothing here keeps them consistent.
         */
        public static class ListBean {

            private String memberId;
            private int isManage;
            private String avator;
            private String visitTime;
            private int roleRelation;
            private String relationName;
            private int role;

            public String getMemberId() {
                return memberId;
            }

            public int getIsManage() {
                return isManage;
            }

            public String getAvator() {
                return avator;
            }

            public String getVisitTime() {
                return visitTime;
            }

            public int getRoleRelation() {
                return roleRelation;
            }

            public String getRelationName() {
                return relationName;
            }

            public int getRole() {
                return role;
            }
        }
    }
}
