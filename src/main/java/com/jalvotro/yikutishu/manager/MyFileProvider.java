package com.jalvotro.yikutishu.manager;

import android.support.v4.content.FileProvider;

/**
 * 共享文件提供程序
 *
 */

public class MyFileProvider extends FileProvider {
}
