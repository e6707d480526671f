/*
 * Gson model of the achievements the user has earned, each with an image, a level and a type name.
 * Fields keep the JSON key names as written.
 */
package com.jalvotro.yikutishu.libBase.bean;

import java.util.List;

/**
 * 我已获得的成就
 */
public class MyAchieveBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        // Null when the reply has no data key.
        return data;
    }

    public static class DataBean {

        private String image;
        private int slevel;
        private String type_name;

        public String getImage() {
            return image;
        }

        public int getSlevel() {
            return slevel;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
