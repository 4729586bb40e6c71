/*
 * Models the school-activity list: a code, a message and a list of activities. Each activity has
 * images, a name, comment and join counts, a start time, an address, a sponsor, content, an id and
 * a list of AvatorListBean image entries. DataBean and AvatorListBean are Parcelable, so an
 * activity can be passed between Android components. DataBean embeds the avatar list with
 * writeTypedList and reads it back with createTypedArrayList through AvatorListBean.CREATOR.
 * commentCount is the only field with a setter, so it alone can change after a record is built.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/ucenter/schoolActivity
 */
public class SchoolActiveBean {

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

    public static class DataBean implements Parcelable {

        /**
         * A single string, not a list; any structure inside it is left to the caller.
         */
        private String images;
        private String activityName;
        private int commentCount;
        private String startTime;
        private String address;
        private int joinCount;
        private List<AvatorListBean> avatorList;
        private String sponsorName;
        private String content;
        private int activityId;

        /**
         * Reads all ten fields in the same order writeToParcel writes them; a mismatch shifts
         * every later read and corrupts the record.
         */
        protected DataBean(Parcel in) {
            images = in.readString();
            activityName = in.readString();
            commentCount = in.readInt();
            startTime = in.readString();
            address = in.readString();
            joinCount = in.readInt();
            // Rebuilds the avatar list through AvatorListBean.CREATOR; a list written as null
            // reads back as null.
            avatorList = in.createTypedArrayList(AvatorListBean.CREATOR);
            sponsorName = in.readString();
            content = in.readString();
            activityId = in.readInt();
        }

        /**
         * Android looks up this field by name to rebuild an activity from a Parcel.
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

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(images);
            dest.writeString(activityName);
            dest.writeInt(commentCount);
            dest.writeString(startTime);
            dest.writeString(address);
            dest.writeInt(joinCount);
            // Writes the list size, then each avatar through its own writeToParcel, matching the
            // createTypedArrayList read.
            dest.writeTypedList(avatorList);
            dest.writeString(sponsorName);
            dest.writeString(content);
            dest.writeInt(activityId);
        }

        public String getImages() {
            return images;
        }

        public String getActivityName() {
            return activityName;
        }

        public int getCommentCount() {
            return commentCount;
        }

        /**
         * Lets the count be updated in place, so a record with a comment count of 4 can be set to
         * 5 without rebuilding the record.
         */
        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getAddress() {
            return address;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public List<AvatorListBean> getAvatorList() {
            return avatorList;
        }

        public String getSponsorName() {
            return sponsorName;
        }

        public String getContent() {
            return content;
        }

        public int getActivityId() {
            return activityId;
        }

        /**
         * Wraps a single image string and parcels only that string.
         */
        public static class AvatorListBean implements Parcelable {

            private String image;

            protected AvatorListBean(Parcel in) {
                image = in.readString();
            }

            /**
             * Also used by DataBean's createTypedArrayList call to rebuild each avatar entry.
             */
            public static final Creator<AvatorListBean> CREATOR = new Creator<AvatorListBean>() {
                @Override
                public AvatorListBean createFromParcel(Parcel in) {
                    return new AvatorListBean(in);
                }

                @Override
                public AvatorListBean[] newArray(int size) {
                    return new AvatorListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(image);
            }

            public String getImage() {
                return image;
            }
        }
    }
}
