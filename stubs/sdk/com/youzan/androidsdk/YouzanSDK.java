package com.youzan.androidsdk;

import android.content.Context;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry here; the shop is not rebuilt):
 * keeps the signed-in shop token in memory until the user logs out.
 */
public class YouzanSDK {

    private static YouzanToken token;

    public static void sync(Context context, YouzanToken token) {
        YouzanSDK.token = token;
    }

    public static void userLogout(Context context) {
        token = null;
    }
}
