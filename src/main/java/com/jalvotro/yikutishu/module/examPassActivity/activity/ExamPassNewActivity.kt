/*
 * Shows the result screen after an exam is passed. The stars and reward panels come from the level
 * reward in the received exam end data, and a leaf count comes from the stamina endpoint; the user
 * can continue, share, or watch an ad for a bonus. setupViews injects the routed extras first,
 * because initialize reads mExamEndBean and the click handlers read mExamToken and
 * mCoursePassedTimes. Sharing asks for storage permission, fetches share info, builds an image and
 * opens a share dialog whose success is reported to the server. Watching an ad runs through
 * ADHelper callbacks into requestWatchAdReward, and SpotsDialog's progress dialog is shown and
 * dismissed around each network step.
 */
package com.jalvotro.yikutishu.module.examPassActivity.activity

import android.Manifest
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.helper.ADHelper
import com.jalvotro.yikutishu.libBase.bean.ExamEndBean
import com.jalvotro.yikutishu.libBase.bean.StaminaBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.observable.ObservableSourcePool
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.utils.NewShareImageTools
import com.jalvotro.yikutishu.utils.ShareThirdPartyDialog
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.rxjava.rxlife.RxLife
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

@Route(path = "/activity/examPass")
class ExamPassNewActivity : EkBaseActivity(){
    @BindView(R.id.id_main_root_layout)
    @JvmField var mainRootLayout:View? = null
    @BindView(R.id.id_reward_pass_layout)
    @JvmField var passRewardLayout:View? = null
    @BindView(R.id.id_iv_star1)
    @JvmField var starIV1:ImageView? = null
    @BindView(R.id.id_iv_star2)
    @JvmField var starIV2:ImageView? = null
    @BindView(R.id.id_iv_star3)
    @JvmField var starIV3:ImageView? = null
    @BindView(R.id.id_reward_star1_layout)
    @JvmField var star1RewardLayout:View? = null
    @BindView(R.id.id_reward_star2_layout)
    @JvmField var star2RewardLayout:View? = null
    @BindView(R.id.id_reward_star3_layout)
    @JvmField var star3RewardLayout:View? = null
    @BindView(R.id.id_vip_no_watch_ad_reward_layout)
    @JvmField var vipNoWatchAdRewardLayout:View? = null
    @BindView(R.id.id_watch_ad_layout)
    @JvmField var watchAdLayout:View? = null
    @BindView(R.id.id_watch_ad_reward_layout)
    @JvmField var watchAdRewardLayout:View? = null
    /**
     * This view is found lazily with findViewById rather than bound by ButterKnife, so the first
     * access must come after the layout is inflated.
     */
    private val continueTV: TextView by lazy { findViewById(R.id.id_tv_continue) as TextView }
    @BindView(R.id.id_tv_share)
    @JvmField var shareTV:TextView? = null

    @BindView(R.id.id_tv_leaf_num)
    @JvmField var leafNumTV:TextView? = null

    /**
     * Created in initTencentAd and null before that. The watch-ad click uses a safe call on it.
     */
    private var mAdHelper: ADHelper? = null
    /**
     * When this is null, initialize does nothing, and the stars, reward panels and leaf count keep
     * their layout defaults.
     */
    @JvmField @Autowired(name = "examEndBean")
    var mExamEndBean: ExamEndBean? = null
    @JvmField @Autowired(name = "courseTitle")
    var mCourseTitle: String? = ""
    @JvmField @Autowired(name = "chapterName")
    var mChapterName: String? = ""
    @JvmField @Autowired(name = "chapterTitle")
    var mChapterTitle: String? = ""
    @JvmField @Autowired(name = "examToken")
    var mExamToken: String? = ""
    /**
     * Stays -1 when the extra is missing. Only 0 makes the continue button also post the chapter
     * test-complete event.
     */
    @JvmField @Autowired(name = "coursePassedTimes")
    var mCoursePassedTimes: Int = -1
    /**
     * Read straight from the intent rather than injected, and -1 when absent. Its only use is as
     * the section index for the share image.
     */
    internal val mCurrentSectionIndex: Int by lazy { intent.getIntExtra("courseSectionIndex",-1) }

    override fun getLayoutResId(): Int {
        return R.layout.activity_exam_pass_new
    }

    override fun userButterKnife(): Boolean {
        return true
    }

    override fun setupViews() {
        // Must run before initialize, which reads the injected mExamEndBean, and before any click
        // handler reads mExamToken or mCoursePassedTimes.
        ARouter.getInstance().inject(this)

        initialize()
        bindListeners()
        initTencentAd()
    }

