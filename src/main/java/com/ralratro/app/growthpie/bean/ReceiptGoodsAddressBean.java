/*
 * Models the delivery-address response: a code, a message and a list of address records. Each
 * DataBean is Parcelable, so it can be passed between Android components inside an Intent or
 * Bundle. writeToParcel and the Parcel constructor must read and write the same fields in the same
 * order, because a Parcel carries no field names. The region text and the three region ids change
 * together through setRegion, while the other editable fields each have their own setter.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/shopCart/addressIndex 获取收货地址信息
 */
public class ReceiptGoodsAddressBean {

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
         * Kept as a raw int, with no range check on get or set.
         */
        private int isDefault;
        private String provinceCityAreaConcat;
        private String detailedAddress;
        private String consigneeName;
        private String phone;
        private String province;
        private String city;
        private String county;
        /**
         * Integer rather than int so it can be null; writeValue and readValue carry that null
         * through a parcel. For example, a record built with the no-arg constructor and no
         * setAddressId call arrives on the other side with addressId still null.
         */
        private Integer addressId;
        private int provinceId;
        private int cityId;
        private int countyId;

        /**
         * Lets callers build an empty record and fill it with setters; until then the int fields
         * are 0 and the String and Integer fields are null.
         */
        public DataBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on
         * only one side shifts every later read and corrupts the rebuilt record.
         */
        protected DataBean(Parcel in) {
            isDefault = in.readInt();
            provinceCityAreaConcat = in.readString();
            detailedAddress = in.readString();
            consigneeName = in.readString();
            phone = in.readString();
            province = in.readString();
            city = in.readString();
            county = in.readString();
            // The counterpart of writeValue: it returns an Integer, or null when null was written.
            addressId = (Integer) in.readValue(Integer.class.getClassLoader());
            provinceId = in.readInt();
            cityId = in.readInt();
            countyId = in.readInt();
        }

        /**
         * Android looks up this public static final field by the name CREATOR to rebuild a
         * DataBean from a Parcel, so it must keep that name and modifiers.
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
         * Returns 0 because the record writes no file descriptors into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here (isDefault, the eight strings, addressId, then the three region
         * ids) is the exact order the Parcel constructor reads back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(isDefault);
            dest.writeString(provinceCityAreaConcat);
            dest.writeString(detailedAddress);
            dest.writeString(consigneeName);
            dest.writeString(phone);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(county);
            // Uses writeValue rather than writeInt because addressId may be null, and unboxing a
            // null Integer into writeInt would throw NullPointerException.
            dest.writeValue(addressId);
            dest.writeInt(provinceId);
            dest.writeInt(cityId);
            dest.writeInt(countyId);
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getProvinceCityAreaConcat() {
            return provinceCityAreaConcat;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            this.detailedAddress = detailedAddress;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public Integer getAddressId() {
            return addressId;
        }

        public void setAddressId(Integer addressId) {
            this.addressId = addressId;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public int getCountyId() {
            return countyId;
        }

        /**
         * Sets the concatenated region text and its three ids in one call, so they are only
         * replaced together; none of these four fields has its own setter.
         */
        public void setRegion(String provinceCityAreaConcat, int provinceId, int cityId, int countyId) {
            this.provinceCityAreaConcat = provinceCityAreaConcat;
            this.provinceId = provinceId;
            this.cityId = cityId;
            this.countyId = countyId;
        }
    }
}
