package com.jalvotro.yikutishu.libBase.bean;

/**
 * Reply envelope whose payload, the JSON "data" key, is read with getResponseData().
 */
public class NewResponseBean<T> {

    private int status;
    private String message;
    private T data;

    public String getMessage() {
        return message;
    }

    public T getResponseData() {
        return data;
    }

    /**
     * Only status 200 counts as success.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    /**
     * True when the reply carried a non-null data value; an empty list still counts as data.
     */
    public boolean isHaveResponseData() {
        return data != null;
    }
}
