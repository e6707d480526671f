package com.jalvotro.yikutishu.libBase.bean.newBean;

import com.google.gson.annotations.SerializedName;

/**
 * 首页浮标. urlType 0 opens jumpUrl in the app's web view, 2 the app intro, 3 the announcements,
 * 4 the promotion event, any other value jumpUrl in the system browser.
 */
public class FloatImageBean {

    @SerializedName("phone_image")
    private String phoneImage;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("url_type")
    private int urlType;

    public String getPhoneImage() {
        return phoneImage;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getUrlType() {
        return urlType;
    }
}
