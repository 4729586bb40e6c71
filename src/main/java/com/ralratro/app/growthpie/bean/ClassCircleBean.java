/*
 * Maps the class circle feed: a list of posts, each with author, text, images, time, id, like
 * state and counts, and a comment list with nested teacher replies. Like and comment fields have
 * setters, so a shown post can be updated in place after an action, while author, content and id
 * stay as received.
 */
package com.ralratro.app.growthpie.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/circle/index 同学圈
 */
public class ClassCircleBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Like flag as an int; set it together with clickCount and clickStr, because the class
         * derives none of the three from the others, so changing the count does not refresh the
         * text.
         */
        private int isTopicClick;
        private int clickCount;
        private String clickStr;
        /**
         * Stored separately from commentReply, so adding a reply to the list does not change the
         * count; for example, after appending one reply to a list of 3 a caller must also set the
         * count from 3 to 4.
         */
        private int commentCount;
        /**
         * Declared as ArrayList while topicImage is a List; the getter returns the stored list, so
         * appending to it changes this post directly.
         */
        private ArrayList<CommentReplyBean> commentReply;
        private String topicAvatar;
        private String topicUserName;
        private String topicName;
        private String topicTypeStr;
        /**
         * Each image entry holds one string, and the list keeps the order received.
         */
        private List<TopicImageBean> topicImage;
        private String topicTime;
        private int topicId;

        public int getIsTopicClick() {
            return isTopicClick;
        }

        public void setIsTopicClick(int isTopicClick) {
            this.isTopicClick = isTopicClick;
        }

        public int getClickCount() {
            return clickCount;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public String getClickStr() {
            return clickStr;
        }

        public void setClickStr(String clickStr) {
            this.clickStr = clickStr;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public ArrayList<CommentReplyBean> getCommentReply() {
            return commentReply;
        }

        public void setCommentReply(ArrayList<CommentReplyBean> commentReply) {
            this.commentReply = commentReply;
        }

        public String getTopicAvatar() {
            return topicAvatar;
        }

        public String getTopicUserName() {
            return topicUserName;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicTypeStr() {
            return topicTypeStr;
        }

        public List<TopicImageBean> getTopicImage() {
            return topicImage;
        }

        public String getTopicTime() {
            return topicTime;
        }

        public int getTopicId() {
            return topicId;
        }

        public static class TopicImageBean {

            private String image;

            public String getImage() {
                return image;
            }
        }

        /**
         * One comment; content and parent_name can be replaced but id cannot, and tearchReplay
         * holds the replies to it.
         */
        public static class CommentReplyBean {

            private String content;
            private String parent_name;
            private int id;
            private List<TearchReplayBean> tearchReplay;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getParent_name() {
                return parent_name;
            }

            public void setParent_name(String parent_name) {
                this.parent_name = parent_name;
            }

            public int getId() {
                return id;
            }

            public List<TearchReplayBean> getTearchReplay() {
                return tearchReplay;
            }

            /**
             * Read-only reply fields: a callback id, a name and the reply text.
             */
            public static class TearchReplayBean {

                private int callback_id;
                private String callback_name;
                private String callback_content;

                public int getCallback_id() {
                    return callback_id;
                }

                public String getCallback_name() {
                    return callback_name;
                }

                public String getCallback_content() {
                    return callback_content;
                }
            }
        }
    }
}
