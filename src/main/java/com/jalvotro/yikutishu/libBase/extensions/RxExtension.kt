/*
 * RxJava helpers that run work on the io scheduler and deliver results on the Android main thread,
 * tie an observable to a lifecycle owner through RxLife, and add a disposable to an optional
 * composite.
 */
package com.jalvotro.yikutishu.libBase.extensions

import android.arch.lifecycle.LifecycleOwner
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.RxLife
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * subscribeOn sets where the upstream runs; observeOn moves only downstream emissions to the main
 * thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * The same, called with the observable as the argument.
 */
@JvmName("applySchedulersTo")
fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()

fun <T> Observable<T>.asOnMain(lifecycleOwner: LifecycleOwner): ObservableLife<T> = `as`(
        RxLife.asOnMain<T>(
                lifecycleOwner
        )
)

fun Disposable.addToComposite(disposables: CompositeDisposable?) {
    disposables?.add(this)
}
