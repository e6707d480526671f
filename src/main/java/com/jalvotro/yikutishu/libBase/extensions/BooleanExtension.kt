/*
 * Turns a Boolean into a branch expression: yes or no runs its block when the condition matches
 * and wraps the result, and otherwise then unwraps that result or runs its fallback block.
 */
package com.jalvotro.yikutishu.libBase.extensions

inline fun <T> Boolean.yes(block: () -> T): BooleanExt<T> {
    return if (this) WithData(block()) else Otherwise
}

inline fun <T> Boolean.no(block: () -> T): BooleanExt<T> {
    return if (this) Otherwise else WithData(block())
}

inline fun <T> BooleanExt<T>.otherwise(block: () -> T): T {
    return when (this) {
        is Otherwise -> block()
        is WithData -> this.data
    }
}

inline operator fun <T> Boolean.invoke(block: () -> T?): BooleanExt<T?> {
    return if (this) WithData(block()) else Otherwise
}
