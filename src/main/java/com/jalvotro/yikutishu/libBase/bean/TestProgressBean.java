package com.jalvotro.yikutishu.libBase.bean;

/**
 * One answered question in the practice progress row: status 1 right, 2 wrong. Built by the app.
 */
public class TestProgressBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
