/*
 * Read-only holder for a lucky draw page response. Its data carries isAddress, energy, freeCount
 * and payEnergy plus a list of ListBean items that implement LuckyPanItem, so the luckypan widget
 * can take them without conversion.
 */
package com.ralratro.app.growthpie.bean;

import com.ralratro.app.growthpie.widget.luckypan.LuckyPanItem;

import java.util.List;

/**
 * 接口返回：api/luckDraw/index
 */
public class LuckyDrawBean {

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

        private int isAddress;
        /**
         * energy is a long while payEnergy is an int, so comparing the two widens payEnergy to
         * long.
         */
        private long energy;
        private int freeCount;
        private int payEnergy;
        private List<ListBean> list;

        public int getIsAddress() {
            return isAddress;
        }

        public long getEnergy() {
            return energy;
        }

        public int getFreeCount() {
            return freeCount;
        }

        public int getPayEnergy() {
            return payEnergy;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Adapts the fields to LuckyPanItem: title serves as the item name and image as the
         * thumbnail.
         */
        public static class ListBean implements LuckyPanItem {

            private int goodsId;
            private String title;
            private String image;

            public int getGoodsId() {
                return goodsId;
            }

            @Override
            public String getItemName() {
                return title;
            }

            /**
             * Writes straight into title, so a name set through the interface also changes what
             * getItemName returns.
             */
            @Override
            public void setItemName(String itemName) {
                this.title = itemName;
            }

            @Override
            public String getThumb() {
                return image;
            }
        }
    }
}
