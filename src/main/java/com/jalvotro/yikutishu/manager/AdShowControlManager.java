/*
 * Keeps a single flag that blocks ads until five minutes have passed since the last reset. reset()
 * closes the flag, cancels any countdown still running and starts an RxJava interval that ticks
 * once a second on an io thread for 300 ticks, delivering on the main thread. When the interval
 * completes the flag opens and isAllowShowAD() reports true; before the first reset() it stays
 * false.
 */
package com.jalvotro.yikutishu.manager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AdShowControlManager {
    //倒计时
    private final static int COUNT_DOWN_TIME = 5 * 60;
    private static AdShowControlManager instance;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * 是否能显示广告
     */
    private boolean isAllowShowAd = false;

    public static AdShowControlManager getInstance() {
        if (instance == null) {
            synchronized (AdShowControlManager.class) {
                if (instance == null) {
                    instance = new AdShowControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重置为不允许显示广告，倒计时结束后允许显示
     */
    public void reset() {
        isAllowShowAd = false;
        // Disposing the previous subscription first means a repeated reset restarts the full five
        // minutes instead of letting an older timer open the flag early.
        compositeDisposable.clear();
        //开始5min倒计时
        Observable.interval(1, TimeUnit.SECONDS).take(COUNT_DOWN_TIME).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(Long aLong) {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                isAllowShowAd = true;
                compositeDisposable.clear();
            }
        });
    }

    /**
     * 是否允许显示广告
     */
    public boolean isAllowShowAD() {
        return isAllowShowAd;
    }
}
