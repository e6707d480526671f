/*
 * Gson model of membership: bonus coins and an expiry date string.
 */
package com.jalvotro.yikutishu.libBase.bean;

/**
 * 会员信息
 */
public class MemberBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 会员额外获得的绿叶 */
        private int coins;
        /** yyyy-MM-dd */
        private String expire_date;

        public int getCoins() {
            return coins;
        }

        /**
         * Returns the raw yyyy-MM-dd text, unparsed.
         */
        public String getExpire_date() {
            return expire_date;
        }
    }
}
