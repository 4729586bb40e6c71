/*
 * Holds the physical-growth record response: a birthday string and a list of ListBean records with
 * height, weight, head circumference, BMI, dates and images. ListBean and its nested ImageBean
 * implement Parcelable, so a record with its images can be written to a Parcel and rebuilt on the
 * other side. ImageBean also implements IEditImage, returning its image string as the image URL.
 * Parcel order matters: each Parcel constructor must read fields in exactly the order its
 * writeToParcel writes them.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralratro.app.growthpie.service.IEditImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回：api/development/indexMeasurement 获取体格发育账簿记录
 */
public class GrowthDevelopmentCountBean {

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

        /**
         * The birthday is kept as a String, so callers parse it if they need ages or intervals.
         */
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
            private String height;
            private String weight;
            private String head_circumference;
            private String bmi;
            /**
             * imageCount is stored on its own and is not derived from image.size(). The two can
             * differ, and both travel through the Parcel unchanged.
             */
            private int imageCount;
            private List<ImageBean> image;
            private String record_date;
            private int developmentId;
            private String record_time;

            /**
             * Reads fields in the order writeToParcel writes them: describe, height, weight,
             * head_circumference and bmi as strings, then imageCount, the image list, record_date,
             * developmentId and record_time. Swapping two reads of different kinds, such as an int
             * and a string, misreads that field and every one after it.
             */
            protected ListBean(Parcel in) {
                describe = in.readString();
                height = in.readString();
                weight = in.readString();
                head_circumference = in.readString();
                bmi = in.readString();
                imageCount = in.readInt();
                // Rebuilds the image list through ImageBean.CREATOR. A list written as null by
                // writeTypedList comes back null, and an empty list comes back empty.
                image = in.createTypedArrayList(ImageBean.CREATOR);
                record_date = in.readString();
                developmentId = in.readInt();
                record_time = in.readString();
            }

            /**
             * Android looks up this static CREATOR field when unparceling a ListBean, so it must
             * stay public static final and keep the name CREATOR.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Returns an array of the requested size with every slot null; the framework
                    // fills in the elements.
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                // Returning 0 declares that the parcel carries no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(describe);
                dest.writeString(height);
                dest.writeString(weight);
                dest.writeString(head_circumference);
                dest.writeString(bmi);
                dest.writeInt(imageCount);
                // writeTypedList writes the list size and then each ImageBean through its own
                // writeToParcel, so ImageBean's order rules apply inside this step.
                dest.writeTypedList(image);
                dest.writeString(record_date);
                // developmentId has no setter, so within this class only the Parcel constructor
                // assigns it. A parceled copy keeps the id from the source record.
                dest.writeInt(developmentId);
                dest.writeString(record_time);
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getHead_circumference() {
                return head_circumference;
            }

            public void setHead_circumference(String head_circumference) {
                this.head_circumference = head_circumference;
            }

            public String getBmi() {
                return bmi;
            }

            public void setBmi(String bmi) {
                this.bmi = bmi;
            }

            public int getImageCount() {
                return imageCount;
            }

            public void setImageCount(int imageCount) {
                this.imageCount = imageCount;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public void setImage(List<ImageBean> image) {
                this.image = image;
            }

            public String getRecord_date() {
                return record_date;
            }

            public void setRecord_date(String record_date) {
                this.record_date = record_date;
            }

            public int getDevelopmentId() {
                return developmentId;
            }

            public String getRecord_time() {
                return record_time;
            }

            public void setRecord_time(String record_time) {
                this.record_time = record_time;
            }

            /**
             * Image entry that is both Parcelable and an IEditImage. The public no-argument
             * constructor lets callers create entries without a Parcel and then fill them with
             * setId and setImage.
             */
            public static class ImageBean implements IEditImage, Parcelable {

                private int id;
                private String image;

                public ImageBean() {
                }

                /**
                 * Reads id then image, matching writeToParcel's int-then-string order. For
                 * example, an entry with id 5 is written as the int 5 followed by its image string
                 * and read back in that same order.
                 */
                protected ImageBean(Parcel in) {
                    id = in.readInt();
                    image = in.readString();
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
                    dest.writeInt(id);
                    dest.writeString(image);
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                /**
                 * Returns the same field as getImage, so IEditImage users and direct callers see
                 * the same string.
                 */
                @Override
                public String getImageUrl() {
                    return image;
                }
            }
        }
    }
}
