/*
 * Read-only response wrapper around a payload of one dateAge string plus a list of symptom
 * records. Each record holds a symptom type name and id, a description, a record date and time, an
 * image count, a list of images, its own id and an imagesId string. Records and images are both
 * Parcelable, so a record with all its images can be passed to another screen and rebuilt there.
 * Record fields other than id and symptomTypeName have setters, so that screen can edit the record
 * in place. Images implement IEditImage, so shared image code can read their URL.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralratro.app.growthpie.service.IEditImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/uncomfortable/getDataList 获取不适账簿记录
 */
public class UncomfortableAccountBean {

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
         * A single symptom record. Its only constructor takes a Parcel, and id and symptomTypeName
         * can only be set by parsing or unparceling because they have no setters.
         */
        public static class ListBean implements Parcelable {

            private String symptomTypeName;
            private String describe;
            private String recordTime;
            private int imagesCount;
            /**
             * Declared as ArrayList so it matches what createTypedArrayList returns in the Parcel
             * constructor and what getImages and setImages expose.
             */
            private ArrayList<ImagesBean> images;
            private int id;
            private String recordDate;
            private String symptomTypeId;
            private String imagesId;

            /**
             * The nine reads mirror writeToParcel in the same order: symptomTypeName, describe,
             * recordTime, imagesCount, images, id, recordDate, symptomTypeId, imagesId. Both sides
             * must change together. For example, swapping the describe and recordTime reads would
             * silently exchange those two strings, because both are read with readString.
             */
            protected ListBean(Parcel in) {
                symptomTypeName = in.readString();
                describe = in.readString();
                recordTime = in.readString();
                imagesCount = in.readInt();
                // Rebuilds the list through ImagesBean.CREATOR. The matching writeTypedList writes
                // a length first, and a null list is written as a marker and comes back as null,
                // not as an empty list.
                images = in.createTypedArrayList(ImagesBean.CREATOR);
                id = in.readInt();
                recordDate = in.readString();
                symptomTypeId = in.readString();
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
                dest.writeString(symptomTypeName);
                dest.writeString(describe);
                dest.writeString(recordTime);
                // The count travels separately from the images list. setImagesCount and setImages
                // change them independently, and nothing here keeps them equal.
                dest.writeInt(imagesCount);
                dest.writeTypedList(images);
                dest.writeInt(id);
                dest.writeString(recordDate);
                dest.writeString(symptomTypeId);
                dest.writeString(imagesId);
            }

            public String getSymptomTypeName() {
                return symptomTypeName;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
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

            public int getId() {
                return id;
            }

            public String getRecordDate() {
                return recordDate;
            }

            public void setRecordDate(String recordDate) {
                this.recordDate = recordDate;
            }

            public String getSymptomTypeId() {
                return symptomTypeId;
            }

            public void setSymptomTypeId(String symptomTypeId) {
                this.symptomTypeId = symptomTypeId;
            }

            public String getImagesId() {
                return imagesId;
            }

            public void setImagesId(String imagesId) {
                this.imagesId = imagesId;
            }

            /**
             * One attached image, made of an image string and an id. Unlike ListBean it has a
             * public no-argument constructor, so callers can create new entries and fill them with
             * setImage and setId.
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

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * Satisfies IEditImage by returning the same string as getImage, so shared image
                 * code sees the stored value unchanged.
                 */
                @Override
                public String getImageUrl() {
                    return image;
                }
            }
        }
    }
}
