/*
 * Turns a string into its MD5 digest written as 32 lowercase hex characters. It returns an empty
 * string for null or empty input, or when MD5 is unavailable.
 */
package com.jalvotro.yikutishu.libBase.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 提供加密/解密的工具类
 */

public class EncryptUtil {
    /**
     * 进行MD5加密
     *
     * @return 如果原字符串为null或空，则返回空，如果加密后秘钥为空返回空，其他返回加密后的秘钥
     */
    public static String md5Encode(String originString) {
        if (TextUtils.isEmpty(originString)) {
            return "";
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] encodeByte = digest.digest(originString.getBytes());

            String passwordEncode = "";
            for (byte aResult : encodeByte) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather
                // than "ffffffff". A one-digit result such as "a" for 10 is padded to "0a", so
                // every byte takes exactly two characters.
                String str = Integer.toHexString(aResult & 0xFF);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                passwordEncode += str;
            }
            return passwordEncode;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }
}
