package com.jalvotro.yikutishu.libBase.bean.newBean;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a third-party account already has a user.
 */
public class CheckAccountRegisterBean {

    @SerializedName("registered")
    private boolean accountRegistered;

    public boolean isAccountRegistered() {
        return accountRegistered;
    }
}
