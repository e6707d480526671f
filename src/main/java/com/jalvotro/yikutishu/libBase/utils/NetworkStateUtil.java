package com.jalvotro.yikutishu.libBase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvotro.yikutishu.libBase.application.BaseApplication;

/**
 * Network checks on the active connection. utils/NetWorkUtils delegates here.
 */
public class NetworkStateUtil {

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the connected active network is mobile data, read with the application context.
     */
    public static boolean isMobile() {
        NetworkInfo info = activeNetworkInfo(BaseApplication.getGlobalContext());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Null when there is no context, no connectivity service or no active network. Also read by
     * utils/NetWorkUtils.getNetworkState.
     */
    public static NetworkInfo activeNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
