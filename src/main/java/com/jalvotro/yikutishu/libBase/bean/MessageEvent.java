/*
 * Generic event object in which an int code identifies the message while the optional int, string
 * and typed data fields, plus two counters, carry its payload.
 */
package com.jalvotro.yikutishu.libBase.bean;

/**
 *
 * 消息传递使用这种类型，里面有iMessageValue 整数，sMessageValue 字符串，data用于传递对象，泛型
 *
 */

public class MessageEvent<T> {
    private int code;
    /**
     * Public and writable directly; only the constructor and setMsg copy it into code, so a direct
     * assignment leaves getCode returning the old value.
     */
    public int msg;
    private T data;
    private int iMessageValue;
    private String sMessageValue;
    private int totalTargeted;
    private int continuationDays;

    public int getCode() {
        return code;
    }

    /**
     * Leaves code and msg at 0 and data null until set.
     */
    public MessageEvent(){} //默认构造函数

    public MessageEvent( int msg){
        this.msg = msg;
        this.code=msg;
    }
    public T getData(){
        return data;
    }

    public void setData( T data ){
        this.data=data;
    }

    public int getiMessageValue() {
        return iMessageValue;
    }

    public void setiMessageValue( int iMessageValue ) {
        this.iMessageValue = iMessageValue;
    }

    public String getsMessageValue() {
        return sMessageValue;
    }

    public void setsMessageValue(String sMessageValue) {
        this.sMessageValue = sMessageValue;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
        this.code=msg;
    }

    public int getTotalTargeted() {
        return totalTargeted;
    }

    public void setTotalTargeted(int totalTargeted) {
        this.totalTargeted = totalTargeted;
    }

    public int getContinuationDays() {
        return continuationDays;
    }

    public void setContinuationDays(int continuationDays) {
        this.continuationDays = continuationDays;
    }
}
