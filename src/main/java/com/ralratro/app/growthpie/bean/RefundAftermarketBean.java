/*
 * Models the after-sales refund list: a code, a message and a list of refund records, each with a
 * status, two prices kept as strings, a reason type, an order number, a refund time and a nested
 * goods list. Both DataBean and GoodsInfoBean are Parcelable. DataBean writes its goods list with
 * writeTypedList and reads it back with createTypedArrayList through GoodsInfoBean.CREATOR, so the
 * nested parcel format depends on GoodsInfoBean's own read and write order. Neither nested class
 * declares a public constructor.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/ucenter/orderService
 */
public class RefundAftermarketBean {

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

        private int status;
        /**
         * price and realRefundPrice are strings, so they keep the server's formatting and must be
         * parsed before any arithmetic.
         */
        private String price;
        private int reasonType;
        private String orderSn;
        private String refundTime;
        private List<GoodsInfoBean> goodsInfo;
        private String realRefundPrice;

        /**
         * Reads status, price, reasonType, orderSn, refundTime, goodsInfo and realRefundPrice in
         * the same order writeToParcel writes them; any change must be made on both sides.
         */
        protected DataBean(Parcel in) {
            status = in.readInt();
            price = in.readString();
            reasonType = in.readInt();
            orderSn = in.readString();
            refundTime = in.readString();
            // Builds an ArrayList of GoodsInfoBean through its CREATOR; a list written as null by
            // writeTypedList reads back as null rather than as empty.
            goodsInfo = in.createTypedArrayList(GoodsInfoBean.CREATOR);
            realRefundPrice = in.readString();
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
            dest.writeInt(status);
            dest.writeString(price);
            dest.writeInt(reasonType);
            dest.writeString(orderSn);
            dest.writeString(refundTime);
            // Writes the list size, then each element through GoodsInfoBean's own writeToParcel.
            dest.writeTypedList(goodsInfo);
            dest.writeString(realRefundPrice);
        }

        public int getStatus() {
            return status;
        }

        public String getPrice() {
            return price;
        }

        public int getReasonType() {
            return reasonType;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public List<GoodsInfoBean> getGoodsInfo() {
            return goodsInfo;
        }

        public String getRealRefundPrice() {
            return realRefundPrice;
        }

        /**
         * A Parcelable of its own so that DataBean can embed a typed list of it in the same
         * parcel.
         */
        public static class GoodsInfoBean implements Parcelable {

            private int goodsCount;
            private String image;
            private String goodsName;

            /**
             * Reads goodsCount, image and goodsName in the order writeToParcel writes them.
             */
            protected GoodsInfoBean(Parcel in) {
                goodsCount = in.readInt();
                image = in.readString();
                goodsName = in.readString();
            }

            /**
             * Used both by Android and by DataBean's createTypedArrayList call to rebuild each
             * goods entry.
             */
            public static final Creator<GoodsInfoBean> CREATOR = new Creator<GoodsInfoBean>() {
                @Override
                public GoodsInfoBean createFromParcel(Parcel in) {
                    return new GoodsInfoBean(in);
                }

                @Override
                public GoodsInfoBean[] newArray(int size) {
                    return new GoodsInfoBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(goodsCount);
                dest.writeString(image);
                dest.writeString(goodsName);
            }

            public int getGoodsCount() {
                return goodsCount;
            }

            public String getImage() {
                return image;
            }

            public String getGoodsName() {
                return goodsName;
            }
        }
    }
}
