package com.jalvotro.yikutishu.libBase.network.scheduler;

import com.jalvotro.yikutishu.libBase.extensions.RxExtensionKt;

import io.reactivex.ObservableTransformer;

/**
 * Schedulers for Java callers and for compose(); Kotlin code may call applySchedulers directly.
 */
public class RxSchedulers {

    /**
     * Subscribes on the io pool and delivers results on the main thread, through the same
     * applySchedulers extension the Kotlin code uses.
     */
    public static <T> ObservableTransformer<T, T> applyDefaultSchedulers() {
        return upstream -> RxExtensionKt.applySchedulers(upstream);
    }
}
