/*
 * Keeps small settings in MMKV's default instance: the cached splash image URL, the last logged-in
 * account, and a per-account Wi-Fi download switch. Each is stored under a fixed key through the
 * private string helpers or the public bool helpers. initialize must run before any other method,
 * because every read and write goes through MMKV.defaultMMKV().
 */
package com.jalvotro.yikutishu.libBase.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * localStorage
 */
public class LocalStorage {

    /**
     * 存储的数据标识key
     */
    private static final String SPLASH_PIC_CACHE_TAG = "splash_pic_cache_tag";

    private static final String CURRENT_LOGIN_ACCOUNT_TAG = "CURRENT_LOGIN_ACCOUNT_TAG";

    /**
     * The trailing underscore separates the prefix from the account appended to it, so each
     * account gets its own switch: account "u42" is stored under "WIFI_TRIGGER_TAG_u42".
     */
    private static final String WIFI_TRIGGER_TAG = "WIFI_TRIGGER_TAG_";


    /***
     *缓存开屏页地址
     */
    public static void setCacheSplashPicUrl(String url) {
        LocalStorage.setString(SPLASH_PIC_CACHE_TAG, url);
    }

    /**
     * 获取开屏页图片地址
     */
    public static String getCacheSplashPicUrl() {
        return LocalStorage.getString(SPLASH_PIC_CACHE_TAG);
    }

    /***
     *缓存登录账户
     */
    public static void setLoginAccount(String account) {
        LocalStorage.setString(CURRENT_LOGIN_ACCOUNT_TAG, account);
    }

    /**
     * 获取缓存登录账户
     */
    public static String getLoginAccount() {
        return LocalStorage.getString(CURRENT_LOGIN_ACCOUNT_TAG);
    }

    /**
     * 获取是否开启WiFi下载触发
     */
    public static boolean getDownloadTriggerInWifi(String account) {
        return LocalStorage.getBool(WIFI_TRIGGER_TAG + account);
    }

    /**
     * 设置是否开启WiFi下载触发
     */
    public static void setDownloadTriggerInWifi(String account, boolean status) {
        LocalStorage.setBool(WIFI_TRIGGER_TAG + account, status);
    }


    /**
     * 初始化MMKV
     */
    public static void initialize(Context context) {
        MMKV.initialize(context);
    }

    private static void setString(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    private static String getString(String key) {
        // A missing key reads as an empty string, not null.
        return MMKV.defaultMMKV().decodeString(key, "");
    }

    public static void setBool(String key, boolean b) {
        MMKV.defaultMMKV().encode(key, b);
    }

    public static boolean getBool(String key) {
        // A missing key reads as false, so the Wi-Fi switch is off for an account that never set
        // it.
        return MMKV.defaultMMKV().decodeBool(key, false);
    }
}
