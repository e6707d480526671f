package com.jalvotro.yikutishu.libBase.bean;

import java.util.List;

/**
 * 我的学习详情: the courses the user has joined, with the star level reached in each.
 */
public class MyStudyDetailsBean {

    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private int slevel;

        public String getTitle() {
            return title;
        }

        public int getSlevel() {
            return slevel;
        }
    }
}
