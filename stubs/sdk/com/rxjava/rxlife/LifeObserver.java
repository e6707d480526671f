// Stand-in for RxLife 1.x for RxJava 2 (not served by any registry here): the observer behind
// ObservableLife. It watches the owner's Lifecycle and disposes itself on ON_DESTROY; the
// Lifecycle observer is added and removed on the main thread, as Lifecycle requires.
package com.rxjava.rxlife;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

final class LifeObserver<T> implements Observer<T>, Disposable, GenericLifecycleObserver {

    private final Lifecycle lifecycle;
    private final Consumer<? super T> onNext;
    private final Consumer<? super Throwable> onError;
    private final AtomicReference<Disposable> upstream = new AtomicReference<>();
    /** Set once by dispose, an error or completion; no event is delivered after it. */
    private final AtomicBoolean done = new AtomicBoolean();

    LifeObserver(Lifecycle lifecycle, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        this.lifecycle = lifecycle;
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (!upstream.compareAndSet(null, d) || done.get()) {
            d.dispose();
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (done.get()) {
                    return;
                }
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    // The owner is already gone: nothing may be delivered any more.
                    dispose();
                    return;
                }
                lifecycle.addObserver(LifeObserver.this);
                if (done.get()) {
                    // Finished while the observer was being added.
                    lifecycle.removeObserver(LifeObserver.this);
                }
            }
        });
    }

    @Override
    public void onNext(T t) {
        if (done.get()) {
            return;
        }
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            Disposable d = upstream.get();
            if (d != null) {
                d.dispose();
            }
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!done.compareAndSet(false, true)) {
            RxJavaPlugins.onError(e);
            return;
        }
        stopObservingLifecycle();
        try {
            onError.accept(e);
        } catch (Throwable inner) {
            Exceptions.throwIfFatal(inner);
            RxJavaPlugins.onError(new CompositeException(e, inner));
        }
    }

    @Override
    public void onComplete() {
        if (done.compareAndSet(false, true)) {
            stopObservingLifecycle();
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dispose();
        }
    }

    @Override
    public void dispose() {
        if (done.compareAndSet(false, true)) {
            Disposable d = upstream.get();
            if (d != null) {
                d.dispose();
            }
            stopObservingLifecycle();
        }
    }

    @Override
    public boolean isDisposed() {
        return done.get();
    }

    private void stopObservingLifecycle() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                lifecycle.removeObserver(LifeObserver.this);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
