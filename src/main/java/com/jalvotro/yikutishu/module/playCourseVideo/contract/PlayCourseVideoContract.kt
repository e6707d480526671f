/*
 * Declares the two sides of the course-video screen: a Presenter that loads video details, handles
 * play completion and reports watch time, and a View that supplies its lifecycle owner and
 * receives the success, failure and next-page callbacks.
 */
package com.jalvotro.yikutishu.module.playCourseVideo.contract

import android.arch.lifecycle.LifecycleOwner

import com.jalvotro.yikutishu.libBase.bean.TargetBean
import com.jalvotro.yikutishu.libBase.bean.VideoDetailBean
import com.jalvotro.yikutishu.libBase.bean.VideoPlayerEndBean

interface PlayCourseVideoContract {

    interface Presenter {

        fun requestVideoInfo(courseId: Int)

        fun requestVideoPlayCompleteInfo(categoryId: Int, watchedVideoTimes: Int)

        fun reportWatchVideoDuration(secs: Int)

    }

    interface View {

        /**
         * The presenter binds its video-info and completion subscriptions to this owner through
         * RxLife.
         */
        fun getLifecycleOwner(): LifecycleOwner

        fun onResponseVideoInfoSuccess(dataBean: VideoDetailBean.DataBean)

        fun onResponseVideoInfoFailed(msg: String?)

        fun toVideoCompletePage(videoPlayerEndBean: VideoPlayerEndBean?)

        fun toTodayTrainingPage(targetBean: TargetBean?, videoPlayerEndBean: VideoPlayerEndBean?, videoTitle: String?)

        fun onResponseVideoPlayCompleteFailed(msg: String?)
    }
}
