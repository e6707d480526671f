package com.jalvotro.yikutishu.libBase.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.List;

/**
 * Information about the installed app and the device it runs on.
 */
public class AppInfoUtil {

    /**
     * The versionName of this package, or "" when the package manager cannot give it.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when the top activity of this app's front task is the given activity's class. When the
     * system reports no task (or the activity is null or finishing) this is false.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnActivityTop(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && activity.getClass().getName().equals(top.getClassName());
    }

    /**
     * Tablets are screens of the large size class or above.
     */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
