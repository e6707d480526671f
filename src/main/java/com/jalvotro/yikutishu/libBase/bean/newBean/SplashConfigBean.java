package com.jalvotro.yikutishu.libBase.bean.newBean;

import com.google.gson.annotations.SerializedName;

/**
 * 启动页配置. The splash screen shows padImage on tablets and phoneImage elsewhere; urlType 0
 * opens jumpUrl inside the app.
 */
public class SplashConfigBean {

    @SerializedName("phone_image")
    private String phoneImage;
    @SerializedName("pad_image")
    private String padImage;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("url_type")
    private int urlType;

    public String getPhoneImage() {
        return phoneImage;
    }

    public String getPadImage() {
        return padImage;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getUrlType() {
        return urlType;
    }
}
