/*
 * Returns an "artree" folder under the app's external cache directory when external storage is
 * mounted or not removable, and under the internal cache directory otherwise. The folder is
 * created on demand before it is returned.
 */
package com.jalvotro.yikutishu.utils;

import android.os.Environment;

import com.jalvotro.yikutishu.EkApplication;

import java.io.File;

/**
 * description: DiskCacheDir
 */

public class CacheUtil {

    public static File getCachePath() {
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = new File(EkApplication.getInstance().getExternalCacheDir().getPath(), "/artree");
        } else {
            cacheDir = new File(EkApplication.getInstance().getCacheDir().getPath(), "/artree");
        }
        if (!cacheDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked, so the
            // path is returned either way.
            cacheDir.mkdir();
        }
        return cacheDir;
    }
}
