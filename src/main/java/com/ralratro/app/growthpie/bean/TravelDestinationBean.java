/*
 * Read-only model of a response whose payload is a list of destinations, each with an image URL, a
 * host URL, a region id and a name. Entries implement Parcelable, so one destination can be handed
 * to another component through an Intent or a Bundle and rebuilt there.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/travel/index
 */
public class TravelDestinationBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Parcelable {

            private String image_url;
            private String host_url;
            private int regionId;
            private String name;

            /**
             * Reads in exactly the order writeToParcel writes: image_url, host_url, regionId,
             * name. If one side is reordered and the other is not, the strings land in the wrong
             * fields and nothing reports it.
             */
            protected ListBean(Parcel in) {
                image_url = in.readString();
                host_url = in.readString();
                regionId = in.readInt();
                name = in.readString();
            }

            /**
             * Parcelable requires this CREATOR so the framework can rebuild single ListBean
             * instances and arrays of them from a Parcel.
             */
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
                // Returns 0 because the bean holds only strings and an int, with no file
                // descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(image_url);
                dest.writeString(host_url);
                dest.writeInt(regionId);
                dest.writeString(name);
            }

            public String getImage_url() {
                return image_url;
            }

            public String getHost_url() {
                return host_url;
            }

            public int getRegionId() {
                return regionId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
