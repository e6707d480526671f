package com.jalvotro.yikutishu.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders: the internal cache dir and, while external
 * storage is mounted, the external cache dir (which also holds the image cache of CacheUtil).
 */
public class DataCleanManager {

    /**
     * Total size of both cache folders as text, for example "0K", "512.00KB" or "3.25MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (isExternalStorageMounted()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes the contents of both cache folders; the folders themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (isExternalStorageMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Bytes under 1 KB show as "0K"; larger sizes use KB, MB, GB or TB with two decimals.
     */
    private static String getFormatSize(long bytes) {
        if (bytes < 1024) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        BigDecimal value = BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(1024));
        int unit = 0;
        while (value.compareTo(BigDecimal.valueOf(1024)) >= 0 && unit < units.length - 1) {
            value = value.divide(BigDecimal.valueOf(1024));
            unit++;
        }
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
