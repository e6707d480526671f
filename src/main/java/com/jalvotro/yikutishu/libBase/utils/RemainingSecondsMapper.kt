/*
 * Turns each interval tick into the seconds left, remainSecs minus tick: with remainSecs 10, tick
 * 3 gives 7.
 */
package com.jalvotro.yikutishu.libBase.utils

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class RemainingSecondsMapper internal constructor(
    private val remainSecs: Long
) :
    Function<Long, Observable<Int>> {
    override fun apply(it: Long): Observable<Int> {
        return Observable.just(remainSecs.toInt() - it.toInt())
    }
}
