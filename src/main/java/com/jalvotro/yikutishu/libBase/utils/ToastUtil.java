/*
 * Shows a message as a long-duration toast for the given context in one static call.
 */
package com.jalvotro.yikutishu.libBase.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }
}
