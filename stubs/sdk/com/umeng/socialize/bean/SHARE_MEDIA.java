package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK (not served by any registry here): the platforms the app signs
 * in with and shares to. A class with one constant per platform rather than an enum: the app's
 * Kotlin code switches over some platforms only in a `when` statement, which the Kotlin compiler
 * used here rejects for an enum subject unless every constant is covered.
 */
public final class SHARE_MEDIA {

    public static final SHARE_MEDIA WEIXIN = new SHARE_MEDIA("weixin");
    public static final SHARE_MEDIA WEIXIN_CIRCLE = new SHARE_MEDIA("weixin_circle");
    public static final SHARE_MEDIA QQ = new SHARE_MEDIA("qq");
    public static final SHARE_MEDIA SINA = new SHARE_MEDIA("sina");
    public static final SHARE_MEDIA FACEBOOK = new SHARE_MEDIA("facebook");

    private final String name;

    private SHARE_MEDIA(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
