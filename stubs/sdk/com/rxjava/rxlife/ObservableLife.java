// Stand-in for RxLife 1.x for RxJava 2 (not served by any registry here): the object that
// RxLife.asOnMain turns an Observable into. Subscribing observes on the Android main thread and
// binds the subscription to the owner's lifecycle.
package com.rxjava.rxlife;

import android.arch.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * An error with no error consumer goes to RxJavaPlugins, as RxJava's own subscribe(Consumer) does.
     */
    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
            }
        });
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        LifeObserver<T> observer = new LifeObserver<>(owner.getLifecycle(), onNext, onError);
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        return observer;
    }
}
