/*
 * Runs one shared countdown at a time. start clears any earlier run, then builds a one-second
 * interval limited to remainSecs plus one ticks and maps each tick to the seconds left. Each value
 * is posted on the event bus, and on completion or error the subscription is cleared and the
 * listener is called. stop cancels the current run without calling the listener. Instances come
 * only from getInstance, so every caller shares the same disposable container.
 */
package com.jalvotro.yikutishu.libBase.utils

import com.jalvotro.yikutishu.libBase.bean.MessageEvent
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TimeCountDownUtil private constructor() {

    private var mCompositeDisposable = CompositeDisposable()

    /**
     * @param remainSecs 剩余秒数
     */
    fun start(
        remainSecs: Long,
        listener: OnCompleteListener?
    ) {
        // Clearing first disposes any countdown still running, so an earlier run stops posting
        // before the new one begins.
        mCompositeDisposable.clear()
        // The first tick arrives after one second with value 0. With remainSecs 3, take(4) emits
        // ticks 0 to 3, which post 3, 2, 1 and 0, and then the stream completes.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(1 + remainSecs)
            .flatMap(RemainingSecondsMapper(remainSecs))
            .compose(
                RxSchedulers.applyDefaultSchedulers()
            )
            .subscribe(object : Observer<Any> {

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                fun onNext(time: Int) {
                    // Each tick posts the remaining seconds as the event data under code PHYSICAL_COUNT_DOWN_SECS.
                    val event = MessageEvent<Any>(EventBusVals.PHYSICAL_COUNT_DOWN_SECS)
                    event.setData(time)
                    BusProvider.postEvent(event)
                }

                override fun onError(e: Throwable) {
                    mCompositeDisposable.clear()
                    listener?.onComplete()
                }

                override fun onComplete() {
                    if (listener != null) {
                        listener.onComplete()
                    }
                    mCompositeDisposable.clear()
                }

                override fun onNext(it: Any) {
                    onNext((it as Number).toInt())
                }
            })
    }

    fun stop() {
        mCompositeDisposable.clear()
    }

    interface OnCompleteListener {
        fun onComplete()
    }

    companion object {

        private var mInstance: TimeCountDownUtil? = null

        @JvmStatic
        fun getInstance(): TimeCountDownUtil {
            if (mInstance == null) {
                mInstance = TimeCountDownUtil()
            }
            return mInstance!!
        }
    }
}
