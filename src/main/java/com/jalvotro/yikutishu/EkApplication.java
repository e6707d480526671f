/*
 * Sets up process-wide services once, when the application starts: local storage, the HTTP base
 * URL taken from manifest meta-data, routing, logging, Stetho debugging and Umeng push. The
 * instance and the push token are static state that other code reads through the two getters. The
 * token stays an empty string until push registration reports success, so readers must handle "".
 */
package com.jalvotro.yikutishu;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.stetho.Stetho;
import com.jalvotro.yikutishu.libBase.application.BaseApplication;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.utils.LocalStorage;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 应用入口: 初始化本地存储、网络、路由、日志和友盟推送
 */
public class EkApplication extends BaseApplication {
    private static EkApplication sInstance;
    /**
     * 友盟推送的设备token, 注册成功前为空串
     */
    private static String sUmengPushToken = "";

    public static EkApplication getInstance() {
        return sInstance;
    }

    public static String getUmengPushToken() {
        return sUmengPushToken;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the services below start, so getInstance already returns this object while
        // they initialise.
        sInstance = this;
        LocalStorage.initialize(this);
        // An absent meta-data key gives an empty base URL rather than an exception.
        HttpRequest.setBaseUrl(metaData("API_BASE_URL"));
        ARouter.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        Stetho.initializeWithDefaults(this);
        UMConfigure.init(this, metaData("UMENG_APPKEY"), getAppChannelValue(),
                UMConfigure.DEVICE_TYPE_PHONE, metaData("UMENG_MESSAGE_SECRET"));
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Replaces the empty default; loginWithPhoneNum in SetPassWordActivity sends it
                // only once it is non-empty.
                sUmengPushToken = deviceToken;
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.e("友盟推送注册失败:" + code + " " + message);
            }
        });
    }

    private String metaData(String key) {
        try {
            // GET_META_DATA is required, or metaData does not carry the manifest entries.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
