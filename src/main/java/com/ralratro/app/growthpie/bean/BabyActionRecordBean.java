/*
 * Wraps a response whose data holds two independent lists: baby actions, each an id and text, and
 * answers, each an id and name. The lists are not linked inside this class, so any pairing of an
 * action with an answer is up to the caller.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/task/babyActionIndex 收下宝贝行动记录集合
 */
public class BabyActionRecordBean {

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

        private List<BabyActionBean> babyAction;
        private List<AnswerBean> answer;

        public List<BabyActionBean> getBabyAction() {
            return babyAction;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public static class BabyActionBean {

            private int actionId;
            private String babyAction;

            public int getActionId() {
                return actionId;
            }

            public String getBabyAction() {
                return babyAction;
            }
        }

        public static class AnswerBean {

            /**
             * Boxed Integer, so a missing id reads as null; unboxing it into an int, such as the
             * answer_id constructor argument of BabyActionRecordSubmitBean, throws
             * NullPointerException.
             */
            private Integer answerId;
            private String answerName;

            public Integer getAnswerId() {
                return answerId;
            }

            public String getAnswerName() {
                return answerName;
            }
        }
    }
}
