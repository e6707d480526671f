/*
 * Login reply payload whose JSON "token" key fills userToken, read through getUserToken.
 */
package com.jalvotro.yikutishu.libBase.bean.newBean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果
 */
public class LoginResultBean {

    @SerializedName("token")
    private String userToken;

    public String getUserToken() {
        return userToken;
    }
}
