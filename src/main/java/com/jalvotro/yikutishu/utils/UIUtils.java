package com.jalvotro.yikutishu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.libBase.application.BaseApplication;
import com.jalvotro.yikutishu.libBase.utils.AppInfoUtil;
import com.jalvotro.yikutishu.libBase.utils.DeviceUtils;
import com.jalvotro.yikutishu.libBase.utils.ToastUtil;

import java.util.Locale;

/**
 * Toasts, sizes and small view helpers. Toasts are shown by libBase/utils/ToastUtil, screen size
 * comes from libBase/utils/DeviceUtils and the version from libBase/utils/AppInfoUtil.
 */
public class UIUtils {

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * Shows the toast with the application context, for callers that hold no context.
     */
    public static void showToast(String msg) {
        ToastUtil.showToast(BaseApplication.getGlobalContext(), msg);
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Screen width in pixels, read with the application context.
     */
    public static int getScreenWidth() {
        return DeviceUtils.getScreenWidth(BaseApplication.getGlobalContext());
    }

    public static String getVersionName(Context context) {
        return AppInfoUtil.getVersionName(context);
    }

    /**
     * Hides the soft keyboard opened for the view's window.
     */
    public static void hideKeybord(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour up: 75 gives "01:15", 3675 gives
     * "01:01:15". Negative values count as 0.
     */
    public static String secToTime(int seconds) {
        int total = Math.max(0, seconds);
        int hours = total / 3600;
        int minutes = total % 3600 / 60;
        int secs = total % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Lights the first starLevel of the three stars; a level of 3 or more lights all three and 0
     * or less none.
     */
    public static void showStar(int starLevel, ImageView star1, ImageView star2, ImageView star3) {
        ImageView[] stars = {star1, star2, star3};
        for (int i = 0; i < stars.length; i++) {
            if (stars[i] != null) {
                stars[i].setImageResource(i < starLevel
                        ? R.drawable.img_dialog_star_get : R.drawable.img_dialog_star_unget);
            }
        }
    }

    /**
     * Opens this app's details screen in the system settings, where permissions are granted.
     */
    public static void toSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
