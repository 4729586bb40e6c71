/*
 * Represents a shopping cart response as a status code, a message and a list of cart lines. Each
 * line has a status, price text, count, goods id, image, name and exchange count. Each cart line
 * has a public no-arg constructor and setters, so lines can also be built or edited locally. Lines
 * are Parcelable, so one can be flattened into a Parcel and rebuilt from it. The Parcel
 * constructor and writeToParcel share one field order, which must be kept in step.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/shopCart/goodsList 购物车
 */
public class ShoppingCartBean {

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
         * Kept as a String, not a number, so any arithmetic on the price needs parsing first.
         */
        private String discountPrice;
        private int count;
        private int goodsId;
        private String imageUrl;
        private String goodsName;
        private int exchangeCount;

        /**
         * Lets a cart line be created empty and then filled through the setters.
         */
        public DataBean() {
        }

        /**
         * Reads int, string, int, int, string, string, int, the same order writeToParcel uses. If
         * count were moved after goodsId on one side only, the two ints would swap silently with
         * no error raised.
         */
        protected DataBean(Parcel in) {
            status = in.readInt();
            discountPrice = in.readString();
            count = in.readInt();
            goodsId = in.readInt();
            imageUrl = in.readString();
            goodsName = in.readString();
            exchangeCount = in.readInt();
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
            dest.writeString(discountPrice);
            dest.writeInt(count);
            dest.writeInt(goodsId);
            dest.writeString(imageUrl);
            dest.writeString(goodsName);
            dest.writeInt(exchangeCount);
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setExchangeCount(int exchangeCount) {
            this.exchangeCount = exchangeCount;
        }
    }
}
