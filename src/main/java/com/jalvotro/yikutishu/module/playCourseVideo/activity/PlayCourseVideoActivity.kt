/*
 * Plays one course video and handles how watching ends. After route arguments are injected,
 * setupViews asks the presenter for video details. The success callback then configures the player
 * and starts it: at once on one network state, otherwise only after a stored setting or a
 * confirmation dialog. Reaching the end of the video sets isPlayingComplete and asks the presenter
 * for completion data, and that flag decides whether closing just finishes or also pauses and
 * posts refresh events. onDestroy releases the player and reports the seconds since setupViews.
 */
package com.jalvotro.yikutishu.module.playCourseVideo.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.libBase.bean.TargetBean
import com.jalvotro.yikutishu.libBase.bean.VideoDetailBean
import com.jalvotro.yikutishu.libBase.bean.VideoPlayerEndBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.utils.LocalStorage
import com.jalvotro.yikutishu.module.playCourseVideo.contract.PlayCourseVideoContract
import com.jalvotro.yikutishu.module.playCourseVideo.contract.PlayCourseVideoPresenter
import com.jalvotro.yikutishu.module.videoCompletion.activity.VideoCompletionActivity
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import me.drakeet.materialdialog.MaterialDialog
import org.jetbrains.anko.internals.AnkoInternals

@Route(path = "/activity/PlayCourseVideo")
class PlayCourseVideoActivity : EkBaseActivity(), PlayCourseVideoContract.View {

    /**
     * Kept from the detail response so toVideoCompletePage can pass the title and token on; it is
     * null until onResponseVideoInfoSuccess runs.
     */
    private var mVideoDataBean: VideoDetailBean.DataBean? = null

    private val mVideoPlayer: StandardGSYVideoPlayer by lazy {
        findViewById<View>(R.id.id_video_player) as StandardGSYVideoPlayer
    }

    /**
     * Rotation helper for the player; it stays disabled until onPrepared, so rotation and full
     * screen only follow a started video.
     */
    private val mOrientationUtils: OrientationUtils by lazy {
        OrientationUtils(this, mVideoPlayer)
    }

    /**
     * Filled by ARouter.inject in setupViews; -1 remains if the route omitted it.
     */
    @Autowired(name = "courseId")
    @JvmField
    var courseId: Int = -1

    /* 当天的课程截止今天为止是第几次完成 */
    @Autowired(name = "watchedCompleteNum")
    @JvmField
    var watchedCompleteNum: Int = -1

    @Autowired(name = "categoryId")
    @JvmField
    var categoryId: Int = -1

    /* 课程训练标题 */
    @Autowired(name = "courseTitle")
    @JvmField
    var courseTitle: String? = ""

    @Autowired(name = "watchedVideoCompleteTipType")
    @JvmField
    var watchedVideoCompleteTipType = -1

    @Autowired(name = "watchedVideoCompleteTipString")
    @JvmField
    var watchedVideoCompleteTipString: String? = ""
    /**
     * Null until setupViews creates it, so player callbacks reach it with safe calls.
     */
    private var mPresenter: PlayCourseVideoContract.Presenter? = null
    /**
     * Set only by onAutoComplete; closeLogic reads it to choose between a plain finish and
     * pause-plus-refresh events.
     */
    private var isPlayingComplete = false

    /**
     * Holds the millisecond clock time recorded in setupViews, not a duration; onDestroy turns the
     * gap into seconds.
     */
    private var mWatchVideoDuration = 0L

    override fun getLayoutResId(): Int {
        return R.layout.activity_play_course_video
    }

    override fun setupViews() {
        // Injection must come before requestVideoInfo, since courseId and the other @Autowired
        // fields keep their -1 or empty defaults until it runs.
        ARouter.getInstance().inject(this)
        mWatchVideoDuration = System.currentTimeMillis()
        mPresenter = PlayCourseVideoPresenter(this).apply {
            requestVideoInfo(courseId)
        }
    }

    /* 初始化视频播放需要的参数 */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun initVideoPlayer(videoUrl: String, videoTitle: String) {
        mVideoPlayer.titleTextView.visibility = View.VISIBLE
        mVideoPlayer.backButton.visibility = View.VISIBLE
        mOrientationUtils.isEnable = false
        // Landscape is requested directly here, while mOrientationUtils stays disabled until
        // onPrepared enables it.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val imageView = ImageView(this)
        imageView.setImageResource(R.mipmap.ico_free_video_bg)
        //外部辅助的旋转，帮助全屏
        GSYVideoOptionBuilder()
            .setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setUrl(videoUrl)
            .setVideoTitle(videoTitle)
            .setNeedLockFull(true)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    mOrientationUtils.backToProtVideo()
                }

