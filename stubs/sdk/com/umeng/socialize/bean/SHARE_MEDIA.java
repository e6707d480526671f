package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served by any registry here): the platforms the app signs
 * in with and shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, FACEBOOK
}
