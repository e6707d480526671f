package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent GDT ad SDK (not served by any registry here): the error type handed to
 * ad listeners. The stand-in ads never fail, so nothing creates one.
 */
public class AdError {
}