                override fun onPrepared(url: String?, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    mOrientationUtils.isEnable = true
                }

                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    // Marking completion first means a later back press or back button just
                    // finishes, without pausing or posting refresh events.
                    isPlayingComplete = true
                    mPresenter?.requestVideoPlayCompleteInfo(categoryId, watchedCompleteNum)
                }
            }).setLockClickListener(LockClickListener { _: View?, lock: Boolean -> //配合下方的onConfigurationChanged
                mOrientationUtils.isEnable = !mOrientationUtils.isEnable
            }).build(mVideoPlayer)
        // Replaces the button's click handling so it only asks mOrientationUtils to rotate.
        mVideoPlayer.fullscreenButton.setOnClickListener { //直接横屏
            mOrientationUtils.resolveByClick()
        }
        if (NetWorkUtils.getNetworkState(this) == 1) { //是wifi，直接播放
            mVideoPlayer.startPlayLogic()
        } else {
            // Otherwise a stored per-account flag lets playback start at once, with a toast
            // showing the network state; without the flag the user must confirm.
            if (LocalStorage.getDownloadTriggerInWifi(MasterUser.getLoginAccount())) {
                mVideoPlayer.startPlayLogic()
                Toast.makeText(this, "正在使用" + NetWorkUtils.getNetworkState(this) + "G网络",
                    Toast.LENGTH_SHORT).show()
            } else {
                // The dialog is posted 250 ms later and skipped if the activity is finishing or
                // destroyed by then; cancelling leaves the video unstarted.
                Handler().postDelayed({
                    if (isFinishing || isDestroyed) return@postDelayed
                    val materialDialog = MaterialDialog(this)
                    materialDialog.setTitle("确定播放该视频?")
                    materialDialog.setMessage("当前网络为:" + NetWorkUtils.getNetworkState(this) + "G网络")
                    materialDialog.setPositiveButton("确定") {
                        materialDialog.dismiss()
                        mVideoPlayer.startPlayLogic()
                    }
                    materialDialog.setNegativeButton("取消") {
                        materialDialog.dismiss()
                    }
                    materialDialog.show()
                }, 250)
            }
        }
        mVideoPlayer.backButton.setOnClickListener {
            closeLogic()
        }
    }

    /**
     * After completion it only finishes; otherwise it pauses a playing video and posts stamina and
     * chapter-refresh events before finishing.
     */
    private fun closeLogic() {
        if (isPlayingComplete) { //播放完成直接关闭本页
            finish()
        } else { //若是正在播放过程中被打断，那么判断如果当前还在播放，那么暂停播放，并发出通知
            // 2 is the player's "playing" state
            if (mVideoPlayer.currentState == 2) {
                mVideoPlayer.onVideoPause()
            }
            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_UPDATE_STAMINA)
            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_CHAPTER_DETAIL_REFRESH)
            finish()
        }
    }

    override fun onResponseVideoInfoSuccess(dataBean: VideoDetailBean.DataBean) {
        mVideoDataBean = dataBean

        UserInfoManager.getInstance().requestStaminaInfo()
        val videoUrl: String = dataBean.video_url
        val videoTitle: String = dataBean.video_title
        initVideoPlayer(videoUrl, videoTitle)
    }

    override fun onResponseVideoInfoFailed(msg: String?) {
        // A null message shows nothing, and this path sets up no player.
        msg?.let {
            Toast.makeText(this@PlayCourseVideoActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun toVideoCompletePage(videoPlayerEndBean: VideoPlayerEndBean?) { //跳转到视频训练完成的页面
        // The title and token come from mVideoDataBean, which must already be set by
        // onResponseVideoInfoSuccess; finish() then removes this page from the back stack.
        val params = arrayOf(
            Pair("watched", watchedCompleteNum),
            Pair("watchedVideoCompleteTipString", watchedVideoCompleteTipString),
            Pair("watchedVideoCompleteTipType", watchedVideoCompleteTipType),
            Pair("title",mVideoDataBean!!.video_title),
            Pair("bean", videoPlayerEndBean),
            Pair("videoToken", mVideoDataBean!!.video_token)
        )
        AnkoInternals.internalStartActivity(this, VideoCompletionActivity::class.java, params)
        finish()
    }

    override fun toTodayTrainingPage(targetBean: TargetBean?, videoPlayerEndBean: VideoPlayerEndBean?, videoTitle: String?) {
    }

    override fun getLifecycleOwner(): PlayCourseVideoActivity {
        return this
    }

    override fun onBackPressed() {
        // Portrait is restored first; if backFromWindowFull reports that it left a full-screen
        // window, the press is consumed and the activity stays.
        mOrientationUtils.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        closeLogic()
        super.onBackPressed()
    }

    /**
     * Releases the player and the orientation listener, then reports whole seconds since
     * setupViews: started at 1,000,000 ms and destroyed at 1,065,500 ms gives 65500 / 1000 = 65,
     * with the fraction dropped by integer division.
     */
    override fun onDestroy() {
        mVideoPlayer.currentPlayer.release()
        mOrientationUtils.releaseListener()
        val duration = ((System.currentTimeMillis() - mWatchVideoDuration)/1000).toInt()
        mPresenter?.reportWatchVideoDuration(duration)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The change is forwarded to the player only while it is playing; otherwise only the base
        // activity handles it.
        if (mVideoPlayer.currentState == 2) {
            mVideoPlayer.onConfigurationChanged(this, newConfig, mOrientationUtils, true, true)
        }
    }


    /**
     * As with a video-info failure, a null message is ignored.
     */
    override fun onResponseVideoPlayCompleteFailed(msg: String?) {
        msg?.let {
            Toast.makeText(this@PlayCourseVideoActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
