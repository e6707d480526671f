/*
 * Shows the sections of one chapter and lets the user start their videos and exams. ARouter
 * injects the chapter id, title, name and a newbie-guide flag. SectionPresenter then loads the
 * sections and ads, and they fill mSectionItemList, which SectionAdapter renders; row clicks come
 * back through onClickVideo and onClickExam. The header shows coin and stamina from MasterUser,
 * with a countdown fed by event-bus ticks. EventBus messages refresh the header, reload the list
 * or open completion dialogs. The newbie-guide masks look up views inside the first laid-out row,
 * so they only run after data has arrived and the list has been laid out.
 */
package com.jalvotro.yikutishu.module.section.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.fragment.TempUserRegisterTipDialogFragment
import com.jalvotro.yikutishu.libBase.bean.MessageEvent
import com.jalvotro.yikutishu.libBase.bean.SectionAdvBean
import com.jalvotro.yikutishu.libBase.bean.VideoDetailBean
import com.jalvotro.yikutishu.libBase.bean.eventBusBean.VideoWatchCompleteBusBean
import com.jalvotro.yikutishu.libBase.bean.newBean.SectionInfoBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil
import com.jalvotro.yikutishu.libBase.utils.StringUtil
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlManager
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlType
import com.jalvotro.yikutishu.module.common.dialogFragment.LoginTipDialog
import com.jalvotro.yikutishu.module.section.adapter.ClickSectionContentListener
import com.jalvotro.yikutishu.module.section.adapter.SectionAdapter
import com.jalvotro.yikutishu.module.section.adapter.SectionAdapterItem
import com.jalvotro.yikutishu.module.section.contract.SectionContract
import com.jalvotro.yikutishu.module.section.contract.SectionPresenter
import com.jalvotro.yikutishu.module.section.fragment.ExamStartConfirmDialog
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.StringUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.google.gson.Gson
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.rxjava.rxlife.RxLife

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert

/**
 * ARouter opens this screen by this path; the Autowired fields below are filled from the route's
 * extras only when setupViews calls inject.
 */
@Route(path = "/activity/section")
class SectionActivity : EkBaseActivity(), SectionContract.View, ClickSectionContentListener {

    val TAG = "SectionActivity"

    /**
     * Bound through ButterKnife's BindView, so these are null until binding; initTopView and the
     * event handler dereference several of them with !!.
     */
    @JvmField @BindView(R.id.id_iv_back) var backIV: View? = null
    @JvmField @BindView(R.id.id_leaf_layout) var mLeafLayout: View? = null
    @JvmField @BindView(R.id.id_tv_leaf_num) var mLeafNumTV: TextView? = null
    @JvmField @BindView(R.id.id_physical_layout) var mPhyscialLayout: View? = null
    @JvmField @BindView(R.id.id_tv_physical_num) var mPhyscialNumTV: TextView? = null
    @JvmField @BindView(R.id.id_tv_physical_state) var mPhyscialStateTV: TextView? = null
    @JvmField @BindView(R.id.id_rv_section_list) var sectionListRV: RecyclerView? = null

    /**
     * Shares mSectionItemList with the activity, so clearing and refilling that list and then
     * calling notifyDataSetChanged is how new data reaches the screen.
     */
    private var mAdapter: SectionAdapter? = null
    /**
     * The guide code asks this manager for row 0 with findViewByPosition, which returns only views
     * that are currently laid out.
     */
    internal var mLayoutManager: LinearLayoutManager? = null

    /**
     * Created in setupViews before the first requestSectionData; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: SectionContract.Presenter

    /**
     * Stays -1 when the route carries no chapterId; it is passed unchanged to the presenter and
     * posted as event data when the chapter-complete dialog leads back.
     */
    @JvmField @Autowired(name = "chapterId") var mChapterId : Int = -1
    @JvmField @Autowired(name = "chapterTitle") var mChapterTitle : String = ""
    @JvmField @Autowired(name = "chapterName") var mChapterName : String = ""
    /**
     * Gates the step 2 and step 3 guides and the chapter-complete dialog, and is combined with
     * position 0 to mark the first-chapter exam.
     */
    @JvmField @Autowired(name = "isBelongNewbieGuideFirstChapter") var bIsBelongNewbieGuideFirstChapter : Boolean = false

    /**
     * Holds all sections first and all ads after them. Indexes reported by the adapter are
     * compared directly with indexes into this list.
     */
    private val mSectionItemList = mutableListOf<SectionAdapterItem>()
    /**
     * Stays -1 until the first video or exam click; it is read when an exam-complete event decides
     * which dialog to show.
     */
    private var mLastClickSectionItemIndex = -1 // 记录最近一次点击的大章中的小节的index ，表示的是大章中包含的小节在SectionAdapterItem中的index
    private var mLastClickSectionInfoBean : SectionInfoBean? = null // 记录用户最近点击的节

    /**
     * Cleared on the first successful response, so later reloads triggered by events never show
     * the step 2 or step 3 masks again from onResponseDataSuccess.
     */
    private var isFirstRequestData = true // 记录第一次请求数据

