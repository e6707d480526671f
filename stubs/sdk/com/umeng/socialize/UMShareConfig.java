package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK (not served by any registry here): sign-in settings, kept by
 * UMShareAPI.setShareConfig.
 */
public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        this.needAuthOnGetUserInfo = needAuth;
        return this;
    }
}
