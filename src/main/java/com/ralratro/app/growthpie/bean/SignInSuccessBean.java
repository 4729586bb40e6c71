/*
 * Describes a response shape shared by several endpoints: status code, message and data holding
 * two int amounts, cultivationValue and energy. Both amounts stay 0 unless assigned.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/medicinal/addMedicinal 新增用药记录；api/toolFeed/addSuckle 新增亲喂记录；api/development/addRecord 新增体格发育记录；api/temperature/addMeasurement 添加体温记录；……
 */
public class SignInSuccessBean {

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

        private int cultivationValue;
        private int energy;

        public int getCultivationValue() {
            return cultivationValue;
        }

        public int getEnergy() {
            return energy;
        }
    }
}
