/*
 * Holds a week of meals as a status code, a message and a DataBean of six dish lists, paired as a
 * plain list and a "_j" list for each meal. Every list holds BreakfastBean, including lunch and
 * dinner. Only BreakfastBean is Parcelable, so single dishes can be packed into an Android Parcel
 * while the envelope and the DataBean cannot.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EveryWeekRecipesBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * All six lists share BreakfastBean as their element type; null and empty lists pass
         * through the setters unchanged.
         */
        private List<BreakfastBean> breakfast;
        private List<BreakfastBean> breakfast_j;
        private List<BreakfastBean> lunch;
        private List<BreakfastBean> lunch_j;
        private List<BreakfastBean> dinner;
        private List<BreakfastBean> dinner_j;

        public List<BreakfastBean> getBreakfast() {
            return breakfast;
        }

        public void setBreakfast(List<BreakfastBean> breakfast) {
            this.breakfast = breakfast;
        }

        public List<BreakfastBean> getBreakfast_j() {
            return breakfast_j;
        }

        public void setBreakfast_j(List<BreakfastBean> breakfast_j) {
            this.breakfast_j = breakfast_j;
        }

        public List<BreakfastBean> getLunch() {
            return lunch;
        }

        public void setLunch(List<BreakfastBean> lunch) {
            this.lunch = lunch;
        }

        public List<BreakfastBean> getLunch_j() {
            return lunch_j;
        }

        public void setLunch_j(List<BreakfastBean> lunch_j) {
            this.lunch_j = lunch_j;
        }

        public List<BreakfastBean> getDinner() {
            return dinner;
        }

        public void setDinner(List<BreakfastBean> dinner) {
            this.dinner = dinner;
        }

        public List<BreakfastBean> getDinner_j() {
            return dinner_j;
        }

        public void setDinner_j(List<BreakfastBean> dinner_j) {
            this.dinner_j = dinner_j;
        }

        /**
         * Dish entry that can cross an Android Parcel. writeToParcel and the Parcel constructor
         * must list the fields in the same order, or each read lands on the wrong field.
         */
        public static class BreakfastBean implements Parcelable {

            private int book_id;
            private String dishes_name;
            private String img_url;
            private List<FoodPortion> foodPortion;
            private String totalWeight;
            private List<String> totalEnergyText;

            public List<String> getTotalEnergyText() {
                return totalEnergyText;
            }

            public void setTotalEnergyText(List<String> totalEnergyText) {
                this.totalEnergyText = totalEnergyText;
            }

            public String getTotalWeight() {
                return totalWeight;
            }

            public void setTotalWeight(String totalWeight) {
                this.totalWeight = totalWeight;
            }

            public int getBook_id() {
                return book_id;
            }

            public void setBook_id(int book_id) {
                this.book_id = book_id;
            }

            public String getDishes_name() {
                return dishes_name;
            }

            public void setDishes_name(String dishes_name) {
                this.dishes_name = dishes_name;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public List<FoodPortion> getFoodPortion() {
                return foodPortion;
            }

            public void setFoodPortion(List<FoodPortion> foodPortion) {
                this.foodPortion = foodPortion;
            }


            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Fields are written in the order int, string, string, list, string, string list.
                // For example, book_id 5 is written first and read back first by readInt() in the
                // Parcel constructor.
                dest.writeInt(this.book_id);
                dest.writeString(this.dishes_name);
                dest.writeString(this.img_url);
                // writeList writes each FoodPortion as a generic value, and because FoodPortion is
                // Serializable each element goes through Java serialization. A null list is
                // written as length -1.
                dest.writeList(this.foodPortion);
                dest.writeString(this.totalWeight);
                dest.writeStringList(this.totalEnergyText);
            }

            /**
             * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
             * this one keeps new BreakfastBean() available.
             */
            public BreakfastBean() {
            }

            protected BreakfastBean(Parcel in) {
                this.book_id = in.readInt();
                this.dishes_name = in.readString();
                this.img_url = in.readString();
                // Passing FoodPortion's class loader lets the serialized elements resolve to that
                // class; the raw ArrayList is assigned to List<FoodPortion> without checking its
                // elements.
                this.foodPortion = in.readArrayList(FoodPortion.class.getClassLoader());
                this.totalWeight = in.readString();
                // createStringArrayList returns null when the list written by writeStringList was
                // null, so a null totalEnergyText survives the round trip.
                this.totalEnergyText = in.createStringArrayList();
            }

            /**
             * Android finds this static field by the name CREATOR when rebuilding instances.
             * createFromParcel defers to the protected constructor, and newArray returns an array
             * of null slots.
             */
            public static final Parcelable.Creator<BreakfastBean> CREATOR = new Parcelable.Creator<BreakfastBean>() {
                @Override
                public BreakfastBean createFromParcel(Parcel source) {
                    return new BreakfastBean(source);
                }

                @Override
                public BreakfastBean[] newArray(int size) {
                    return new BreakfastBean[size];
                }
            };
        }
    }
}
