/*
 * Holds the reward reply after a video ad: DataBean pairs the has_coin flag with adv_coin, and
 * both are read-only.
 */
package com.jalvotro.yikutishu.libBase.bean;

/**
 * Reply to the reward claimed after a video ad.
 */
public class VideoADVBean {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 是否获得了绿叶 */
        private boolean has_coin;
        private int adv_coin;

        public boolean isHas_coin() {
            return has_coin;
        }

        public int getAdv_coin() {
            return adv_coin;
        }
    }
}
