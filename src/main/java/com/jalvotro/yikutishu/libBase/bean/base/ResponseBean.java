package com.jalvotro.yikutishu.libBase.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope whose payload is read with getData(). The JSON "status" key fills code, the same
 * key every reply carries.
 */
public class ResponseBean<T> {

    @SerializedName("status")
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Only code 200 counts as success.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * True when the reply carried a non-null data value; an empty list still counts as data.
     */
    public boolean isHaveData() {
        return data != null;
    }
}
