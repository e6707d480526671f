/*
 * Declares an empty utility class with no fields or methods.
 */
package com.jalvotro.yikutishu.libBase.utils;

public class FileUtil {
}
