/*
 * Holds the fragment list response. Each FragmentListData entry has a count, a name, an image
 * string, a goods id and an energy cost.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/playerKill/fragmentList 碎片列表
 */
public class FragmentListBean {

    private int code;
    private String msg;
    private List<FragmentListData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FragmentListData> getData() {
        return data;
    }

    public static class FragmentListData {

        /**
         * count and useEnergy are ints that read 0 when unassigned, so a zero count cannot be told
         * apart from a missing one.
         */
        private int count;
        private String name;
        private String image;
        private int goodsId;
        private int useEnergy;

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getUseEnergy() {
            return useEnergy;
        }
    }
}
