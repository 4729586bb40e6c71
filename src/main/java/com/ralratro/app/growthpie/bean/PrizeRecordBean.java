/*
 * Models a response envelope holding a status code, a message and a list of prize records, where
 * each record pairs display data with an optional delivery address of the
 * ReceiptGoodsAddressBean.DataBean type. Only address and isReceive have setters, so these two are
 * the only fields a caller can change after the object is built; the rest are read through
 * getters.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/luckDraw/userLuckDrawList
 */
public class PrizeRecordBean {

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
         * Reuses the delivery-address record type, so any change to that type's fields also
         * changes what a prize record can carry.
         */
        private ReceiptGoodsAddressBean.DataBean address;
        private int recordId;
        private int isReceive;
        private int type;
        private int harvestCount;
        private String image;
        private String goodsName;
        private String createTime;

        public ReceiptGoodsAddressBean.DataBean getAddress() {
            return address;
        }

        public void setAddress(ReceiptGoodsAddressBean.DataBean address) {
            this.address = address;
        }

        public int getRecordId() {
            return recordId;
        }

        public int getIsReceive() {
            return isReceive;
        }

        /**
         * Along with setAddress, this is the only mutator in the record, so a caller can update a
         * record in place; the int is stored as given, without a range check.
         */
        public void setIsReceive(int isReceive) {
            this.isReceive = isReceive;
        }

        public int getType() {
            return type;
        }

        public int getHarvestCount() {
            return harvestCount;
        }

        public String getImage() {
            return image;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
