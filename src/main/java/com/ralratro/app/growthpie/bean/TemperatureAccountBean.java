/*
 * Models a temperature-log response whose data gives a student birthday string and a list of
 * temperature records. Each record holds a description, record time and date strings, a double
 * temperature, an image count and an ArrayList of images. All of these have setters so a record
 * can be edited locally; temperatureId has only a getter. Records and their images are both
 * Parcelable and nest: a record's writeToParcel writes its image list, and each ImageBean then
 * writes itself. So both classes must keep their read and write orders in step.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralratro.app.growthpie.service.IEditImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/temperature/indexMeasurement 获取体温账簿记录
 */
public class TemperatureAccountBean {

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

        private String studentBrithday;
        private List<ListBean> list;

        public String getStudentBrithday() {
            return studentBrithday;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Parcelable {

            private String describe;
            private String record_time;
            /**
             * A double, so a reading such as 37.5 keeps its fraction.
             */
            private double temperature;
            /**
             * A field of its own, not computed from image.size(); setImageCount and setImage
             * update the two separately.
             */
            private int imageCount;
            private ArrayList<ImageBean> image;
            private String record_date;
            private int temperatureId;

            /**
             * Reads string, string, double, int, typed list, string, int, the order writeToParcel
             * uses. If imageCount were read after the list, the list's leading element count would
             * be taken as imageCount and every later value would shift.
             */
            protected ListBean(Parcel in) {
                describe = in.readString();
                record_time = in.readString();
                temperature = in.readDouble();
                imageCount = in.readInt();
                // Rebuilds each image through ImageBean.CREATOR; a list written as null comes back
                // null, and an empty one comes back as an empty ArrayList.
                image = in.createTypedArrayList(ImageBean.CREATOR);
                record_date = in.readString();
                temperatureId = in.readInt();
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
                dest.writeString(describe);
                dest.writeString(record_time);
                dest.writeDouble(temperature);
                dest.writeInt(imageCount);
                // Writes the element count, or -1 for null, then each ImageBean through its own
                // writeToParcel, which the constructor above reverses.
                dest.writeTypedList(image);
                dest.writeString(record_date);
                dest.writeInt(temperatureId);
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getRecord_time() {
                return record_time;
            }

            public void setRecord_time(String record_time) {
                this.record_time = record_time;
            }

            public double getTemperature() {
                return temperature;
            }

            public void setTemperature(double temperature) {
                this.temperature = temperature;
            }

            public int getImageCount() {
                return imageCount;
            }

            public void setImageCount(int imageCount) {
                this.imageCount = imageCount;
            }

            /**
             * Returns the stored list itself, so changes made through it are seen by this record.
             */
            public ArrayList<ImageBean> getImage() {
                return image;
            }

            public void setImage(ArrayList<ImageBean> image) {
                this.image = image;
            }

            public String getRecord_date() {
                return record_date;
            }

            public void setRecord_date(String record_date) {
                this.record_date = record_date;
            }

            public int getTemperatureId() {
                return temperatureId;
            }

            /**
             * Pairs an image string with an int id; the no-arg constructor and setters let one be
             * built locally, for example before it has been parcelled.
             */
            public static class ImageBean implements IEditImage, Parcelable {

                private String image;
                private int id;

                public ImageBean() {
                }

                /**
                 * Reads image and then id, matching the order writeToParcel writes them.
                 */
                protected ImageBean(Parcel in) {
                    image = in.readString();
                    id = in.readInt();
                }

                public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
                    @Override
                    public ImageBean createFromParcel(Parcel in) {
                        return new ImageBean(in);
                    }

                    @Override
                    public ImageBean[] newArray(int size) {
                        return new ImageBean[size];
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
                 * Returns the same field as getImage, offering it under the IEditImage method
                 * name.
                 */
                @Override
                public String getImageUrl() {
                    return image;
                }
            }
        }
    }
}
