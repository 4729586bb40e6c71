/*
 * Models the contract list response. Its entries implement Android's Parcelable, so a single entry
 * can be written into a Parcel and rebuilt from it. The entry writes its eight fields in a fixed
 * order and reads them back in that same order.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/ucenter/contractList
 */
public class MyContractBean {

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

        private String imageUrl;
        private int contractId;
        private String contractNumber;
        private int contractType;
        private int studentContractType;
        private String studentName;
        private double totalPrice;
        private String payTime;

        /**
         * Reads the fields in exactly the order writeToParcel writes them: string, int, string,
         * int, int, string, double, string. Adding, removing or reordering a field on one side but
         * not the other shifts every later read and yields wrong values.
         */
        protected DataBean(Parcel in) {
            imageUrl = in.readString();
            contractId = in.readInt();
            contractNumber = in.readString();
            contractType = in.readInt();
            studentContractType = in.readInt();
            studentName = in.readString();
            totalPrice = in.readDouble();
            payTime = in.readString();
        }

        /**
         * Parcelable types must expose a static field named CREATOR, which the framework uses to
         * build single instances and typed arrays when unparceling.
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
         * Returns 0 because the entry holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
            dest.writeInt(contractId);
            dest.writeString(contractNumber);
            dest.writeInt(contractType);
            dest.writeInt(studentContractType);
            dest.writeString(studentName);
            dest.writeDouble(totalPrice);
            dest.writeString(payTime);
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getContractId() {
            return contractId;
        }

        public String getContractNumber() {
            return contractNumber;
        }

        public int getContractType() {
            return contractType;
        }

        public int getStudentContractType() {
            return studentContractType;
        }

        public String getStudentName() {
            return studentName;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getPayTime() {
            return payTime;
        }
    }
}
