package com.jalvotro.yikutishu.libBase.bean.eventBusBean;

/**
 * Posted as the data of event 4661 when the video completion screen closes, so the section screen
 * can show its tip. Built by the app, never parsed from a reply.
 */
public class VideoWatchCompleteBusBean {

    /** 0 on the first full watch */
    private int watchedTimes;
    /** 1 names the next lesson in the tip string, 2 means the test is unlocked */
    private int watchedVideoCompleteTipType;
    private String watchedVideoCompleteTipString;

    public int getWatchedTimes() {
        return watchedTimes;
    }

    public void setWatchedTimes(int watchedTimes) {
        this.watchedTimes = watchedTimes;
    }

    public int getWatchedVideoCompleteTipType() {
        return watchedVideoCompleteTipType;
    }

    public void setWatchedVideoCompleteTipType(int watchedVideoCompleteTipType) {
        this.watchedVideoCompleteTipType = watchedVideoCompleteTipType;
    }

    public String getWatchedVideoCompleteTipString() {
        return watchedVideoCompleteTipString;
    }

    public void setWatchedVideoCompleteTipString(String watchedVideoCompleteTipString) {
        this.watchedVideoCompleteTipString = watchedVideoCompleteTipString;
    }
}
