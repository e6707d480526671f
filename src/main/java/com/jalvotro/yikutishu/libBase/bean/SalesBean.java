/*
 * Holds the reply that lists the PLUS membership plans. Each DataBean gives a plan's price, an
 * optional struck-through price and its length as a quantity of units. Every field is read-only
 * here.
 */
package com.jalvotro.yikutishu.libBase.bean;

import java.util.List;

/**
 * PLUS 会员套餐. Prices are in fen.
 */
public class SalesBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * In fen, so 1800 is 18.00 yuan.
         */
        private int price;
        /** 划线价, 0 when there is none */
        private int strickout;
        /** 0 days, any other value months */
        private int units;
        /**
         * Counts the units, so units 1 with quantity 3 is three months, and units 0 with quantity
         * 7 is seven days.
         */
        private int quantity;
        private int id;

        public int getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public int getStrickout() {
            return strickout;
        }

        public int getUnits() {
            return units;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
