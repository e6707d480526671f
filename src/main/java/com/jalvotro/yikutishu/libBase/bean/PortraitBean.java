/*
 * Holds the avatar list reply: each DataBean pairs an avatar's id and image with its lock state.
 * No field has a setter, so every value comes from the parsed reply.
 */
package com.jalvotro.yikutishu.libBase.bean;

import java.util.List;

/**
 * 头像列表
 */
public class PortraitBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String image;
        /** Shown when a locked avatar is tapped. */
        private String title;
        /**
         * False marks a locked avatar, the case where title is shown.
         */
        private boolean unlock;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public boolean isUnlock() {
            return unlock;
        }
    }
}
