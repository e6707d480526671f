/*
 * Fills process-wide statics in onCreate: the application context and a channel string read from
 * the manifest meta-data. It also holds a reloading flag that callers set and read. The getters
 * return null until onCreate has run.
 */
package com.jalvotro.yikutishu.libBase.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

/**
 * 本模块APK工程使用了MultiDex
 */
abstract public class BaseApplication extends MultiDexApplication {
    private static String sAppGlobalChannel;
    private static Context sGlobalContext;
    private static boolean bIsReLoading;

    public static String getAppChannelValue() {
        return sAppGlobalChannel;
    }

    public static Context getGlobalContext() {
        return sGlobalContext;
    }

    public static void setReLoading(boolean bIsReLoading) {
        BaseApplication.bIsReLoading = bIsReLoading;
    }

    public static boolean isReLoading() {
        return bIsReLoading;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //获取渠道类型
        sAppGlobalChannel = channelValueFromManifest();
        sGlobalContext = this;
    }

    //从Meta中获取渠道类型的值
    private String channelValueFromManifest() {
        // This default is returned when the package info can't be read.
        String channelValue = "unknown channel";
        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager().getApplicationInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //渠道类型值
        if (appInfo != null) {
            // Reads the channel entry from the application's meta-data as a string.
            channelValue = appInfo.metaData.get("UMENG_CHANNEL").toString();
        }
        return channelValue;
    }
}
