/*
 * Read-only response wrapper around a payload of one dateAge string plus a list of medication
 * records. Each record holds a medicine name, a dose range (int maxAmount, double minAmount), a
 * numeric doseType alongside its text form doseTypeStr, a description, a record date and time, an
 * image count, a list of images, an id and an imagesId. Records and images are both Parcelable, so
 * a record can be handed to another screen with its images, and most record fields have setters so
 * that screen can change the record in place. Images implement IEditImage, so shared image code
 * can read their URL.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralratro.app.growthpie.service.IEditImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/medicinal/getDataList 获取用药账簿记录
 */
public class UseMedicineAccountBean {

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

        private String dateAge;
        /**
         * Null if the response omits the list, so callers must check before iterating.
         */
        private List<ListBean> list;

        public String getDateAge() {
            return dateAge;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A single medication record. Its only constructor takes a Parcel, and id has no setter,
         * so it keeps the value it got from parsing or unparceling.
         */
        public static class ListBean implements Parcelable {

            /**
             * maxAmount is an int and minAmount is a double, and the Parcel code uses
             * writeInt/readInt and writeDouble/readDouble to match. Changing either field's type
             * means changing both of its Parcel calls too.
             */
            private int maxAmount;
            private double minAmount;
            private String doseTypeStr;
            private String describe;
            private String medicinalName;
            private String recordTime;
            private int imagesCount;
            private ArrayList<ImagesBean> images;
            private String recordDate;
            /**
             * doseType and doseTypeStr have separate setters, so nothing here keeps the number and
             * its text in step.
             */
            private int doseType;
            private int id;
            private String imagesId;

            /**
             * The twelve reads mirror writeToParcel: maxAmount, minAmount, doseTypeStr, describe,
             * medicinalName, recordTime, imagesCount, images, recordDate, doseType, id, imagesId.
             * Both sides must change together. For example, if the doseType and id reads were
             * swapped, a record written with doseType 2 and id 57 would come back with doseType 57
             * and id 2, and no error would be raised because both are ints.
             */
            protected ListBean(Parcel in) {
                maxAmount = in.readInt();
                minAmount = in.readDouble();
                doseTypeStr = in.readString();
                describe = in.readString();
                medicinalName = in.readString();
                recordTime = in.readString();
                imagesCount = in.readInt();
                // Rebuilds the list through ImagesBean.CREATOR. A null list written by
                // writeTypedList comes back as null, not as an empty list.
                images = in.createTypedArrayList(ImagesBean.CREATOR);
                recordDate = in.readString();
                doseType = in.readInt();
                id = in.readInt();
                imagesId = in.readString();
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
                dest.writeInt(maxAmount);
                dest.writeDouble(minAmount);
                dest.writeString(doseTypeStr);
                dest.writeString(describe);
                dest.writeString(medicinalName);
                dest.writeString(recordTime);
                // The count is written apart from the images list. setImagesCount and setImages
                // change them independently, and nothing here keeps them equal.
                dest.writeInt(imagesCount);
                dest.writeTypedList(images);
                dest.writeString(recordDate);
                dest.writeInt(doseType);
                dest.writeInt(id);
                dest.writeString(imagesId);
            }

            public int getMaxAmount() {
                return maxAmount;
            }

            public void setMaxAmount(int maxAmount) {
                this.maxAmount = maxAmount;
            }

            public double getMinAmount() {
                return minAmount;
            }

            public void setMinAmount(double minAmount) {
                this.minAmount = minAmount;
            }

            public String getDoseTypeStr() {
                return doseTypeStr;
            }

            public void setDoseTypeStr(String doseTypeStr) {
                this.doseTypeStr = doseTypeStr;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getMedicinalName() {
                return medicinalName;
            }

            public void setMedicinalName(String medicinalName) {
                this.medicinalName = medicinalName;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public void setRecordTime(String recordTime) {
                this.recordTime = recordTime;
            }

            public int getImagesCount() {
                return imagesCount;
            }

            public void setImagesCount(int imagesCount) {
                this.imagesCount = imagesCount;
            }

            public ArrayList<ImagesBean> getImages() {
                return images;
            }

            public void setImages(ArrayList<ImagesBean> images) {
                this.images = images;
            }

            public String getRecordDate() {
                return recordDate;
            }

            public void setRecordDate(String recordDate) {
                this.recordDate = recordDate;
            }

            public int getDoseType() {
                return doseType;
            }

            public void setDoseType(int doseType) {
                this.doseType = doseType;
            }

            public int getId() {
                return id;
            }

            public void setImagesId(String imagesId) {
                this.imagesId = imagesId;
            }

            /**
             * One attached image, made of an image string and an id. It has a public no-argument
             * constructor, but the id has no setter, so a newly built entry keeps id 0.
             */
            public static class ImagesBean implements IEditImage, Parcelable {

                private String image;
                private int id;

                public ImagesBean() {
                }

                /**
                 * Reads image then id, the same order in which writeToParcel writes them.
                 */
                protected ImagesBean(Parcel in) {
                    image = in.readString();
                    id = in.readInt();
                }

                public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
                    @Override
                    public ImagesBean createFromParcel(Parcel in) {
                        return new ImagesBean(in);
                    }

                    @Override
                    public ImagesBean[] newArray(int size) {
                        return new ImagesBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(image);
                    dest.writeInt(id);
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public int getId() {
                    return id;
                }

                /**
                 * Satisfies IEditImage by returning the same string as getImage.
                 */
                @Override
                public String getImageUrl() {
                    return image;
                }
            }
        }
    }
}
