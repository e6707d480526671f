/*
 * Runs one process-wide 60-second countdown and reports each remaining second, then the end, to a
 * single listener on the main thread. start() attaches the listener and, unless a count is already
 * running, subscribes an RxJava interval on an io thread. stop() disposes it and resets both
 * flags, while removeListener() only detaches the listener, so the count keeps running unseen.
 */
package com.jalvotro.yikutishu.manager;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VerificationCodeManager {
    /**
     * 倒计时最大值
     */
    private static final long MAX_COUNTDOWN_TIME = 60;
    /**
     * countdown 订阅
     */
    private Disposable mDisposable = null;

    /**
     * 是否正在倒计时
     */
    private boolean mIsCountingDown = false;

    /**
     * 是否已经完成了倒计时
     */
    private boolean mIsComplete = false;

    /**
     * 倒计时的监听器
     */
    private CountDownListener mCountDownListener = null;

    private VerificationCodeManager() {}

    /**
     * 获取验证码是否已经完成了倒计时
     */
    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * 单例持有者
     */
    private static class Holder {
        /**
         * Created when Holder is first loaded, on the first with() call, which gives lazy,
         * thread-safe initialisation without locking.
         */
        static final VerificationCodeManager INSTANCE = new VerificationCodeManager();
    }

    public static VerificationCodeManager with() {
        return VerificationCodeManager.Holder.INSTANCE;
    }

    public boolean isCountingDown() {
        return mIsCountingDown;
    }

    public void start(@NonNull CountDownListener listener) {
        mCountDownListener = listener;

        // Calling start again while counting only swaps in the new listener, so a returning screen
        // picks up the same count instead of restarting it.
        if (mIsCountingDown)
        {
            return;
        }

        mIsComplete = false;
        mIsCountingDown = true;
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(MAX_COUNTDOWN_TIME)
                .flatMap(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull Long o) throws Exception {
                        // interval emits 0 to 59, so the listener sees 60, 59, down to 1; 0 is
                        // never sent, and completion follows the tick of 1.
                        return Observable.just(MAX_COUNTDOWN_TIME - o);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> {
                            if (mCountDownListener != null) {
                                mCountDownListener.countDown(aLong);
                            }
                        },
                        throwable -> {

                        },
                        () -> {
                            mIsCountingDown = false;
                            // If the listener was removed before the end, mIsComplete stays false
                            // even though counting has stopped.
                            if (mCountDownListener != null) {
                                mIsComplete = true;
                                mCountDownListener.countDownComplete();
                            }
                        }
                );
    }

    public void removeListener() {
        mCountDownListener = null;
    }


    public void stop()
    {
        mCountDownListener = null;
        mIsCountingDown = false;
        mIsComplete = false;

        if (mDisposable != null)
        {
            // Disposing means the completion callback never runs, so a stopped count is never
            // marked complete.
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public interface CountDownListener {
        /**
         * 倒计时
         * @param aLong 剩余秒数
         */
        void countDown(long aLong);

        /**
         * 倒计时完成
         */
        void countDownComplete();
    }

}