    // 引导蒙版控制器
    internal var newbieController : Controller? = null

    override fun getLayoutResId(): Int = R.layout.activity_section

    override fun userButterKnife(): Boolean {
        return true
    }

    /**
     * Inject runs first so mChapterId is set before the request. The bus is registered early so
     * events arriving during loading are handled, and the presenter must exist before
     * requestSectionData dereferences mPresenter.
     */
    override fun setupViews() {
        ARouter.getInstance().inject(this)
        BusProvider.register(this)
        initRecyclerView()
        initTopView()
        bindListeners()

        mPresenter = SectionPresenter(this)

        requestSectionData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setupViews so the bus stops delivering events to a
        // destroyed activity.
        BusProvider.unRegister(this)
    }

    private fun bindListeners() {
        backIV?.setOnClickListener {
            finish()
        }
    }

    private fun initRecyclerView() {
        mAdapter = SectionAdapter(this, mSectionItemList)
        // Makes this activity the receiver of row clicks, which arrive as onClickVideo and
        // onClickExam.
        mAdapter?.onClickContentListener = this

        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sectionListRV?.layoutManager = mLayoutManager
        sectionListRV?.adapter = mAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun initTopView() {
        // Rebuilds the header from MasterUser each call; it is also called from many bus events.
        // Nothing changes when the stamina info or its data is null.
        if (MasterUser.getCurrentUserStaminaInfo() != null
            && MasterUser.getCurrentUserStaminaInfo().data != null){
            val bean = MasterUser.getCurrentUserStaminaInfo().data
            LogUtil.e(TAG, "体力信息:${Gson().toJson(bean)}")
            val coin = bean.coin
            // Caps the displayed coin count: 12000 shows as "9999+", while 500 shows as "500".
            mLeafNumTV!!.text = if(coin > 9999) "9999+" else "${coin}"
            val stamina = bean.stamina
            val stamina_threshold = bean.stamina_threshold
            if (stamina > 99) {
                mPhyscialNumTV!!.text = "99+"
                mPhyscialStateTV!!.text = "已满"
            }
            else {
                // Without user detail info the method returns here, before the stamina text is set
                // and before the no-stamina guide check below.
                if (MasterUser.getCurrentUserDetailInfo() == null) {
                    LogUtil.e(TAG, "用户信息为空")
                    return
                }
                // Shows current over threshold, for example stamina 3 and threshold 5 give "3/5".
                mPhyscialNumTV!!.text = "${stamina}/${stamina_threshold}"

                if (stamina >= stamina_threshold){
                    mPhyscialStateTV!!.text = "已满"
                }
                else {
                    val stamina_regain =  bean.stamina_regain

                    // A regain value of zero or less is treated as full. Otherwise the remaining
                    // seconds are regain minus current, for example 1800 − 600 = 1200 seconds,
                    // passed to showCountTime.
                    if (stamina_regain <= 0) mPhyscialStateTV!!.text = "已满"
                    else {
                        // 开启计时器
                        val countTime = stamina_regain.toLong() - (bean.current)
                        showCountTime(countTime)
                    }
                }
            }

            // Reached whenever stamina was at most 99 and detail info existed, or stamina was
            // above 99; the guide itself decides whether it has already been shown.
            if (stamina <= 0) { // 体力不足
                showNoStrengthNewbieGuide()
            }
        }
    }

    /**
     * 新手引导触发：体力为0时，触发弹框，点击按钮后关闭弹框
     */
    private fun showNoStrengthNewbieGuide() {
        // 游客不显示
        if (MasterUser.isTempUser()) return
        // The trigger is marked complete before the mask is built, so the mark does not depend on
        // the user pressing the OK button.
        if (!NewbieGuideControlManager.with().isAllShowTriggerGuide(NewbieGuideControlType.TRIGGER_NO_STRENGTH)) return
        NewbieGuideControlManager.with().markTriggerGuideComplete(NewbieGuideControlType.TRIGGER_NO_STRENGTH)
        val mDecorView = window.decorView
        val bgColor = ContextCompat.getColor(this, R.color.color_black70unalpha)
        // The mask covers the decor view, highlights the stamina layout and cannot be dismissed by
        // tapping elsewhere; only id_iv_ok removes it through the controller.
        val builder = NewbieGuide.with(this)
            .setLabel("newbie_guide_trigger_no_strength_1")
            .anchor(mDecorView)
            .alwaysShow(true)
            .addGuidePage(GuidePage.newInstance()
                .setLayoutRes(R.layout.layout_newbie_guide_trigger_no_strength)
                .addHighLightWithOptions(mPhyscialLayout, HighLight.Shape.ROUND_RECTANGLE, 20, 20, null)
                .setEverywhereCancelable(false)
                .setBackgroundColor(bgColor)
                .setOnLayoutInflatedListener { view, controller ->
                    view?.let {
                        val nextView = view.findViewById<View>(R.id.id_iv_ok)
                        nextView?.setOnClickListener {
                            controller?.remove()
                        }
                    }
                })
        builder.show()
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        // Returns the activity itself as the LifecycleOwner that SectionContract.View requires.
        return this@SectionActivity
    }

    override fun onResponseDataSuccess(
        sectionInfoList: MutableList<SectionInfoBean>,
        sectionAdvBeanList: MutableList<SectionAdvBean>
    ) {
        // Replaces the whole list on every response. For example, sections [A, B] and ads [X]
        // become [A, B, X], so section indexes stay at the front.
        mSectionItemList.clear()
        // 小节
        sectionInfoList.forEach {
            val item = SectionAdapterItem(SectionAdapterItem.TYPE_SECTION_CONTENT, it)
            mSectionItemList.add(item)
        }
        // 广告
        sectionAdvBeanList.forEach {
            val item = SectionAdapterItem(SectionAdapterItem.TYPE_SECTION_ADV, it)
            mSectionItemList.add(item)
        }

        mAdapter?.notifyDataSetChanged()

        // 仅限第一次请求接口数据完成后弹蒙版
        if (isFirstRequestData){
            isFirstRequestData = false
            if (bIsBelongNewbieGuideFirstChapter) { // 仅限新手引导第一大章
                // 正常情况
                if (!NewbieGuideControlManager.with().isStepComplete(NewbieGuideControlType.STEP_2)){ // 步骤2没有成功
                    // The 200 ms delay gives notifyDataSetChanged time to lay out row 0, whose
                    // child views the step 2 guide dereferences with !!.
                    Handler().postDelayed({
                        showNewbieGuideStep2()
                    }, 200)
                }
                else if (sectionInfoList.isNotEmpty()
                    && (sectionInfoList[0].learningState == 2 || sectionInfoList[0].learningState == 3)
                    && !NewbieGuideControlManager.with().isStepComplete(NewbieGuideControlType.STEP_3)){ // 第一小节已解锁，3未完成，则弹出蒙版
                    Handler().postDelayed({
                        showNewbieGuideStep3()
                    }, 200)
                }
            }
        }
    }

    override fun onResponseDataFailed(msg: String?) {
        // Shows the presenter's failure message as a toast; nothing is retried.
        UIUtils.showToast(this, msg!!)
    }

    override fun onResponseExchangeStrengthSuccess() {
        // Dismisses the progress dialog opened in requestExchangeStrength. The EVENT_BUS_PAY post
        // also reaches this activity's own handler, which redraws the header and reloads the
        // sections.
        SpotsDialog.dismissProgress()
        // 刷新体力值
        BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_PAY)
        // 请求体力值接口
        UserInfoManager.getInstance().requestAllUserInformations()
        UIUtils.showToast(this, "兑换成功！当前体力，增加一点")
    }

