/*
 * Read-only model of a response whose data is a list of symptom categories, each a name plus a
 * numeric id. Categories are Parcelable, and their equality depends only on the id, so a category
 * can be passed between screens and still be matched in collections afterwards.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/uncomfortable/uncomfortableType 获取不适症状
 */
public class UncomfortableSymptomBean {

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

        private String categoryName;
        private int categoryId;

        /**
         * Reads categoryName then categoryId, mirroring writeToParcel. Reordering only one side
         * would break unparceling.
         */
        protected DataBean(Parcel in) {
            categoryName = in.readString();
            categoryId = in.readInt();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(categoryName);
            dest.writeInt(categoryId);
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        /**
         * Identity is categoryId alone. Two entries with id 3 but different names are equal, so
         * List.contains, indexOf and remove match on the category, not the name. The getClass
         * check means a subclass instance is never equal to a DataBean.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return categoryId == ((DataBean) o).categoryId;
        }

        @Override
        public int hashCode() {
            return categoryId;
        }
    }
}
