/*
 * Read-only holder for a daily check result. It carries identity fields, a temperature with its
 * status, height and weight, six int symptom indicators, and three check image strings.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/measure/morningCheck 今日体测
 */
public class MeasureBean {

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

        private String avatorUrl;
        private String name;
        /**
         * age is a string, so it is shown as given rather than computed from a birth date.
         */
        private String age;
        /**
         * temperatureStatus is an int kept apart from the temperature string, and nothing here
         * derives one from the other.
         */
        private int temperatureStatus;
        private String temperature;
        /**
         * height and weight are doubles while temperature is a string, so only height and weight
         * can be used as numbers without parsing.
         */
        private double height;
        private double weight;
        /**
         * The six symptom fields from mouth_herpes to hand_herpes are plain ints with no range
         * enforced here, and their getters keep the underscore spellings.
         */
        private int mouth_herpes;
        private int wound;
        private int cough;
        private int nail;
        private int herpes;
        private int hand_herpes;
        /**
         * Three image strings, one per check; each is null until assigned.
         */
        private String morningCheckImage;
        private String handCheckImage;
        private String mouthCheckImage;

        public String getAvatorUrl() {
            return avatorUrl;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public int getTemperatureStatus() {
            return temperatureStatus;
        }

        public String getTemperature() {
            return temperature;
        }

        public double getHeight() {
            return height;
        }

        public double getWeight() {
            return weight;
        }

        public int getMouth_herpes() {
            return mouth_herpes;
        }

        public int getWound() {
            return wound;
        }

        public int getCough() {
            return cough;
        }

        public int getNail() {
            return nail;
        }

        public int getHerpes() {
            return herpes;
        }

        public int getHand_herpes() {
            return hand_herpes;
        }

        public String getMorningCheckImage() {
            return morningCheckImage;
        }

        public String getHandCheckImage() {
            return handCheckImage;
        }

        public String getMouthCheckImage() {
            return mouthCheckImage;
        }
    }
}
