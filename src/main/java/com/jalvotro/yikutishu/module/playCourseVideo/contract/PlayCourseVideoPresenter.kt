/*
 * Runs the course-video network calls for a View. It loads video details and caches them, then
 * reuses that cache to report play completion and chain a study-target request. It also reports
 * watch duration on its own. requestVideoInfo must succeed before requestVideoPlayCompleteInfo is
 * called, because the latter reads the cached video id and token. Completion and clock-in outcomes
 * are also broadcast as simple bus events.
 */
package com.jalvotro.yikutishu.module.playCourseVideo.contract

import android.annotation.SuppressLint

import com.jalvotro.yikutishu.libBase.bean.VideoDetailBean
import com.jalvotro.yikutishu.libBase.bean.VideoPlayerEndBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.rxjava.rxlife.RxLife

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlayCourseVideoPresenter(private val mView: PlayCourseVideoContract.View) : PlayCourseVideoContract.Presenter {

    /**
     * Set only by a successful requestVideoInfo; supplies the video id and token that the
     * completion request needs.
     */
    private var mCacheVideoInfoDataBean: VideoDetailBean.DataBean? = null
    /**
     * Completion response kept from the first step so that it can be handed to the View after the
     * target request finishes.
     */
    private var mCacheVideoEndBean: VideoPlayerEndBean? = null

    override fun requestVideoInfo(courseId: Int) {
        HttpRequestHelper.apiService()
                .videoDetailInfo(courseId, ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .`as`(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(
                        { bean ->
                            if (bean.status == 200 && bean.data != null) {
                                // Caching before notifying means a completion request made from
                                // inside the success callback already finds the data.
                                mCacheVideoInfoDataBean = bean.data
                                mView.onResponseVideoInfoSuccess(bean.data)
                            } else {
                                mView.onResponseVideoInfoFailed(bean.message)
                            }
                        },
                        {
                            mView.onResponseVideoInfoFailed(it.message)
                        }
                )
    }

    override fun requestVideoPlayCompleteInfo(categoryId: Int, watchedVideoTimes: Int) {
        // Throws NullPointerException if no video info has been cached yet.
        HttpRequestHelper.apiService().videoPlayEndInfo(mCacheVideoInfoDataBean!!.video_id, ApiConstants.LANGUAGE, MasterUser.userToken(), mCacheVideoInfoDataBean!!.video_token)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .doOnNext { bean ->
                    if (bean!!.status == 200) {
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_COURSE_VIDEO_PLAY_COMPLETE)
                        mCacheVideoEndBean = bean
                        // A watchedVideoTimes of 0 marks a first completion. It posts the
                        // first-end event here and the start-practice event once the target
                        // request succeeds.
                        if (watchedVideoTimes == 0) {
                            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_VIDEO_FIRST_END)
                        }
                    } else {
                        // Throwing inside doOnNext turns a non-200 status into an error. The
                        // flatMap is then skipped, and the error callback passes this message to
                        // the View.
                        throw RuntimeException(bean.message)
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap { HttpRequestHelper.apiService().studyTargetInfo(categoryId, ApiConstants.LANGUAGE, MasterUser.userToken()) }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.asOnMain(mView.getLifecycleOwner()))
                .subscribe(
                        { bean ->
                            if (bean!!.status == 200) {
                                if (watchedVideoTimes == 0) {
                                    BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_START_PRACTICE_NO_END)
                                }
                                //如果不是第一次完成本视频，则不传入mCacheVideoEndBean
                                mView.toVideoCompletePage(if (watchedVideoTimes == 0) mCacheVideoEndBean else null)
                            } else {
                                mView.onResponseVideoPlayCompleteFailed(bean.message)
                            }
                        },
                        { mView.onResponseVideoPlayCompleteFailed(it.message) })
    }

    @SuppressLint("CheckResult")
    override fun reportWatchVideoDuration(secs: Int) {
        // Durations under ten seconds are dropped without a request: 9 returns here, while 10 is
        // reported.
        if (secs < 10) return
        // Runs on io threads with no lifecycle binding, and errors are ignored. The clock-in event
        // is posted only for a successful response that has data with its notice flag set.
        HttpRequest.createApiService()
                .reportVideoWatchedDuration(ApiConstants.LANGUAGE, MasterUser.userToken(), secs)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        { response ->
                            if (response.isSuccess && response.isHaveResponseData && response.responseData.notice) {
                                BusProvider.postSimpleEvent(EventBusVals.EVENT_SHOW_TODAY_CLOCK_IN_COMPLETE)
                            }
                        },
                        {
                        }
                )

    }
}
