/*
 * Groups a type string, a list of image URL strings and a list of dish entries. Getters return the
 * stored lists themselves, and setters keep whatever reference is passed, including null.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

public class EveryWeekRecipesContentBean {
    /**
     * type is free text; no set of allowed values is checked here.
     */
    private String type;
    private List<String> imgUrlList;
    private List<EveryWeekRecipesContent>  contentList;


    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<EveryWeekRecipesContent> getContentList() {
        return contentList;
    }

    public void setContentList(List<EveryWeekRecipesContent> contentList) {
        this.contentList = contentList;
    }

    /**
     * Dish entry with the same six fields as BreakfastBean in EveryWeekRecipesBean, but it is not
     * Parcelable. These classes provide no conversion between the two, so values must be copied
     * field by field.
     */
    public static class EveryWeekRecipesContent{
        private int book_id;
        private String dishes_name;
        private String img_url;
        /**
         * foodPortion and totalEnergyText are returned without copying, so edits made through a
         * getter change this entry.
         */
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
    }
}
