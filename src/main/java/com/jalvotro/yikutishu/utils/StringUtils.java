package com.jalvotro.yikutishu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalvotro.yikutishu.libBase.utils.EncryptUtil;
import com.jalvotro.yikutishu.libBase.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers for the app screens. Phone checks and random strings come from
 * libBase/utils/StringUtil, md5 from libBase/utils/EncryptUtil.
 */
public class StringUtils {

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CHINESE_UNITS = {"", "十", "百", "千"};

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().isEmpty();
    }

    public static boolean isPhoneNo(String str) {
        return StringUtil.isPhoneNo(str);
    }

    /**
     * Lower-case letters only, for example "kqzabf" for length 6.
     */
    public static String getRandomString(int length) {
        return StringUtil.getRandomString(length);
    }

    /**
     * Lower-case hex MD5 of the text ("" for null or empty text).
     */
    public static String md5(String str) {
        return EncryptUtil.md5Encode(str);
    }

    /**
     * Parses the text with the given SimpleDateFormat pattern; null when it does not match.
     */
    public static Date StringToDate(String dateStr, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Writes a decimal number (0 to 9999) in Chinese numerals: "1" gives "一", "10" gives "十",
     * "12" gives "十二", "105" gives "一百零五". Text that is not such a number comes back as it was.
     */
    public static String toChinese(String number) {
        int value;
        try {
            value = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        if (value < 0 || value > 9999) {
            return number;
        }
        if (value == 0) {
            return CHINESE_DIGITS[0];
        }
        String digits = String.valueOf(value);
        StringBuilder result = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (digit == 0) {
                pendingZero = result.length() > 0;
                continue;
            }
            if (pendingZero) {
                result.append(CHINESE_DIGITS[0]);
                pendingZero = false;
            }
            // 10 to 19 are read "十", "十一"... rather than "一十".
            if (!(digit == 1 && unit == 1 && result.length() == 0)) {
                result.append(CHINESE_DIGITS[digit]);
            }
            result.append(CHINESE_UNITS[unit]);
        }
        return result.toString();
    }

    public static boolean isWeixinAvilible(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isPackageInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * The file path behind a content or file URI; null when the URI is null or the media store
     * has no path for it.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        }
        return null;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