    override fun onResponseExchangeStrengthFailed(msg: String?) {
        // A null message only dismisses the progress dialog, with no toast.
        SpotsDialog.dismissProgress()
        msg?.let {
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * 点击视频
     */
    override fun onClickVideo(videoLessonPosition: Int, videoLessonBean: SectionInfoBean.Lesson, sectionPosition: Int, sectionInfoBean: SectionInfoBean?) {
        // The indexes are recorded before any guard, so even a rejected click changes which
        // section the exam-complete logic treats as last clicked.
        LogUtil.e(TAG, "点击视频")
        mLastClickSectionItemIndex = sectionPosition
        mLastClickSectionInfoBean = sectionInfoBean
        // Since && binds tighter than ||, this reads as (position > 0 and temp user) or
        // (watchedNum == 1 and temp user). A temp user may open only the first lesson, and only
        // while its watchedNum is not 1.
        if(videoLessonPosition > 0 && MasterUser.isTempUser() ||
            (videoLessonBean.watchedNum==1 && MasterUser.isTempUser())){
            showTempUserRegisterDialog()
            return
        }
        if (sectionInfoBean!!.learningState == 0){ // 未解锁
            // The 0-based sectionPosition is used as the number of the previous section. For
            // example, index 2 is the third section, so the message names the test of section "2",
            // converted by StringUtils.toChinese.
            if (sectionPosition > 0) UIUtils.showToast(this, "需要通过本章的第${StringUtils.toChinese(sectionPosition.toString())}节课程测试才能解锁学习")
            else UIUtils.showToast(this, "本视频课程未解锁")
            return
        }
        if (videoLessonBean.state == 0){ // 上一个视频未完成
            if (videoLessonPosition > 0) {
                // Names the lesson just before the clicked one, so a locked lesson at index 1
                // points at lessonList[0].
                UIUtils.showToast(this, "需要学习完成${sectionInfoBean.lessonList!![videoLessonPosition-1].name}视频课程才能解锁学习")
            }
            else UIUtils.showToast(this, "本视频课程未解锁")
            return
        }

        // With three lessons, position 2 gives type 2, meaning the last lesson unlocks the section
        // test. Position 0 gives type 1 with lessonList[1].name as the string, and a null or empty
        // name becomes "" because TextUtils.isEmpty treats both as empty.
        var watchedVideoCompleteTipType = -1 // 从播放完成返回后的显示类型 1 视频解锁 2小节测试解锁
        var watchedVideoCompleteTipString: String? = ""
        val lessonList = sectionInfoBean.lessonList!!
        if (videoLessonPosition >= lessonList?.size!! - 1) { // 最后一个视频播放完，小节测试解锁
            watchedVideoCompleteTipType = 2
        }
        else{
            watchedVideoCompleteTipType = 1
            val nextLessonName = lessonList!![videoLessonPosition + 1].name
            watchedVideoCompleteTipString = if (TextUtils.isEmpty(nextLessonName)) "" else nextLessonName
        }

        // A locked lesson goes through the unlock dialog. Otherwise the player is opened with the
        // same tip type and string that onHandleEventMessage later reads from
        // VideoWatchCompleteBusBean.
        if (videoLessonBean!!.locking){ //视频锁定，需要显示解锁页面，并通过接口，解锁视频
            showVideoLessonLockDialog(videoLessonBean, watchedVideoCompleteTipType, watchedVideoCompleteTipString!!)
        }
        else{
            RouterUtils.toPlayCourseVideo(
                videoLessonBean.id, videoLessonBean.watchedNum,
                MasterUser.getUserLearningCourseCategoryModel().categoryId,
                mChapterName, watchedVideoCompleteTipType, watchedVideoCompleteTipString)
        }
    }

    /**
     * 视频解锁，消耗一点体力值
     */
    private fun showVideoLessonLockDialog(videoLessonBean: SectionInfoBean.Lesson,
                                          watchedVideoCompleteTipType: Int,
                                          watchedVideoCompleteTipString: String) {

        // Cancelable, centred, full-width dialog on a transparent background; its two buttons are
        // wired below.
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_unlock_lesson))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentBackgroundResource(R.color.transparent)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setCancelable(true)
            .setExpanded(false)
            .create()

        val unlockLayout = dialog.findViewById(R.id.id_unlock_layout)
        val cancelView = dialog.findViewById(R.id.id_cancel)

        unlockLayout.setOnClickListener {
            // The dialog closes before any check, so a failed check leaves only a toast or nothing
            // on screen.
            dialog.dismiss()
            if (videoLessonBean.watchedNum == 0) { // 视频未看过，则消耗一点体力值去解锁视频
                // An unwatched lesson costs stamina. The request runs only when stamina info
                // exists and stamina is above zero, and on status 200 it refreshes stamina and
                // reloads the sections rather than opening the player, so the user taps the lesson
                // again.
                if (MasterUser.getCurrentUserStaminaInfo() == null) return@setOnClickListener
                val bean = MasterUser.getCurrentUserStaminaInfo().data
                if (bean.stamina > 0) {
                    SpotsDialog.progressDialog(this)
                    HttpRequest.createApiService().videoDetailInfo(videoLessonBean.id, ApiConstants.LANGUAGE, MasterUser.userToken())
                        .compose(RxSchedulers.applyDefaultSchedulers())
                        .`as`(RxLife.asOnMain(this))
                        .subscribe(Consumer<VideoDetailBean> {
                            SpotsDialog.dismissProgress()
                            if (it.status == 200) {
                                LogUtil.e(TAG, "视频解锁成功")
                                // 刷新体力信息
                                UserInfoManager.getInstance().requestStaminaInfo()
                                // 刷新课程大章列表
                                requestSectionData()
                            }
                            else UIUtils.showToast(this, it.message)
                        }, Consumer<Throwable> {
                            // Every error, whatever its cause, gets the same network-failure toast
                            // after the progress dialog closes.
                            SpotsDialog.dismissProgress()
                            val toast = Toast.makeText(this, "网络无连接，请稍后重试!", Toast.LENGTH_SHORT)
                            toast.show()
                        })
                } else {
                    UIUtils.showToast(this, "体力不足")
                }
            }
            else{// 视频已经看过，不需要消耗体力值，直接跳转
                // An already-watched lesson opens the player directly, with no request and no
                // stamina check.
                RouterUtils.toPlayCourseVideo(
                    videoLessonBean.id, videoLessonBean.watchedNum,
                    MasterUser.getUserLearningCourseCategoryModel().categoryId,
                    mChapterName, watchedVideoCompleteTipType, watchedVideoCompleteTipString)
            }
        }

        cancelView.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * 点击考试
     */
    override fun onClickExam(position: Int, sectionInfoBean: SectionInfoBean) {
        // Recorded before the temp-user check, like onClickVideo; temp users never reach any exam.
        mLastClickSectionItemIndex = position
        mLastClickSectionInfoBean = sectionInfoBean
        if (MasterUser.isTempUser()){
            showTempUserRegisterDialog()
            return
        }

        // learningState 0 and 1 only show toasts, 2 and 3 continue toward the exam, and any other
        // value does nothing because the when has no else branch.
        when(sectionInfoBean.learningState){
            0 -> {
                val msg = if (position > 0) "需要通过本章的${StringUtils.toChinese(position.toString())}节课程测试才能解锁测试"
                    else "本节课程测试未解锁"
                UIUtils.showToast(this, msg)
            }
            1 -> {
                UIUtils.showToast(this, "需要学完本节的所有视频课程才能解锁")
            }
            2, 3 -> {

                // Connectivity is checked before stamina, so an offline user never sees the
                // exchange alert.
                if (!NetworkStateUtil.isAvailable(this)){
                    UIUtils.showToast(this, resources.getString(R.string.please_check_network))
                    return
                }

                // 兑换体力值
                val staminaInfo = MasterUser.getCurrentUserStaminaInfo()
                // A null staminaInfo skips this block and goes straight to the exam dialog. With
                // stamina below 1, the alert offers 60 coins for 1 stamina and then returns, so
                // after a successful exchange the user must tap the exam again.
                if (staminaInfo != null && staminaInfo.userStamina < 1){
                    alert("使用60绿叶购买1点体力") {
                        title = "体力不足"
                        positiveButton(android.R.string.yes) {
                            it.dismiss()
                            // 检查绿叶
                            val staminaBean = MasterUser.getCurrentUserStaminaInfo()
                            // The stamina info is read again at click time; fewer than 60 coins
                            // stops here, before the temp-user check and before any request.
                            if (staminaBean.userCoin < 60){ // 绿叶不足
                                UIUtils.showToast(this@SectionActivity, "绿叶不足")
                                return@positiveButton
                            }
                            if (MasterUser.isTempUser()) {
                                LoginTipDialog.show(supportFragmentManager)
                                return@positiveButton
                            }
                            requestExchangeStrength()
                        }
                        negativeButton(android.R.string.no) {
                            it.dismiss()
                        }
                    }.show()
                    return
                }

                // 是否为第一大章的第一节考试
                val isFromFirstChapter = if (position == 0 && bIsBelongNewbieGuideFirstChapter) true else false
                ExamStartConfirmDialog.Builder()
                    .setChapterName(mChapterName)
                    .setChapterTitle(mChapterTitle)
                    .setFromFirstChapter(isFromFirstChapter)
                    .setSectionInfoBean(sectionInfoBean)
                    .setSectionIndex(position+1)
                    .show(this.supportFragmentManager)
            }
        }
    }

    /**
     * 兑换体力
     */
    internal fun requestExchangeStrength() {
        // The progress dialog shown here is dismissed in onResponseExchangeStrengthSuccess or
        // onResponseExchangeStrengthFailed.
        SpotsDialog.progressDialog(this)
        mPresenter.requestExchangeStrength()
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleEventMessage(messageEvent: MessageEvent<Any>) {
        // Runs on the main thread. The first group of messages only redraws the header; the second
        // group also reloads the sections.
        when(messageEvent.msg){
            EventBusVals.EVENT_BUS_START_PRACTICE, EventBusVals.EVENT_BUS_VIDEO_FIRST,
            EventBusVals.EVENT_BUS_START_PRACTICE_NO_END, EventBusVals.EVENT_BUS_PAY_CARD,
            EventBusVals.EVENT_BUS_VIDEO_FIRST_END, EventBusVals.EVENT_BUS_ACHIEVE_GOALS_CHAPTER,
            EventBusVals.EVENT_BUS_CHANGE_DAILY_TARGET, EventBusVals.EVENT_BUS_UPDATE_STAMINA,
            EventBusVals.REFRESH_USER_STAMINA_INFO, EventBusVals.REFRESH_USER_VIP_INFO,
            EventBusVals.REFRESH_USER_INFO, EventBusVals.REFRESH_USER_LEARNING_TARGET -> {
                initTopView()
            }

            EventBusVals.EVENT_BUS_PAY, EventBusVals.EVENT_BUS_START_PRACTICE_TEST,
            EventBusVals.EVENT_BUS_CHAPTER_DETAIL_REFRESH, EventBusVals.EVENT_COURSE_VIDEO_PLAY_COMPLETE,
            EventBusVals.EVENT_SECTION_EXAM_COMPLETE -> {
                initTopView()
                requestSectionData()
            }

            EventBusVals.EVENT_BUS_SHOW_VIDEO_PLAY_COMPLETE_TIP -> { // 视频播放完成
                // 接收视频播放完的广播
                val mVideoWatchCompleteBusBean = messageEvent.data as VideoWatchCompleteBusBean
                // The dialog appears only when watchedTimes is 0; later completions of the same
                // video show nothing.
                if (mVideoWatchCompleteBusBean.watchedTimes == 0){ // 第一次看完
                    showVideoWatchCompleteDialog(mVideoWatchCompleteBusBean.watchedVideoCompleteTipType, mVideoWatchCompleteBusBean.watchedVideoCompleteTipString)
                }
            }
            EventBusVals.EVENT_BUS_SHOW_CHAPTER_DETAIL_TEST_COMPLETE -> { // 试卷测试完成
                // Waits 200 ms before deciding between the section-complete and chapter-complete
                // dialogs, using the last clicked index.
                Handler().postDelayed({
                    handleShowSectionExamCompleteDialogLogic()
                }, 200)
            }
            EventBusVals.PHYSICAL_COUNT_DOWN_SECS -> { // 定时器
                // The event data must be an Int number of seconds; it is shown with the same
                // formatter initTopView uses.
                val countTime = messageEvent.data as Int
                showCountTime(countTime.toLong())
            }
            EventBusVals.PHYSICAL_COUNT_DOWN_COMPLETE -> { // 已满
                mPhyscialStateTV!!.text = "已满"
            }
            EventBusVals.EVENT_SHOW_TEMP_USER_REGISTER_DIALOG -> { // 游客用户播放视频课提示
                showTempUserRegisterDialog()
            }
        }
    }

    internal fun requestSectionData() {
        // Every reload goes through the presenter and ends in onResponseDataSuccess or
        // onResponseDataFailed; success replaces the list completely.
        mPresenter.requestSectionData(mChapterId)
    }

    /**
     * 体力值定时器
     * @param totalSecs 秒
     */
    @SuppressLint("SetTextI18n")
    private fun showCountTime(totalSecs: Long) {
        val time = totalSecs
        // Each StringUtil call yields one part of the time. The day part is dropped when it reads
        // "00" or "0", so parts "00", "01", "05", "09" display as "01:05:09".
        val d = StringUtil.convertToDay(time)
        val h = StringUtil.convertToHour(time)
        val m = StringUtil.convertToMinute(time)
        val s = StringUtil.convertToSec(time)
        if (d == "00" || d == "0"){
            mPhyscialStateTV!!.text = h+":"+m+":"+s
        }
        else{
            mPhyscialStateTV!!.text = d+":"+h+":"+m+":"+s
        }
    }

    /**
     * 弹出视频课播放完成的对话框
     */
    private fun showVideoWatchCompleteDialog(tipType: Int, tipString : String){

        // Wrap-content, cancelable dialog; only the OK button is wired, and it always dismisses
        // first.
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_video_play_complete_tip))
            .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(true)
            .setContentBackgroundResource(R.color.transparent)
            .create()

        val titleTV = dialog.findViewById(R.id.dialogCompleteTitleTV) as TextView
        val contentTV = dialog.findViewById(R.id.dialogCompleteContentTV) as TextView
        val okTV = dialog.findViewById(R.id.dialogCompleteOkTV) as TextView

        // Type 2 announces the section test. Any other type inserts tipString into the coloured
        // span through String.format before Html.fromHtml renders it.
        if (tipType == 2){ // 小节测试解锁
            titleTV.text = "本节测试解锁"
            contentTV.text = Html.fromHtml("<font color='#70788c'>当前小节的</font><font color='#5bd0aa'>节测试</font><font color='#70788c'>解锁啦！快去进行小节测试吧！测试通过后就能学习新的小节课程！</font>")
        }
        else{ // 下一个视频课解锁
            titleTV.text = "下个学习视频解锁"
            val info = String.format(
                "<font color='#70788c'>当前小节的</font><font color='#5bd0aa'>%s</font><font color='#70788c'>视频课程解锁啦！前往学习新课吧！</font>", tipString)
            contentTV.text = Html.fromHtml(info)
        }

        okTV.setOnClickListener {
            dialog.dismiss()

            // This is the second way into the step 3 guide, after the first data response. It
            // applies only to type 2, in the guide's first chapter, with step 3 not yet complete.
            if (tipType==2 && bIsBelongNewbieGuideFirstChapter && !NewbieGuideControlManager.with().isStepComplete(NewbieGuideControlType.STEP_3)){ // 步骤3未完成，显示蒙版
                showNewbieGuideStep3()
            }
        }
        dialog.show()
    }

