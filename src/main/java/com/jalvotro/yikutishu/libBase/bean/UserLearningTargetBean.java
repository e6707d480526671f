/*
 * Plain holder for two counters, a medal total and a count of continuous learning days, with no
 * JSON annotations; both fields are 0 until set.
 */
package com.jalvotro.yikutishu.libBase.bean;

public class UserLearningTargetBean {
    // 总的钻石数目
    private int totalTargeteMedalNum;
    // 累积学习天数  连续、不间断的
    private int continuationDays;

    public int getTotalTargeteMedalNum() {
        return totalTargeteMedalNum;
    }

    public void setTotalTargeteMedalNum(int totalTargeteMedalNum) {
        this.totalTargeteMedalNum = totalTargeteMedalNum;
    }

    public int getContinuationDays() {
        return continuationDays;
    }

    public void setContinuationDays(int continuationDays) {
        this.continuationDays = continuationDays;
    }
}
