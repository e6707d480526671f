/*
 * Sealed base for a boolean branch result: WithData carries a value, and Otherwise carries none.
 */
package com.jalvotro.yikutishu.libBase.extensions

sealed class BooleanExt<out T>