    /**
     * 处理显示试卷完成后的对话框
     */
    private fun handleShowSectionExamCompleteDialogLogic(){

        // 1.查找最后一个小节的位置
        var lastSectionItemIndex = -1
        // Finds the last index whose data is a SectionInfoBean. With [S0, S1, S2, Ad] this gives
        // 2, because ads always follow the sections.
        var index = -1
        mSectionItemList.forEach {
            index++
            if (SectionInfoBean::class.java.isInstance( it.data)){ // 小节
                lastSectionItemIndex = index
            }
        }

        // With no sections loaded, no dialog is shown.
        if (lastSectionItemIndex == -1) return

        // 2.判断用户最近点击的是否为最后一个小节
        if (lastSectionItemIndex == mLastClickSectionItemIndex) { // 是最后一个小节,应该提示大章完成
            showSectionExamCompleteTipDialog(1, "")
        }
        else { // 弹框提示小节完成,用户点击小节并跳转到视频播放页后的下一个小节
            val bean = mSectionItemList[mLastClickSectionItemIndex + 1].data
            showSectionExamCompleteTipDialog(0, (bean as SectionInfoBean).title) // 1,大章完成 0,小节完成
        }
    }

    /**
     * 小节完成提示弹框
     */
    private fun showSectionExamCompleteTipDialog(showType: Int, tipString: String?){
        // Reuses the video-complete layout, plus a chapter-test button that is hidden or shown by
        // type.
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_video_play_complete_tip))
            .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(true)
            .create()

        val titleTV = dialog.findViewById(R.id.dialogCompleteTitleTV) as TextView
        val contentTV = dialog.findViewById(R.id.dialogCompleteContentTV) as TextView
        val goToChapterTestTV = dialog.findViewById(R.id.goToChapterTestTV) as TextView
        val okTV = dialog.findViewById(R.id.dialogCompleteOkTV) as TextView

        okTV.setOnClickListener {
            dialog.dismiss()
        }

        // 0 小节完成 否则 大章完成
        if (showType == 0){

            // Section completion hides the chapter-test button and always shows the dialog.
            okTV.text = "确定"
            goToChapterTestTV.visibility = View.GONE

            titleTV.text = "新小节解锁"
            val info = String.format(
                "<font color='#70788c'>当前大章的</font><font color='#5bd0aa'>%s</font><font color='#70788c'>解锁啦！前往学习新课程吧！</font>", tipString!!)
            contentTV.text = Html.fromHtml(info)
            dialog.show()
        }
        else{ // 大章完成
            // Chapter completion shows a dialog only inside the guide's first chapter; in any
            // other chapter nothing appears.
            if (bIsBelongNewbieGuideFirstChapter){ // 仅限新手引导第一大章
                titleTV.text = "新大章解锁"
                goToChapterTestTV.visibility = View.VISIBLE
                okTV.text = "取消"

                goToChapterTestTV.setOnClickListener {

                    // 通知首页显示大章考试
                    val event = MessageEvent<Any>(EventBusVals.EVENT_BUS_CHAPTER_SCROLL_TO_CHAPTER)
                    // Posts the chapter id so the receiving screen can scroll to this chapter,
                    // then closes this activity.
                    event.data = mChapterId
                    BusProvider.postEvent(event)

                    finish()
                }

                contentTV.text = Html.fromHtml("<font color='#70788c'>解锁了新的大章，返回章页面学习新大章吧！</font>")
                dialog.show()
            }
        }
    }

    /**
     * 游客用户注册提示
     */
    private fun showTempUserRegisterDialog(){
        // Uses the fragment tag "tempUserTip", shared by video clicks, exam clicks and the bus
        // event.
        TempUserRegisterTipDialogFragment.newInstance()
            .show(supportFragmentManager, "tempUserTip")
    }

    /**
     * 引导步骤2 显示蒙版
     */
    private fun showNewbieGuideStep2() {

        // Unlike step 3, this step has no temp-user check of its own and is gated only by the
        // manager.
        if (!NewbieGuideControlManager.with().isAllowShowStepGuide(NewbieGuideControlType.STEP_2)) return

        val mDecorView = window.decorView
        val bgColor = ContextCompat.getColor(this, R.color.color_black70unalpha)

        // 第一个item
        val itemView = mLayoutManager!!.findViewByPosition(0)!!
        val itemContentRV = itemView.findViewById<RecyclerView>(R.id.id_rv_content_list)

        val layoutManager = itemContentRV.layoutManager!!
        val lastItemIndex = 0


        // 第一个viewType中点击最后一个视频or测试item

        val firstVideoItemView = layoutManager.findViewByPosition(lastItemIndex)!!
        val videoStateIcon = (firstVideoItemView.findViewById<View>(R.id.id_iv_video_state_icon))

        // 第一步：箭头指向状态icon
        val guide1Options = HighlightOptions.Builder()
            .setRelativeGuide(object : RelativeGuide(R.layout.layout_newbie_guide_new_step_2_1_pointer, Gravity.BOTTOM, 0){
                // Starts from the library's margins, then shifts the pointer left by dp_40
                // relative to the state icon.
                override fun offsetMargin(marginInfo: MarginInfo?, parent: ViewGroup?, highLight: View?) {
                    super.offsetMargin(marginInfo, parent, highLight)

                    // 向左偏移
                    marginInfo!!.leftMargin -= resources.getDimension(R.dimen.dp_40).toInt()
                }

                // Moves to page index 1. This uses newbieController, which is assigned from show()
                // before any click can happen.
                override fun onLayoutInflated(view: View) {
                    super.onLayoutInflated(view)

                    val nextView = view.findViewById<View>(R.id.id_iv_next)
                    nextView.setOnClickListener {
                        newbieController?.showPage(1)
                    }
                }

            })
            .build()

        // 第二步：箭头指向状态icon
        val guide2Options = HighlightOptions.Builder()
            .setRelativeGuide(object : RelativeGuide(R.layout.layout_newbie_guide_new_step_2_2_pointer, Gravity.CENTER_HORIZONTAL, 0){})
            .build()

        // 第三步：点击item
        val guide3Options = HighlightOptions.Builder()
            .setRelativeGuide(object : RelativeGuide(R.layout.layout_newbie_guide_new_step_2_3_pointer, Gravity.BOTTOM, 20){})
            .setOnClickListener(View.OnClickListener {
                // Order matters: remove the mask, record step 2, post EVENT_NEWBIE_GUIDE_STEP_2_COMPLETE, then click the real
                // row so the video opens.
                newbieController?.remove()
                // 标记完成
                NewbieGuideControlManager.with().markStepGuideComplete(NewbieGuideControlType.STEP_2)
                // 新参数接收到与点击直接跳转页面
                BusProvider.postSimpleEvent(EventBusVals.EVENT_NEWBIE_GUIDE_STEP_2_COMPLETE)
                firstVideoItemView.performClick()
            })
            .build()

        // 第一步：步骤2蒙版 3步
        newbieController = NewbieGuide.with(this)
            .setLabel("newbie_guide_new_step2")
            .anchor(mDecorView)
            .alwaysShow(true)
            // 步骤1：第一个item
            .addGuidePage(GuidePage.newInstance()
                .setLayoutRes(R.layout.layout_newbie_guide_new_step_2_1)
                .addHighLightWithOptions(videoStateIcon, HighLight.Shape.CIRCLE, guide1Options)
                .setEverywhereCancelable(false)
                .setBackgroundColor(bgColor))
            // 步骤2. 第二个item
            .addGuidePage(GuidePage.newInstance()
                .setLayoutRes(R.layout.layout_newbie_guide_new_step_2_2)
                .addHighLightWithOptions(videoStateIcon, HighLight.Shape.CIRCLE, guide2Options)
                .setEverywhereCancelable(false)
                .setOnLayoutInflatedListener { view, controller ->
                    view?.let {
                        // Page two advances through the controller passed to the lambda, rather
                        // than the field.
                        val nextView = view.findViewById<View>(R.id.id_iv_next)
                        nextView?.setOnClickListener {
                            controller?.showPage(2)
                        }
                    }
                }
                .setBackgroundColor(bgColor))
            // 步骤3.第三个item
            .addGuidePage(GuidePage.newInstance()
                .setLayoutRes(R.layout.layout_newbie_guide_new_step_2_3)
                .addHighLightWithOptions(firstVideoItemView, HighLight.Shape.ROUND_RECTANGLE, 20, 20, guide3Options)
                .addHighLight(videoStateIcon, HighLight.Shape.CIRCLE, 10)
                .setEverywhereCancelable(false)
                .setBackgroundColor(bgColor))
            .show()
    }

    /**
     * 引导步骤3 显示蒙版
     */
    private fun showNewbieGuideStep3() {

        // Temp users never see step 3, on either of its entry paths.
        if (MasterUser.isTempUser()) return

        if (!NewbieGuideControlManager.with().isAllowShowStepGuide(NewbieGuideControlType.STEP_3)) return

        // The first 25 ms post lets measuredHeight be known; the scroll puts row 0 at −20% of the
        // list height, for example −200 px for a 1000 px list.
        sectionListRV?.postDelayed(Runnable {

            // 1.滚动item
            val recyclerViewHeight = sectionListRV!!.measuredHeight
            mLayoutManager?.scrollToPositionWithOffset(0, (-recyclerViewHeight*0.2).toInt())

            // The second 25 ms post gives the scroll time to lay out before the row and its
            // children are looked up.
            sectionListRV?.postDelayed(Runnable {

                // 2.显示蒙版

                val mDecorView = window.decorView
                val bgColor = ContextCompat.getColor(this, R.color.color_black70unalpha)


                // 第一个item
                val itemView = mLayoutManager!!.findViewByPosition(0)!!
                val itemContentRV = itemView.findViewById<RecyclerView>(R.id.id_rv_content_list)
                val layoutManager = itemContentRV.layoutManager!!
                val itemContentAdapter = itemContentRV.adapter!!
                // Targets the second-to-last content item, so 5 items give index 3; that row must
                // be laid out for the !! below.
                val lastItemIndex = itemContentAdapter.itemCount - 2

                // 第一个viewType中点击最后一个视频or测试item

                val lastExamItemView = layoutManager.findViewByPosition(lastItemIndex)!!
                val guideMarkView = lastExamItemView.findViewById<View>(R.id.id_guide_mark_view)

                // 箭头指向状态icon
                val guide1Options = HighlightOptions.Builder()
                    .setRelativeGuide(object : RelativeGuide(R.layout.layout_newbie_guide_new_step_3_1_pointer, Gravity.BOTTOM, 0){})
                    .setOnClickListener(View.OnClickListener {
                        // Step 3 is marked before the mask is removed. The row is then looked up
                        // again at click time, and ?. skips the click if that row is no longer
                        // laid out.
                        NewbieGuideControlManager.with().markStepGuideComplete(NewbieGuideControlType.STEP_3)
                        newbieController?.remove()
                        val layoutManager = itemContentRV.layoutManager!!
                        val itemContentAdapter = itemContentRV.adapter!!
                        val lastItemIndex = itemContentAdapter.itemCount - 2
                        val lastExamItemView = layoutManager.findViewByPosition(lastItemIndex)
                        lastExamItemView?.performClick()
                    })
                    .build()

                // 步骤1：点击最后一个item
                newbieController = NewbieGuide.with(this)
                    .setLabel("newbie_guide_new_step3_1")
                    .anchor(mDecorView)
                    .alwaysShow(true)
                    // 步骤1：第一个item
                    .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLightWithOptions(guideMarkView, HighLight.Shape.RECTANGLE, 20, 20, guide1Options)
                        .setBackgroundColor(bgColor))
                    .show()

            }, 25)

        }, 25)
    }
}
