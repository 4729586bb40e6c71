/*
 * Models a mall order response: a status code, a message and a list of orders, where each order
 * carries its item lines and a delivery address. Each order can be flattened into an Android
 * Parcel and rebuilt from it. DataBean and its nested ListBean each pair a Parcel constructor with
 * writeToParcel. In each pair the read order must match the write order, because a Parcel stores
 * values by position only. Order status, address and an item's evaluation flag have setters, so a
 * held order can be changed in place after it is received.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/ucenter/mallOrder
 */
public class ShopOrderBean {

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

        private String orderSn;
        private List<ListBean> list;
        private int orderStatus;
        private ReceiptGoodsAddressBean.DataBean address;
        private String totalPrice;
        private int goodsTotalCount;
        private int isRefund;

        /**
         * Reads the fields in exactly the order writeToParcel wrote them: string, typed list, int,
         * parcelable, string, int, int. If goodsTotalCount were read before totalPrice, the
         * string's bytes would be taken as an int and every later value would shift.
         */
        protected DataBean(Parcel in) {
            orderSn = in.readString();
            // createTypedArrayList returns null when the writer stored a null list, so list can
            // still be null after unparcelling.
            list = in.createTypedArrayList(ListBean.CREATOR);
            orderStatus = in.readInt();
            // The address type's class loader lets the Parcel create the class whose name
            // writeParcelable stored; a null address comes back as null.
            address = in.readParcelable(ReceiptGoodsAddressBean.DataBean.class.getClassLoader());
            totalPrice = in.readString();
            goodsTotalCount = in.readInt();
            isRefund = in.readInt();
        }

        /**
         * The Parcelable contract needs this public static field named CREATOR; createFromParcel
         * hands off to the Parcel constructor, and newArray only allocates an empty array of the
         * given size.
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
         * Zero means the flattened data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderSn);
            // writeTypedList writes the element count, or -1 for a null list, then each ListBean
            // through its own writeToParcel.
            dest.writeTypedList(list);
            dest.writeInt(orderStatus);
            // flags is passed on so the nested address is written with the same write flags as
            // this order.
            dest.writeParcelable(address, flags);
            dest.writeString(totalPrice);
            dest.writeInt(goodsTotalCount);
            dest.writeInt(isRefund);
        }

        public String getOrderSn() {
            return orderSn;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public ReceiptGoodsAddressBean.DataBean getAddress() {
            return address;
        }

        public void setAddress(ReceiptGoodsAddressBean.DataBean address) {
            this.address = address;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public int getGoodsTotalCount() {
            return goodsTotalCount;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public static class ListBean implements Parcelable {

            private int goodsId;
            private int isEvaluation;
            private double price;
            private String image;
            private String goodsName;

            /**
             * Mirrors ListBean.writeToParcel: int, int, double, string, string; a double read
             * where an int was written would consume the wrong number of bytes.
             */
            protected ListBean(Parcel in) {
                goodsId = in.readInt();
                isEvaluation = in.readInt();
                price = in.readDouble();
                image = in.readString();
                goodsName = in.readString();
            }

            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(goodsId);
                dest.writeInt(isEvaluation);
                dest.writeDouble(price);
                dest.writeString(image);
                dest.writeString(goodsName);
            }

            public int getGoodsId() {
                return goodsId;
            }

            public int getIsEvaluation() {
                return isEvaluation;
            }

            public void setIsEvaluation(int isEvaluation) {
                this.isEvaluation = isEvaluation;
            }

            public double getPrice() {
                return price;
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
