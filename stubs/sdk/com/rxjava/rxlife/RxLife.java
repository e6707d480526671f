// Stand-in for RxLife 1.x for RxJava 2 (not served by any registry here): only the converter the
// app uses. Results are delivered on the Android main thread and the subscription is disposed
// when the lifecycle owner reaches ON_DESTROY.
package com.rxjava.rxlife;

import android.arch.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    /**
     * For {@code observable.as(RxLife.asOnMain(owner))}: observes on the main thread and ends the
     * subscription with the owner's lifecycle.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(final LifecycleOwner owner) {
        return new ObservableConverter<T, ObservableLife<T>>() {
            @Override
            public ObservableLife<T> apply(Observable<T> upstream) {
                return new ObservableLife<>(upstream, owner);
            }
        };
    }
}
