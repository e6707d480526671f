package com.jalvotro.yikutishu.libBase.bean;

import java.io.Serializable;

/**
 * 视频播放结束的返回值. Serializable because the player passes it to the completion screen as an
 * Intent extra.
 */
public class VideoPlayerEndBean implements Serializable {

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

    public static class DataBean implements Serializable {

        /** 是否第一次看完 */
        private boolean first_time;
        /** 第一次看完奖励的绿叶 */
        private int first_coin;

        public boolean isFirst_time() {
            return first_time;
        }

        public int getFirst_coin() {
            return first_coin;
        }
    }
}