    private fun initialize(){
        UserInfoManager.getInstance().requestAllUserInformations()
        mExamEndBean?.let {
            it.data?.let {examEndBean ->
                showStarByStarLevel(examEndBean.levelReward!!.currentLevel)
                showRewardLayout(examEndBean)
                MasterUser.getCurrentUserDetailInfo().let { userinfo ->
                    if (!userinfo.isVip) {
                        continueTV.backgroundResource = 0
                        continueTV.textColor = Color.parseColor("#1cb0f6")
                    }else {
                        continueTV.backgroundResource = R.drawable.img_exam_btn_bg_blue
                        continueTV.textColor = Color.parseColor("#ffffff")
                    }
                }

                // The leaf count is only fetched when exam data is present.
                requestStaminaInfo()
            }
        }
    }

    /**
     * Fetches stamina for the current user token and shows its coin count as the leaf number. A
     * non-200 status or an error leaves the text unchanged.
     */
    private fun requestStaminaInfo() {
        ObservableSourcePool.userStaminaInfo(MasterUser.userToken())
            .compose(RxSchedulers.applyDefaultSchedulers())
            .`as`(RxLife.asOnMain(this@ExamPassNewActivity))
            .subscribe({t:StaminaBean->
                if (t.status == 200) {
                    t.data.let {
                        // Capped for display, so 12000 coins shows as 9999+ and 9999 shows as
                        // 9999.
                        leafNumTV?.text = if (it.coin > 9999) "9999+" else it.coin.toString()
                    }
                }
            }){
            }
    }

