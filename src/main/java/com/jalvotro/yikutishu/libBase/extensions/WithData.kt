/*
 * Branch result that carries the value produced by the block that ran.
 */
package com.jalvotro.yikutishu.libBase.extensions

class WithData<T>(val data: T) : BooleanExt<T>()
