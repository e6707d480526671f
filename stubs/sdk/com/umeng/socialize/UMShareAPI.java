package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng share SDK (not served by any registry here; sign-in is not rebuilt): a
 * sign-in service on this device. Every platform counts as installed and every request succeeds.
 * A platform's user id is the platform name plus an id made once per installation and kept in
 * SharedPreferences, so the same platform always signs in as the same user. Callbacks arrive on
 * the main thread.
 */
public class UMShareAPI {

    private static final String PREFS_NAME = "umeng_socialize";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * Kept, but signing in here never prompts, so asking to authorize again changes nothing.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mainHandler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_AUTHORIZE, userInfo(platform));
        });
    }

    /**
     * Signs in and reads the user's profile in one go.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mainHandler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, userInfo(platform));
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mainHandler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, new HashMap<>());
        });
    }

    /**
     * Nothing to do: this stand-in opens no platform app, so no result comes back through here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> userInfo(SHARE_MEDIA platform) {
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        String platformName = platform.toString();
        Map<String, String> data = new HashMap<>();
        data.put("uid", platformName + "-" + deviceId);
        data.put("name", platformName + "_" + deviceId.substring(0, 6));
        data.put("iconurl", "");
        return data;
    }
}
