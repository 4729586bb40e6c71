/*
 * Read-only holder for a video list response whose DataBean items can be passed between Android
 * components as Parcels. writeToParcel and the Parcel constructor must handle all eleven fields in
 * the same order and with the same types, because a Parcel stores values by position, not by name.
 * watchCount is the only field with a setter, so the count on an item already held can be changed
 * in place.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/video/videoList 家校互动
 */
public class InteractionBean {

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

        private String title;
        private int watchCount;
        private String duration;
        private int isPay;
        private String image;
        private double price;
        private String url;
        private int categoryId;
        private int id;
        private String describe;
        private int userBuy;

        /**
         * Rebuilds an item by reading fields in exactly the order writeToParcel wrote them. For
         * example, price is the sixth value and is read with readDouble; if it traded places with
         * an int field, every later read would be misaligned.
         */
        protected DataBean(Parcel in) {
            title = in.readString();
            watchCount = in.readInt();
            duration = in.readString();
            isPay = in.readInt();
            image = in.readString();
            price = in.readDouble();
            url = in.readString();
            categoryId = in.readInt();
            id = in.readInt();
            describe = in.readString();
            userBuy = in.readInt();
        }

        /**
         * Required by the Parcelable contract; Android uses it to rebuild single items and typed
         * arrays when unparcelling.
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
         * Returns 0 because none of the fields holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the fixed order the constructor reads them. A new field must go at
         * the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeInt(watchCount);
            dest.writeString(duration);
            dest.writeInt(isPay);
            dest.writeString(image);
            dest.writeDouble(price);
            dest.writeString(url);
            dest.writeInt(categoryId);
            dest.writeInt(id);
            dest.writeString(describe);
            dest.writeInt(userBuy);
        }

        public String getTitle() {
            return title;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(int watchCount) {
            this.watchCount = watchCount;
        }

        public String getDuration() {
            return duration;
        }

        public int getIsPay() {
            return isPay;
        }

        public String getImage() {
            return image;
        }

        public double getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public int getId() {
            return id;
        }

        public String getDescribe() {
            return describe;
        }

        public int getUserBuy() {
            return userBuy;
        }
    }
}
