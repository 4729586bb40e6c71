/*
 * Holds a sign-in status response: a code, a message and a DataBean. DataBean gives the sign-day
 * counts, a rule text and detail URL, a SevenDayBean reward of energy, cash and pet food, and a
 * list of TemplateListBean entries that pair a day with its dayIntegral. Every member is a plain
 * field with a getter and a setter and no checks.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

public class SignInBean {

    private int code;
    private String msg;
    /**
     * data is null until setData is called, so callers must check it before reading sign-in
     * fields.
     */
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
         * signDay and totalSignDay are separate counts; nothing here ties one to the other.
         */
        private int signDay;
        /**
         * currentDayIsSign is an int, not a boolean, so a check must compare it with a code value;
         * it reads 0 when unset.
         */
        private int currentDayIsSign;
        private String detailUrl;
        private String ruleDescription;
        /**
         * remindType is an int code stored as given.
         */
        private int remindType;
        /**
         * sevenDay and templateList are null until their setters run.
         */
        private SevenDayBean sevenDay;
        private List<TemplateListBean> templateList;
        private int totalSignDay;

        public int getTotalSignDay() {
            return totalSignDay;
        }

        public void setTotalSignDay(int totalSignDay) {
            this.totalSignDay = totalSignDay;
        }

        public int getSignDay() {
            return signDay;
        }

        public void setSignDay(int signDay) {
            this.signDay = signDay;
        }

        public int getCurrentDayIsSign() {
            return currentDayIsSign;
        }

        public void setCurrentDayIsSign(int currentDayIsSign) {
            this.currentDayIsSign = currentDayIsSign;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getRuleDescription() {
            return ruleDescription;
        }

        public void setRuleDescription(String ruleDescription) {
            this.ruleDescription = ruleDescription;
        }

        public int getRemindType() {
            return remindType;
        }

        public void setRemindType(int remindType) {
            this.remindType = remindType;
        }

        public SevenDayBean getSevenDay() {
            return sevenDay;
        }

        public void setSevenDay(SevenDayBean sevenDay) {
            this.sevenDay = sevenDay;
        }

        /**
         * Returns the stored list reference, so changes to it change this bean's templates.
         */
        public List<TemplateListBean> getTemplateList() {
            return templateList;
        }

        public void setTemplateList(List<TemplateListBean> templateList) {
            this.templateList = templateList;
        }

        /**
         * Static nested class; energy and petFood are ints while cash is a double.
         */
        public static class SevenDayBean {

            private int energy;
            private double cash;
            private int petFood;

            public int getEnergy() {
                return energy;
            }

            public void setEnergy(int energy) {
                this.energy = energy;
            }

            public double getCash() {
                return cash;
            }

            public void setCash(double cash) {
                this.cash = cash;
            }

            public int getPetFood() {
                return petFood;
            }

            public void setPetFood(int petFood) {
                this.petFood = petFood;
            }
        }

        /**
         * Pairs one day with its dayIntegral; nothing here orders the list by day or rejects
         * duplicate days.
         */
        public static class TemplateListBean {

            private int day;
            private int dayIntegral;

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public int getDayIntegral() {
                return dayIntegral;
            }

            public void setDayIntegral(int dayIntegral) {
                this.dayIntegral = dayIntegral;
            }
        }
    }
}
