/*
 * Gathers string helpers: random lowercase strings built on getRandom, an eleven-digit
 * mobile-number check, a special-character test, HTML parsing, and splitting a count of seconds
 * into two-digit day, hour, minute and second fields. isPhoneNumber and isPhoneNo apply the same
 * rules.
 */
package com.jalvotro.yikutishu.libBase.utils;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 随机字符串可用的字符
     */
    private static String WORD_STRING = "abcdefghijklmnopqrstuvwxyz";

    public static int getRandom(int max) {
        // Math.random() is below 1, so the result runs from 0 to max inclusive: with max 25, a
        // draw of 0.999 gives (int) 25.974 = 25.
        return (int) (Math.random() * (max + 1));
    }

    /**
     * 获取指定长度的随机字母字符串
     */
    public static String getRandomString(int length) {
        StringBuilder str = new StringBuilder();
        int charLen = WORD_STRING.length();
        for (int i = 0; i < length; i++) {
            // charLen - 1 is 25, so every index from 0 to 25 can be drawn and each letter is
            // reachable.
            str.append(WORD_STRING.charAt(getRandom(charLen - 1)));
        }

        return str.toString();
    }

    /**
     * 校验手机号码
     *
     * @param str 手机号码
     */
    public static boolean isPhoneNumber(String str) {
        // The length must be exactly 11, and only the first two characters are checked for being
        // digits.
        if (str.length() != 11 || !Character.isDigit(str.charAt(0)) || !Character.isDigit(str.charAt(1))) {
            return false;
        }

        if (str.length() > 0) {
            int prefix = 1;
            int hand = Integer.parseInt(str.substring(0, 1));
            if (hand != prefix) {
                return false;
            }
        }

        if (str.length() > 1) {
            int prefix = 1;
            int hand = Integer.parseInt(str.substring(1, 2));
            // The first digit must be 1 and the second neither 1 nor 2, so a number starting 13
            // passes while one starting 11 or 12 fails.
            if (hand == prefix) {
                return false;
            }
            if (hand == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验手机号码
     *
     * @param str 手机号码
     */
    public static boolean isPhoneNo(String str) {
        if (str.length() != 11 || !Character.isDigit(str.charAt(0)) || !Character.isDigit(str.charAt(1))) {
            return false;
        }

        if (str.length() > 0) {
            int prefix = 1;
            int hand = Integer.parseInt(str.substring(0, 1));
            if (hand != prefix) {
                return false;
            }
        }

        if (str.length() > 1) {
            int prefix = 1;
            int hand = Integer.parseInt(str.substring(1, 2));
            if (hand == prefix) {
                return false;
            }
            if (hand == 2) {
                return false;
            }
        }
        return true;
    }


    /**
     * 判断字符串是否含有特殊字符
     *
     * @return 是否含有特殊字符 true:含有
     */
    public static boolean isContainSpecialChar(String str) {
        // Matches a single space, underscore or punctuation mark from the ASCII or full-width
        // sets, or a newline, carriage return or tab. find() returns true if any such character
        // appears anywhere in the string.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static Spanned getHtmlString(String s) {
        return Html.fromHtml(s);
    }


    @SuppressLint("DefaultLocale")
    public static String convertToDay(long left) {
        // Whole days in left seconds, padded to two digits; 100 days or more gives three digits.
        // Example for left = 90061: 90061 / 86400 = 1 day, and the remainder 3661 gives hour 3661
        // / 3600 = 1, minute 61 / 60 = 1 and second 61 % 60 = 1, so all four methods return "01".
        return String.format("%02d", left / (24 * 3600));
    }

    @SuppressLint("DefaultLocale")
    public static String convertToHour(long left) {
        return String.format("%02d", (left % (24 * 3600)) / 3600);
    }

    @SuppressLint("DefaultLocale")
    public static String convertToMinute(long left) {
        return String.format("%02d", (left % (24 * 3600)) % 3600 / 60);
    }

    @SuppressLint("DefaultLocale")
    public static String convertToSec(long left) {
        return String.format("%02d", (left % (24 * 3600)) % 3600 % 60);
    }
}
