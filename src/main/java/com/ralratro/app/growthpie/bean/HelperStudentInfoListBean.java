/*
 * Read-only holder for a two-level picker response: the envelope's data list holds
 * HelperStudentData groups, each labelled by a string and owning a list of HelperStudentInfo time
 * slots. Both levels implement IPickerViewData, so a picker from that library can label each item
 * directly without a wrapper.
 */
package com.ralratro.app.growthpie.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

/**
 * 接口返回：api/helper/helperStudentInfo 获取好友亲友团信息
 */
public class HelperStudentInfoListBean {

    private int code;
    private String msg;
    private ArrayList<HelperStudentData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<HelperStudentData> getData() {
        return data;
    }

    public static class HelperStudentData implements IPickerViewData {

        private String data;
        private ArrayList<HelperStudentInfo> list;

        public String getData() {
            return data;
        }

        public ArrayList<HelperStudentInfo> getList() {
            return list;
        }

        /**
         * The group label shown in the picker is the same data string that getData returns.
         */
        @Override
        public String getPickerViewText() {
            return data;
        }
    }

    public static class HelperStudentInfo implements IPickerViewData {

        private String timeSlot;
        private String subscribeSetId;

        public String getTimeSlot() {
            return timeSlot;
        }

        public String getSubscribeSetId() {
            return subscribeSetId;
        }

        /**
         * Slots are labelled by timeSlot; subscribeSetId is not shown and travels with the chosen
         * item.
         */
        @Override
        public String getPickerViewText() {
            return timeSlot;
        }
    }
}
