/*
 * Drives the study clock-in screen: a month calendar grid, streak figures, today's task reward
 * button, a list of monthly rewards, a re-clock-in entry with a badge, and image sharing.
 * setupView calls presenter.loadRemoteInfo, and the presenter answers through the on*Success and
 * on*Failed callbacks, which fill the adapter-backed lists and the two cached beans. The cached
 * month and today beans are shared state: the re-clock-in tap, the reward button, both reward
 * dialogs and both share-image generators read them, so until the matching load arrives those
 * actions do nothing or fall back to layout defaults. Ad rewards run through ADHelper, which must
 * be created in initTencentAd before playRewardAdv can show anything. An event-bus refresh code
 * repeats the whole load.
 */
package com.jalvotro.yikutishu.module.studyClockIn.activity

import android.Manifest
import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.helper.ADHelper
import com.jalvotro.yikutishu.libBase.bean.CalendarBean
import com.jalvotro.yikutishu.libBase.bean.MessageEvent
import com.jalvotro.yikutishu.libBase.bean.MonthClockInInfoBean
import com.jalvotro.yikutishu.libBase.bean.NoticeBean
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean
import com.jalvotro.yikutishu.libBase.bean.StudyClockInMonthRewardDetailBean
import com.jalvotro.yikutishu.libBase.bean.TodayClockInInfoBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.module.clockRule.activity.StudyClockInRuleActivity
import com.jalvotro.yikutishu.module.reClockIn.activity.ReclockInActivity
import com.jalvotro.yikutishu.module.studyClockIn.adapter.CalendarAdapter
import com.jalvotro.yikutishu.module.studyClockIn.adapter.CalendarItem
import com.jalvotro.yikutishu.module.studyClockIn.adapter.MonthClockInRewardAdapter
import com.jalvotro.yikutishu.module.studyClockIn.contract.StudyClockInPresenter
import com.jalvotro.yikutishu.module.studyClockIn.contract.StudyClockInView
import com.jalvotro.yikutishu.module.studyClockIn.dialog.GetMonthClockInRewardSuccessDialog
import com.jalvotro.yikutishu.utils.DateUtil
import com.jalvotro.yikutishu.utils.NewShareImageTools
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.ShareThirdPartyDialog
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.Calendar

import org.jetbrains.anko.startActivity

/**
 * 签到页面
 */
