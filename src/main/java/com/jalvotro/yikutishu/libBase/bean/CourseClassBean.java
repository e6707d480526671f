package com.jalvotro.yikutishu.libBase.bean;

import java.util.List;

/**
 * 作业消息: one entry per homework, unview marking a comment the user has not seen yet.
 */
public class CourseClassBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private boolean unview;

        public boolean isUnview() {
            return unview;
        }
    }
}