    private fun showRewardLayout(examEndDataBean: ExamEndBean.DataBean){
        passRewardLayout?.visibility = View.VISIBLE

        // VIP users see the no-ad reward panel instead of the watch-ad offer. When no user detail
        // is returned, neither visibility is changed.
        MasterUser.getCurrentUserDetailInfo()?.let {
            if (it.isVip) {
                watchAdLayout!!.visibility = View.GONE
                vipNoWatchAdRewardLayout!!.visibility = View.VISIBLE
            } else {
                watchAdLayout!!.visibility = View.VISIBLE
                vipNoWatchAdRewardLayout!!.visibility = View.GONE
            }
        }

        // Extra star panels appear only when the level rose in this exam. A rise from 1 to 3 shows
        // both the star-2 and star-3 panels, 1 to 2 shows only star-2, and a repeat at the same
        // level shows none; level 1 has no case, so star1RewardLayout is never shown here.
        examEndDataBean.levelReward?.run {
            when(currentLevel){
                2 -> {
                    if (fromLevel < currentLevel)
                        star2RewardLayout!!.visibility = View.VISIBLE
                }
                3 -> {
                    if (fromLevel < currentLevel) {
                        star3RewardLayout!!.visibility = View.VISIBLE
                        star2RewardLayout!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Lights the first starLevel stars and greys the rest, so 2 gives get, get, unget. Values
     * outside 0 to 3 leave the images as they are.
     */
    private fun showStarByStarLevel(starLevel:Int){
        when(starLevel){
            0 -> {
                starIV1?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_unget))
                starIV2?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_unget))
                starIV3?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_unget))
            }
            1 -> {
                starIV1?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_get))
                starIV2?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_unget))
                starIV3?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_unget))
            }
            2 -> {
                starIV1?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_get))
                starIV2?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_get))
                starIV3?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_unget))
            }
            3 -> {
                starIV1?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_get))
                starIV2?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_get))
                starIV3?.setImageDrawable(ContextCompat.getDrawable(this@ExamPassNewActivity, R.drawable.img_dialog_star_get))
            }
        }
    }

    private fun bindListeners(){
        // On a first pass (mCoursePassedTimes == 0), the chapter test-complete event is posted
        // before the section-complete event. Otherwise only the section-complete event is posted,
        // and then the screen closes.
        continueTV.setOnClickListener {
            if (mCoursePassedTimes == 0){
                BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_SHOW_CHAPTER_DETAIL_TEST_COMPLETE)
            }
            BusProvider.postSimpleEvent(EventBusVals.EVENT_SECTION_EXAM_COMPLETE)
            finish()
        }
        watchAdLayout?.setOnClickListener {
            // The offer is hidden before the ad starts, so a second tap cannot start another ad.
            // If the reward fails, the offer is not shown again.
            watchAdLayout?.visibility = View.GONE
            mAdHelper?.showAD()
        }
        shareTV?.setOnClickListener {
            // Both storage permissions must be granted. A denial and an error from the permission
            // request show the same toast asking the user to enable storage access in settings.
            RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE).asOnMain(this)
                    .subscribe({ aBoolean -> if (aBoolean) {
                        doShareLogic()
                    } else {
                        Toast.makeText(this, "该功能需要读写手机存储卡权限，请前往系统设置开启权限", Toast.LENGTH_SHORT).show()
                    }
                    }){ _ ->
                        Toast.makeText(this, "该功能需要读写手机存储卡权限，请前往系统设置开启权限", Toast.LENGTH_SHORT).show()
                    }
        }
    }

    internal fun doShareLogic(){
        // -1 is sent as the category id when the user has no learning course category.
        var categoryId = -1;
        if (MasterUser.getUserLearningCourseCategoryModel() != null) {
            categoryId = MasterUser.getUserLearningCourseCategoryModel().categoryId
        }
        SpotsDialog.progressDialog(this)
        // The response supplies the data for the share image and the id that reportShareCallback
        // later sends back.
        HttpRequest.createApiService().shareBasicInfo(ApiConstants.LANGUAGE, MasterUser.userToken(), 4, mExamToken, categoryId)
                .applySchedulers().asOnMain(this@ExamPassNewActivity)
                .subscribe({t ->
                    SpotsDialog.dismissProgress()
                    // A failed or empty response, like an error from the request, only dismisses
                    // the progress dialog and shows no message.
                    if (t.isSuccess && t.isHaveResponseData) {

                        val responseData = t.getResponseData()

                        // A second progress dialog covers image generation, and each listener
                        // callback dismisses it.
                        SpotsDialog.progressDialog(this@ExamPassNewActivity)
                        NewShareImageTools(this, object : NewShareImageTools.ShareImageListener {
                            override fun onShareImageGenerateSuccess(imagePath: String?) {
                                SpotsDialog.dismissProgress()
                                ShareThirdPartyDialog.Builder(this@ExamPassNewActivity)
                                        .addShareLocalFilePath(imagePath!!)
                                        .build()
                                        .apply {
                                            shareCallback = object : ShareThirdPartyDialog.ShareCallback{
                                                override fun shareSuccess() {
                                                    // Only a success reported by the share dialog
                                                    // triggers the server callback, keyed by the share
                                                    // info id.
                                                    this@ExamPassNewActivity.reportShareCallback(responseData.id)
                                                }
                                            }
                                        }.show()
                            }

                            override fun onShareImageGenerateFailed() {
                                SpotsDialog.dismissProgress()
                                UIUtils.showToast("分享失败")
                            }
                        }).generateExamPassedShareImage(responseData, mChapterName, mCurrentSectionIndex)
                    }
                }){
                    SpotsDialog.dismissProgress()
                }
    }

    /**
     * Reports a completed share. Both the result and any error are ignored, so the screen does not
     * change.
     */
    internal fun reportShareCallback(id: Int) {
        HttpRequest.createApiService().shareCallback(id, ApiConstants.LANGUAGE, MasterUser.userToken())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .`as`(RxLife.asOnMain(this@ExamPassNewActivity))
                .subscribe({
                }){
                }
    }

    /**
     * The ADHelper callbacks drive the reward flow. Loading shows the progress dialog; a reward
     * dismisses it and asks the server for the reward; a failure dismisses it and shows a toast.
     */
    private fun initTencentAd(){
        mAdHelper = ADHelper(this)
        mAdHelper?.adListener = object :ADHelper.ADListener{
            override fun onStartLoadAd() {
                SpotsDialog.progressDialog(this@ExamPassNewActivity)
            }

            override fun onGetReward() {
                SpotsDialog.dismissProgress()
                requestWatchAdReward()
            }

            override fun onGetRewardFailed() {
                SpotsDialog.dismissProgress()
                UIUtils.showToast(this@ExamPassNewActivity, "无法使用，暂未获得广告")
            }
        }
    }

    /**
     * Asks the server to grant the watch-ad reward for this exam's token.
     */
    private fun requestWatchAdReward() {
        SpotsDialog.progressDialog(this)
        HttpRequest.createApiService()
                .examAdvertisementReward(ApiConstants.LANGUAGE, MasterUser.userToken(), mExamToken)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .`as`(RxLife.asOnMain(this@ExamPassNewActivity))
                .subscribe({ responseBeanDataBeanNewResponseBean ->
                    SpotsDialog.dismissProgress()
                    if (responseBeanDataBeanNewResponseBean.status == 200) {

                        UserInfoManager.getInstance().requestAllUserInformations()

                        // The shown count adds 5 to the stamina coins currently held by
                        // MasterUser, so 9996 cached coins shows 9999+.
                        var totalLeaf = MasterUser.getCurrentUserStaminaInfo().data.coin + 5
                        leafNumTV?.setText(if (totalLeaf > 9999) "9999+" else totalLeaf.toString())

                        // On success, the reward-earned panel replaces the offer. A non-200 status
                        // shows the server message and changes no panels; the offer was already
                        // hidden on tap.
                        watchAdRewardLayout!!.visibility = View.VISIBLE
                        watchAdLayout!!.visibility = View.GONE
                        UIUtils.showToast(this@ExamPassNewActivity, "观看广告奖励已获得")
                    } else {
                        UIUtils.showToast(this@ExamPassNewActivity,responseBeanDataBeanNewResponseBean.message)
                    }
                }) { throwable ->
                    SpotsDialog.dismissProgress()
                    // A request error dismisses the progress dialog and shows the throwable's
                    // message as a toast.
                    UIUtils.showToast(this@ExamPassNewActivity, throwable.message)
                }
    }
}