@Route(path = "/activity/StudySignIn")
class StudyClockInActivity : EkBaseMvpActivity<StudyClockInView, StudyClockInPresenter>(), StudyClockInView {
    override fun createPresenter(): StudyClockInPresenter? {
        return StudyClockInPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_study_clock_in

    companion object {
        const val TAG = "StudyClockInActivity"
    }

    /**
     * Every view here is looked up lazily on first access; initializeViews and bindListeners,
     * which run from setupView, are the first places that read them.
     */
    private val monthGV by lazy { findViewById<GridView>(R.id.id_gv_clock_month) }
    private val thisMonthClockInSeqTotalDaysTV by lazy { findViewById<TextView>(R.id.id_tv_clock_in_total_seq_days_in_one_month) }
    private val thisMonthClockInDetailTV by lazy { findViewById<TextView>(R.id.id_tv_clock_in_days_detail) }
    private val monthTV by lazy {  findViewById<TextView>(R.id.id_tv_month) }
    /**
     * The calendar adapter holds this same list object, so it is changed in place (clear, then
     * add) followed by notifyDataSetChanged rather than replaced.
     */
    private val mCalendarItemList = mutableListOf<CalendarItem>()
    private val mClockInCalendarAdapter by lazy { CalendarAdapter(mCalendarItemList, this) }


    private val reclockInView by lazy { findViewById<View>(R.id.id_tv_reclock_in) }
    private val reclockInRewardNoticeNumTV by lazy { findViewById<TextView>(R.id.id_tv_reclock_in_reward_num_notice) }
    private val todayClockInMultipleContentTV  by lazy {findViewById<TextView>(R.id.id_tv_today_clock_in_tag)}
    private val todayClockInTaskTitleTV  by lazy {findViewById<TextView>(R.id.id_tv_today_clock_in_task_title)}
    private val todayClockInTaskContentTV  by lazy {findViewById<TextView>(R.id.id_tv_today_clock_in_task_content)}
    private val todayClockInGetRewardTV  by lazy {findViewById<TextView>(R.id.id_tv_today_clock_in_get_reward)}
    private val todayDateTV by lazy { findViewById<TextView>(R.id.id_tv_today_date) }

    private val monthClockInRewardRV  by lazy { findViewById<RecyclerView>(R.id.id_rv_month_clock_in_reward) }
    /**
     * The adapter is lazy, so the list declared on the next line is already initialised when
     * initializeViews first reads the adapter.
     */
    private val mMonthClockInRewardAdapter by lazy { MonthClockInRewardAdapter(this, mMonthClockInRewardList) }
    private val mMonthClockInRewardList = mutableListOf<StudyClockInMonthRewardDetailBean>()

    /**
     * The order matters: the ad helper must exist before any reward tap can call playRewardAdv,
     * and the adapters and listeners must be attached before the remote load's callbacks fill the
     * lists.
     */
    override fun setupView() {
        initTencentAd()
        initializeViews()
        bindListeners()
        presenter?.loadRemoteInfo()
    }




    @SuppressLint("SetTextI18n")
    private fun initializeViews() {
        // Builds the header date from DateUtil, for example month 3 and day 15 give "3月15日".
        todayDateTV.text = "${DateUtil.currentMonth()}月${DateUtil.currentDay()}日"
        monthClockInRewardRV.vertical()
        monthClockInRewardRV.adapter = mMonthClockInRewardAdapter
        monthGV.adapter = mClockInCalendarAdapter
        // Calendar.MONTH counts from 0, so January reads 0 and the +1 turns it into "1月打卡".
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        monthTV.text = "${month}月打卡"
    }

    private fun bindListeners() {
        findViewById<View>(R.id.id_iv_back).click { finish() }
        findViewById<View>(R.id.id_iv_share).click {
            presenter?.loadShareBasicInfo()
        }

        // Does nothing until onLoadMonthClockInfoSuccess has cached the month bean, which is then
        // passed to the re-clock-in screen under the "monthClockInInfo" extra.
        reclockInView.click {
            mCacheMonthClockInfoBean?.let {
                startActivity<ReclockInActivity>("monthClockInInfo" to it)
            }
        }
        // Ignores taps until today's info has loaded. Only showState 1 (claim, blocked for
        // temporary users) and 2 (watch an ad) act here; other states do nothing even if the
        // button is clickable.
        todayClockInGetRewardTV.click {
            if (mCacheTodayClockInInfoBean==null)
                return@click
            LogUtil.e(TAG, "领取今天任务奖励")
            mCacheTodayClockInInfoBean?.let {bean->
                when(bean.showState){
                    1 -> {
                        if (MasterUser.isTempUser()) {
                            showTempUserGetRewardFailedDialog()
                        } else {
                            presenter?.getRewardForTodayClockIn()
                        }
                    }
                    2 -> {
                        playRewardAdv()
                    }
                }
            }
        }
        // Claiming a month reward is gated the same way as today's reward: temporary users get the
        // failure dialog and the presenter is never called.
        mMonthClockInRewardAdapter.clickListener = object : MonthClockInRewardAdapter.OnClickListener{
            override fun onClickGetReward(bean: StudyClockInMonthRewardDetailBean) {
                if (MasterUser.isTempUser()) {
                    showTempUserGetRewardFailedDialog()
                } else {
                    presenter?.getMonthClockInReward(bean)
                }
            }
        }

        findViewById<View>(R.id.id_rule_layout).click {
            startActivity<StudyClockInRuleActivity>()
        }

    }


    /**
     * Rebuilds the grid with Monday as the first column. The 1st of the current month, taken from
     * the device clock, gives DAY_OF_WEEK from 1 (Sunday) to 7; minus 1 gives 0 to 6. Sunday maps
     * to 6 blank cells, every other day to dayWeek-1 blanks. For example, if the 1st is a
     * Wednesday: 4-1=3, so 2 blanks fill Monday and Tuesday. The beans are then appended in the
     * order received.
     */
    override fun onLoadCalendarInfoSuccess(calendarList: List<CalendarBean>) {
        // Clearing first keeps an event-bus reload from appending a second month after the first.
        mCalendarItemList.clear()
        val calendar = Calendar.getInstance()
        // 定位到本月1号
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val dayWeek = calendar.get(Calendar.DAY_OF_WEEK)-1 //获取1号的位置
        val fakeSize = if (dayWeek==0) 7-1 else dayWeek-1
        for (i in 0 until  fakeSize){
            mCalendarItemList.add(CalendarItem(CalendarItem.TYPE_BLANK,null))
        }
        calendarList.forEach {
            mCalendarItemList.add(CalendarItem(CalendarItem.TYPE_DAY,it))
        }
        LogUtil.e(TAG, "日历长度:${mCalendarItemList.size}")
        mClockInCalendarAdapter.notifyDataSetChanged()
    }

    /**
     * Null until the month info loads; read by the re-clock-in tap and handed, possibly still
     * null, to both share-image generators.
     */
    private var mCacheMonthClockInfoBean :MonthClockInInfoBean ?= null
    @SuppressLint("SetTextI18n")
    override fun onLoadMonthClockInfoSuccess(bean: MonthClockInInfoBean) {
        mCacheMonthClockInfoBean = bean
        thisMonthClockInSeqTotalDaysTV.text = "本月已连续打卡"+ bean.thisMonthTotalDays+"天"
        thisMonthClockInDetailTV.text = "已累计打卡" + bean.totalDays+"天，最大连续打卡" + bean.maxSequenceDays+"天"
    }

    /**
     * Null until today's info loads; the reward button ignores taps and both reward dialogs keep
     * their layout text while it is null.
     */
    private var mCacheTodayClockInInfoBean: TodayClockInInfoBean ?= null
    override fun onLoadTodayClockInfoSuccess(bean: TodayClockInInfoBean) {
        mCacheTodayClockInInfoBean = bean
        // The multiplier tag only appears for a multiplier above 1; a value of 1 or less hides it.
        if (bean.multipleTimes > 1){
            todayClockInMultipleContentTV.visibility = View.VISIBLE
            todayClockInMultipleContentTV.text = bean.multipleContent
        }else{
            todayClockInMultipleContentTV.visibility = View.GONE
        }
        todayClockInTaskTitleTV.text = bean.taskTitle
        todayClockInTaskContentTV.text = bean.taskRewardContent
        // Colours the reward text and the multiplier separately; for example, multipleTimes 2 puts
        // "(x2)" in red after the orange reward text. This replaces the plain text set just above.
        val sourceRewardText = "<font color='#e89c23'>奖励：${bean.taskRewardContent}</font>" + "  <font color='#e61414'>(x${bean.multipleTimes})</font>"
        todayClockInTaskContentTV.text = Html.fromHtml(sourceRewardText)

        // showState 0 means unfinished (disabled), 1 claim, 2 claim again through an ad, and 3
        // extra reward already taken (disabled). Any other value leaves the button as it was
        // before.
        when(bean.showState){
            0 -> {
                todayClockInGetRewardTV.isClickable = false
                todayClockInGetRewardTV.text = "未完成"
                todayClockInGetRewardTV.setBackgroundResource(R.drawable.selector_study_clock_in_get_reward_btn_unvalid_bg)
            }
            1 -> {
                todayClockInGetRewardTV.isClickable = true
                todayClockInGetRewardTV.text = "领取"
                todayClockInGetRewardTV.setBackgroundResource(R.drawable.selector_study_clock_in_get_reward_btn_unget_bg)
            }
            2 -> {
                todayClockInGetRewardTV.isClickable = true
                todayClockInGetRewardTV.text = "再领一次"
                todayClockInGetRewardTV.setBackgroundResource(R.drawable.selector_study_clock_in_get_reward_btn_unget_bg)
            }
            3 -> {
                todayClockInGetRewardTV.isClickable = false
                todayClockInGetRewardTV.text = "额外已领"
                todayClockInGetRewardTV.setBackgroundResource(R.drawable.selector_study_clock_in_get_reward_btn_getted_bg)
            }
        }

    }

    /**
     * Replaces the reward rows in place so the adapter, which holds this list, sees the new
     * content.
     */
    override fun onLoadMonthClockInRewardSuccess(rewardList: List<StudyClockInMonthRewardDetailBean>) {
        mMonthClockInRewardList.clear()
        mMonthClockInRewardList.addAll(rewardList)
        mMonthClockInRewardAdapter.notifyDataSetChanged()

    }

    /**
     * Sharing first asks RxPermissions for both storage permissions; the emitted boolean is true
     * only when all requested permissions are granted. A denial and a stream error both end in the
     * same toast.
     */
    override fun onLoadShareBasicInfoSuccess(shareBasicInfoBean: ShareBasicInfoBean) {
        val rxPermissions = RxPermissions(this)
        val observable = rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        observable.asOnMain(this).subscribe(
            { t->
                if (t) {
                    doShareLogic4BasicInfo(shareBasicInfoBean)
                } else {
                    Toast.makeText(this, "该功能需要读写手机存储卡权限，请前往系统设置开启权限", Toast.LENGTH_SHORT).show()
                }
            },
            { e->
                Toast.makeText(this, "该功能需要读写手机存储卡权限，请前往系统设置开启权限", Toast.LENGTH_SHORT).show()

            }
        )
    }

    /**
     * Shows a progress dialog that both generator callbacks dismiss. On success the generated
     * image path goes to the share dialog, and only a completed share reports the original bean
     * back to the presenter.
     */
    private fun doShareLogic4BasicInfo(shareBasicInfoBean: ShareBasicInfoBean) {
        SpotsDialog.progressDialog(this)
        NewShareImageTools(this, object : NewShareImageTools.ShareImageListener {
            override fun onShareImageGenerateFailed() {
                SpotsDialog.dismissProgress()
                LogUtil.e(TAG, "生成失败")
                Toast.makeText(this@StudyClockInActivity, "分享失败", Toast.LENGTH_SHORT).show()
            }
            override fun onShareImageGenerateSuccess(imagePath: String?) {
                SpotsDialog.dismissProgress()
                val shareThirdPartyDialog =
                    ShareThirdPartyDialog.Builder(this@StudyClockInActivity)
                        .addShareLocalFilePath(imagePath!!).build()
                shareThirdPartyDialog.shareCallback = object :
                    ShareThirdPartyDialog.ShareCallback {
                    override fun shareSuccess() {
                        LogUtil.e(TAG, "分享成功")
                        presenter?.reportShareSuccess(shareBasicInfoBean)
                    }
                }
                shareThirdPartyDialog.show()
            }
        }).generateStudyClockInShareImage(shareBasicInfoBean,mCacheMonthClockInfoBean)
    }

    /**
     * Same permission gate as the basic share, reached from the share button in today's reward
     * dialog.
     */
    override fun onLoadTodayClockInSuccessShareInfoSuccess(shareBasicInfoBean: ShareBasicInfoBean) {
        val rxPermissions = RxPermissions(this)
        val observable = rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        observable.asOnMain(this).subscribe(
            { t->
                if (t) {
                    doShareLogic4TodayClockIn(shareBasicInfoBean)
                } else {
                    Toast.makeText(this, "该功能需要读写手机存储卡权限，请前往系统设置开启权限", Toast.LENGTH_SHORT).show()
                }
            },
            { e->
                Toast.makeText(this, "该功能需要读写手机存储卡权限，请前往系统设置开启权限", Toast.LENGTH_SHORT).show()

            }
        )
    }

    /**
     * Matches doShareLogic4BasicInfo except that it builds the today-clock-in image; both pass the
     * cached month bean.
     */
    private fun doShareLogic4TodayClockIn(shareBasicInfoBean: ShareBasicInfoBean) {
        SpotsDialog.progressDialog(this)
        NewShareImageTools(this, object : NewShareImageTools.ShareImageListener {
            override fun onShareImageGenerateFailed() {
                SpotsDialog.dismissProgress()
                LogUtil.e(TAG, "生成失败")
                Toast.makeText(this@StudyClockInActivity, "分享失败", Toast.LENGTH_SHORT).show()
            }
            override fun onShareImageGenerateSuccess(imagePath: String?) {
                SpotsDialog.dismissProgress()
                val shareThirdPartyDialog =
                    ShareThirdPartyDialog.Builder(this@StudyClockInActivity)
                        .addShareLocalFilePath(imagePath!!).build()
                shareThirdPartyDialog.shareCallback = object :
                    ShareThirdPartyDialog.ShareCallback {
                    override fun shareSuccess() {
                        LogUtil.e(TAG, "分享成功")
                        presenter?.reportShareSuccess(shareBasicInfoBean)
                    }
                }
                shareThirdPartyDialog.show()
            }
        }).generateTodayClockInSuccessShareImage(shareBasicInfoBean,mCacheMonthClockInfoBean)
    }


    /**
     * The dialog cannot be cancelled, so only its close, share or re-get buttons dismiss it. The
     * leaf amount is multipleTimes*5, for example 3 gives "绿叶+15".
     */
    @SuppressLint("SetTextI18n")
    override fun onLoadGetRewardForTodayClockInRewardSuccess() {
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_get_today_clock_in_reward))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(false)
            .setContentBackgroundResource(R.color.transparent)
            .create()
        val rewardTV = dialog.findViewById(R.id.id_tv_leaf_reward) as TextView
        mCacheTodayClockInInfoBean?.let {
            rewardTV.text = "绿叶+${it.multipleTimes*5}"
        }
        val closeView = dialog.findViewById(R.id.id_close)
        val shareView = dialog.findViewById(R.id.id_share)
        val regetView = dialog.findViewById(R.id.id_reget)
        closeView.click {
            dialog.dismiss()
        }
        shareView.click {
            dialog.dismiss()
            presenter?.loadTodayClockInSuccessShareBasicInfo()
        }
        // Re-get plays a reward ad; ADHelper's onGetReward then asks the presenter for the ad
        // reward, which ends in onLoadGetRewardForWatchedAdvSuccess.
        regetView.click {
            dialog.dismiss()
            playRewardAdv()
        }
        dialog.show()
    }

    /**
     * Confirms an ad reward with the same multipleTimes*5 leaf figure as today's reward dialog;
     * close and confirm both only dismiss it.
     */
    @SuppressLint("SetTextI18n")
    override fun onLoadGetRewardForWatchedAdvSuccess() {
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_get_watching_adv_reward))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(false)
            .setContentBackgroundResource(R.color.transparent)
            .create()
        val contentTV = dialog.findViewById(R.id.id_reward_content) as TextView
        mCacheTodayClockInInfoBean?.let {
            contentTV.text = "绿叶+${it.multipleTimes*5}"
        }
        val closeView = dialog.findViewById(R.id.id_close)
        val confirmView = dialog.findViewById(R.id.id_confirm)
        closeView.click {
            dialog.dismiss()
        }
        confirmView.click {
            dialog.dismiss()
        }
        dialog.show()
    }


    override fun onLoadGetMonthClockInRewardSuccess(content: String) {
       GetMonthClockInRewardSuccessDialog.show(supportFragmentManager,content)
    }


    /**
     * The badge shows the count only when total is above 0; zero, negative values and a failed
     * load all hide it.
     */
    override fun onoLoadReclockInRewardNumSuccess(bean: NoticeBean) {
        if (bean.total >0){
            reclockInRewardNoticeNumTV.visibility = View.VISIBLE
            reclockInRewardNoticeNumTV.text = bean.total.toString()
        }else{
            reclockInRewardNoticeNumTV.visibility = View.GONE
        }
    }

    override fun onoLoadReclockInRewardNumFailed() {
        reclockInRewardNoticeNumTV.visibility = View.GONE
    }







    /**
     * Stays null until initTencentAd runs, so playRewardAdv's safe call does nothing before
     * setupView.
     */
    private var mAdHelper: ADHelper? = null
    /**
     * The progress dialog opened when an ad starts loading is dismissed on both the reward and the
     * failure path. Only a granted reward reaches the presenter; a failure shows a toast.
     */
    private fun initTencentAd() {
        mAdHelper = ADHelper(this)
        mAdHelper?.let { helper ->
            helper.adListener = object : ADHelper.ADListener {
                override fun onStartLoadAd() {
                    SpotsDialog.progressDialog(this@StudyClockInActivity)
                }

                override fun onGetReward() {
                    SpotsDialog.dismissProgress()
                    presenter?.getRewardForWatchingAdv()
                }

                override fun onGetRewardFailed() {
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(this@StudyClockInActivity,"无法使用，暂未获得广告")
                }

            }
        }
    }


    private fun playRewardAdv() {
        mAdHelper?.showAD()
    }

    /**
     * The base handler runs first, then the refresh code repeats the full load; because each
     * success callback clears its list first, the screen is rebuilt rather than duplicated.
     */
    override fun onHandleEventBusEvent(messageEvent: MessageEvent<Any>) {
        super.onHandleEventBusEvent(messageEvent)
        when(messageEvent.code){
            EventBusVals.EVENT_REFRESH_CLOCK_IN_INFO -> {
                presenter?.loadRemoteInfo()
            }
        }
    }

    /**
     * Shown instead of any reward request for a temporary user. The dialog cannot be cancelled;
     * its login button dismisses it and routes to registration with "bind".
     */
    private fun showTempUserGetRewardFailedDialog() {
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_get_reward_failed))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(false)
            .setContentBackgroundResource(R.color.transparent)
            .create()
        (dialog.findViewById(R.id.topIcon) as ImageView).setImageResource(R.drawable.img_get_reward_failed_top_icon2)
        (dialog.findViewById(R.id.id_content) as TextView).text = "临时账号无法领取奖励，立即创建您的正式账号领取奖励吧！"
        val cancelView = dialog.findViewById(R.id.id_cancel)
        val loginView = dialog.findViewById(R.id.id_login)
        val closeView = dialog.findViewById(R.id.id_close)
        cancelView.click {
            dialog.dismiss()
        }
        loginView.click {
            dialog.dismiss()
            RouterUtils.toRegister("bind")
        }
        closeView.click {
            dialog.dismiss()
        }
        dialog.show()

    }





}
