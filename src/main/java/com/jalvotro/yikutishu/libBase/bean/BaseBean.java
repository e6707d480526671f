package com.jalvotro.yikutishu.libBase.bean;

/**
 * The plain reply envelope: a status code and a message. Success is status 200; any other status
 * carries the server's reason in message.
 */
public class BaseBean {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
