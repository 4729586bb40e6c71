/*
 * Read-only holder for the result of one draw: the ints isReward, type and count, plus the image,
 * title and goodsId of the returned item.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/luckDraw/send
 */
public class LuckyDrawGetBean {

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

    /**
     * goodsId is an int here and in LuckyDrawBean.DataBean.ListBean, so the two values can be
     * compared directly.
     */
    public static class DataBean {

        private int isReward;
        private int type;
        private int count;
        private String image;
        private String title;
        private int goodsId;

        public int getIsReward() {
            return isReward;
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public int getGoodsId() {
            return goodsId;
        }
    }
}
