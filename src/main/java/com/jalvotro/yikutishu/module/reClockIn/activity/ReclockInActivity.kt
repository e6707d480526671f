/*
 * Shows the current and previous month as two calendar grids and drives every action on their
 * days: claiming a clock-in reward, re-clocking a missed day (free, paid, or redirect to buy
 * leaves), watching a rewarded ad, and sharing a generated image. setupView builds the views,
 * attaches one shared click listener to both adapters, and asks the presenter to load data. The
 * presenter answers through the ReClockInView callbacks, which refill the lists in place or open
 * dialogs. Two fields carry state between steps: mFreeReclockInTimes, set by the month load and
 * read by the re-clock decision, and mCacheTodayCalendarBean, set by the today-reward dialog and
 * read by the ad-reward dialog.
 */
package com.jalvotro.yikutishu.module.reClockIn.activity

import android.annotation.SuppressLint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.helper.ADHelper
import com.jalvotro.yikutishu.libBase.bean.CalendarBean
import com.jalvotro.yikutishu.libBase.bean.MonthClockInInfoBean
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.manager.ActivityPageManager
import com.jalvotro.yikutishu.module.mainPage.activity.MainPageActivity
import com.jalvotro.yikutishu.module.reClockIn.adapter.ReclockInCalendarAdapter
import com.jalvotro.yikutishu.module.reClockIn.contract.ReClockInPresenter
import com.jalvotro.yikutishu.module.reClockIn.contract.ReClockInView
import com.jalvotro.yikutishu.module.reClockIn.dialog.ConfirmByLeafDialog
import com.jalvotro.yikutishu.module.reClockIn.dialog.ConfirmFreeReclockDialog
import com.jalvotro.yikutishu.module.reClockIn.dialog.ConfirmPayReclockDialog
import com.jalvotro.yikutishu.module.reClockIn.dialog.ReclockSuccessDialog
import com.jalvotro.yikutishu.utils.NewShareImageTools
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.ShareThirdPartyDialog
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.tbruyelle.rxpermissions2.RxPermissions
import java.text.SimpleDateFormat
import java.util.Calendar

class ReclockInActivity : EkBaseMvpActivity<ReClockInView, ReClockInPresenter>(),
    ReClockInView {
    /**
     * These lazy lookups resolve on first access, so they can only be read after the layout from
     * getLayoutId has been set as content.
     */
    private val freeReclockTimesTV by lazy {
        findViewById<View>(R.id.id_tv_free_reclock_times) as TextView
    }
    private val nowMonthTV by lazy {
        findViewById<View>(R.id.id_tv_now_month) as TextView
    }
    private val previousMonthTV by lazy {
        findViewById<View>(R.id.id_tv_previous_month) as TextView
    }

    /**
     * The activity owns these lists and shares them by reference with the adapters, so updates
     * clear and refill them in place rather than swapping in new lists.
     */
    private val nowMonthDataList = arrayListOf<CalendarBean>()
    private val previousMonthDataList = arrayListOf<CalendarBean>()
    /**
     * Year and month are read once, when the adapter is first touched in initViews, and stay fixed
     * for the life of the activity.
     */
    private val nowMonthAdapter by lazy {
        ReclockInCalendarAdapter(nowMonthYear(), nowMonth(), nowMonthDataList)
    }
    /**
     * Uses the previous month's own year, so when the current month is January this adapter gets
     * the prior year and month 12.
     */
    private val previewMonthAdapter by lazy {
        ReclockInCalendarAdapter(
            previousMonthOfYear(),
            previousMonth(),
            previousMonthDataList
        )
    }
    private var mAdHelper: ADHelper? = null
    /**
     * Starts at 0, so a re-clock tap before the current-month load arrives skips the free path and
     * goes to the coin check.
     */
    private var mFreeReclockInTimes: Int = 0
    /**
     * The cast is non-null, so the launching intent must carry a MonthClockInInfoBean under
     * "monthClockInInfo". It is only read when a share image is generated.
     */
    private val mParamMonClockInfoBean by lazy {
        intent.getSerializableExtra("monthClockInInfo") as MonthClockInInfoBean
    }

    /**
     * Holds the bean from the last today-reward dialog. If it is still null, the ad-reward dialog
     * leaves its amount text as laid out.
     */
    private var mCacheTodayCalendarBean: CalendarBean? = null

    override fun createPresenter(): ReClockInPresenter? {
        return ReClockInPresenter()
    }

    /**
     * initViews must run before any ad can play, because it creates mAdHelper. The listeners must
     * be in place before loadRemoteData triggers the adapter refreshes.
     */
    override fun setupView() {
        initViews()
        bindListeners()
        presenter?.loadRemoteData()
    }

    @SuppressLint("SetTextI18n")
    private fun initViews() {
        initTencentAd()
        nowMonthTV.text = "${getNowMonth()}打卡（本月）"
        previousMonthTV.text = "${getPreviousMonth()}打卡（上个月）"
        val nowDataRecyclerView = findViewById<View>(R.id.id_rv_now_data) as RecyclerView
        val previousDataRecyclerView = findViewById<View>(R.id.id_rv_previous_data) as RecyclerView
        // Each cell gets 15 px above and below, so two adjacent rows end up 30 px apart.
        nowDataRecyclerView.addItemDecoration(SpaceItemDecoration(15))
        previousDataRecyclerView.addItemDecoration(SpaceItemDecoration(15))
        nowDataRecyclerView.vertical(4)
        nowDataRecyclerView.adapter = nowMonthAdapter
        previousDataRecyclerView.vertical(4)
        previousDataRecyclerView.adapter = previewMonthAdapter
        // Nested scrolling is turned off on both grids, so their scrolling is not handed on to a
        // nested-scrolling parent.
        nowDataRecyclerView.isNestedScrollingEnabled = false
        previousDataRecyclerView.isNestedScrollingEnabled = false
    }

    private fun bindListeners() {
        (findViewById<View>(R.id.id_iv_back) as View).click {
            finish()
        }
        // One listener serves both months. The branch taken depends only on the bean's state and
        // on the user, not on which grid was tapped.
        val listener = object : ReclockInCalendarAdapter.Listener {
            override fun onClickGetReward(bean: CalendarBean, dateString: String) {
                // Temporary users are stopped before any presenter call. The default type 0 picks
                // the reward wording in the failure dialog.
                if (MasterUser.isTempUser()) {
                    showTempUserFailedDialog()
                } else {
                    // State 3 goes to the today-reward request, which takes only the bean. Any
                    // other state goes to the other-day request along with the date string.
                    if (bean.monthShowState == 3) {
                        presenter?.getTodayClockInReward(bean)
                    } else {
                        presenter?.getOtherInClockInReward(dateString, bean)
                    }
                }
            }

            override fun onClickReclockIn(bean: CalendarBean, dateStr: String) {
                // When no stamina info is cached, the tap is ignored entirely and no dialog opens.
                if (MasterUser.getCurrentUserStaminaInfo() != null) {
                    if (MasterUser.isTempUser()) {
                        showTempUserFailedDialog(1)
                    } else {
                        // Checks run in this order: temporary user, then free count, then coin
                        // balance. For example, with free 0 and coin 50 the buy-leaf dialog opens.
                        // With coin 66 the paid dialog opens, because 66 is not below 66.
                        if (mFreeReclockInTimes > 0) {
                            showConfirmFreeReclockDialog(dateStr, bean)
                        } else {
                            if (MasterUser.getCurrentUserStaminaInfo()!!.data.coin < 66) {
                                showConfirmBuyLeafDialog()
                            } else {
                                showConfirmPayReclockDialog(dateStr, bean)
                            }
                        }
                    }
                }
            }

            // The bean is not used here. Tapping this action only starts the rewarded ad.
            override fun onClickReGetReward(bean: CalendarBean) {
                playRewardAdv()
            }


        }
        previewMonthAdapter.listener = listener
        nowMonthAdapter.listener = listener
    }

    private fun initTencentAd() {
        mAdHelper = ADHelper(this)
        // The progress spinner opens when the ad starts loading and is dismissed on both outcomes.
        // Only a granted reward asks the presenter, which leads on to
        // onGetRewardForWatchedAdvSuccess.
        mAdHelper?.adListener = object : ADHelper.ADListener {
            override fun onStartLoadAd() {
                SpotsDialog.progressDialog(this@ReclockInActivity)
            }

            override fun onGetReward() {
                SpotsDialog.dismissProgress()
                presenter?.getWatchingAdvReward()
            }

            override fun onGetRewardFailed() {
                SpotsDialog.dismissProgress()
                UIUtils.showToast(this@ReclockInActivity, "无法使用，暂未获得广告")
            }
        }
    }

    private fun playRewardAdv() {
        // Does nothing if initTencentAd has not created the helper.
        mAdHelper?.showAD()
    }

    @SuppressLint("SimpleDateFormat")
    private fun getNowMonth(): String {
        val calendar = Calendar.getInstance()
        // The pattern zero-pads the month (month 3 gives "03") and uses the default locale and
        // time zone.
        val format = SimpleDateFormat("yyyy年MM月")
        return format.format(calendar.time)
    }

    @SuppressLint("SimpleDateFormat")
    private fun getPreviousMonth(): String {
        val calendar = Calendar.getInstance()
        // Calendar.add carries into the year, so stepping back from January yields December of the
        // previous year.
        calendar.add(Calendar.MONTH, -1)
        val format = SimpleDateFormat("yyyy年MM月")
        return format.format(calendar.time)
    }

    private fun previousMonthOfYear(): Int {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        return calendar[Calendar.YEAR]
    }

    private fun nowMonthYear(): Int {
        return Calendar.getInstance()[Calendar.YEAR]
    }

    private fun nowMonth(): Int {
        // Calendar.MONTH is zero-based, so adding 1 yields 1 to 12, which is the form the adapters
        // receive.
        return Calendar.getInstance()[Calendar.MONTH] + 1
    }

    private fun previousMonth(): Int {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        return calendar[Calendar.MONTH] + 1
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadNowMonthCalendarInfoSuccess(calendarList: List<CalendarBean>, freeReclockInTime: Int) {
        // The free count is stored before the list refresh, so taps on the newly shown cells
        // already see the updated value.
        mFreeReclockInTimes = freeReclockInTime
        nowMonthDataList.clear()
        nowMonthDataList.addAll(calendarList)
        nowMonthAdapter.notifyDataSetChanged()
        freeReclockTimesTV.text = "免费补卡可用次数：$freeReclockInTime"
    }

    /**
     * Refills the shared list in place. The adapter keeps the same instance, so
     * notifyDataSetChanged is enough to redraw the grid.
     */
    override fun onLoadPreviousMonthCalendarSuccess(calendarList: List<CalendarBean>) {
        previousMonthDataList.clear()
        previousMonthDataList.addAll(calendarList)
        previewMonthAdapter.notifyDataSetChanged()
    }

    override fun onReclockInSuccess(bean: CalendarBean) {
        showReclockSuccessDialog(bean)
    }

    @SuppressLint("SetTextI18n")
    override fun onGetTodayClockInRewardSuccess(todayBean: CalendarBean) {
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

        // Cached so that the later ad-reward dialog can show the same amount, because that
        // callback carries no bean of its own.
        mCacheTodayCalendarBean = todayBean

        val leafRewardView = dialog.findViewById(R.id.id_tv_leaf_reward) as TextView
        leafRewardView.text = "绿叶+${todayBean.times * 5}"

        val closeView = dialog.findViewById(R.id.id_close)
        val shareView = dialog.findViewById(R.id.id_share)
        val getView = dialog.findViewById(R.id.id_reget)

        closeView.click {
            dialog.dismiss()
        }

        shareView.click {
            dialog.dismiss()
            // The share info comes back asynchronously through
            // onLoadTodayClockInSuccessShareInfoSuccess, which then handles permissions and image
            // generation.
            presenter?.loadTodayClockInSuccessShareBasicInfo()
        }

        getView.click {
            dialog.dismiss()
            // Plays the rewarded ad. A granted reward eventually opens the watched-ad dialog,
            // which uses the bean cached above.
            playRewardAdv()
        }


        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onGetOtherDayClockInRewardSuccess(otherDayBean: CalendarBean) {
        val dialog = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(R.layout.dialog_get_other_day_clock_in_reward))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(false)
            .setContentBackgroundResource(R.color.transparent)
            .create()

        val leafRewardView = dialog.findViewById(R.id.id_tv_leaf_reward) as TextView
        leafRewardView.text = "绿叶+${otherDayBean.times * 5}"

        val closeView = dialog.findViewById(R.id.id_close)
        val okView = dialog.findViewById(R.id.id_ok)

        closeView.click {
            dialog.dismiss()
        }

        okView.click {
            dialog.dismiss()
        }

        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onGetRewardForWatchedAdvSuccess() {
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

        val rewardContentView = dialog.findViewById(R.id.id_reward_content) as TextView
        mCacheTodayCalendarBean?.let {
            rewardContentView.text = "绿叶+${it.times * 5}"
        }

        val closeView = dialog.findViewById(R.id.id_close)
        val okView = dialog.findViewById(R.id.id_confirm)

        closeView.click {
            dialog.dismiss()
        }

        okView.click {
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun onLoadTodayClockInSuccessShareInfoSuccess(shareBasicInfoBean: ShareBasicInfoBean) {
        // Both storage permissions are requested together. RxPermissions emits true only when
        // every permission is granted. A denial and a stream error show the same toast.
        RxPermissions(this)
            .request(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .asOnMain(this)
            .subscribe({
                if (it) {
                    doShareLogic(shareBasicInfoBean)
                } else {
                    val toast = Toast.makeText(
                        this,
                        "该功能需要读写手机存储卡权限，请前往系统设置开启权限",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
            }, {
                val toast = Toast.makeText(
                    this,
                    "该功能需要读写手机存储卡权限，请前往系统设置开启权限",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            })
    }

    private fun doShareLogic(shareBasicInfoBean: ShareBasicInfoBean) {
        // The progress spinner stays open until image generation reports back. Both callbacks
        // dismiss it before doing anything else.
        SpotsDialog.progressDialog(this)
        NewShareImageTools(this, object : NewShareImageTools.ShareImageListener {
            override fun onShareImageGenerateFailed() {
                SpotsDialog.dismissProgress()
                LogUtil.e("StudyClockInActivity", "生成失败")
                val toast = Toast.makeText(this@ReclockInActivity, "分享失败", Toast.LENGTH_SHORT)
                toast.show()
            }

            override fun onShareImageGenerateSuccess(imagePath: String?) {
                SpotsDialog.dismissProgress()
                val builder = ShareThirdPartyDialog.Builder(this@ReclockInActivity)
                    .addShareLocalFilePath(imagePath!!)
                val dialog = builder.build()
                dialog.shareCallback = object : ShareThirdPartyDialog.ShareCallback {
                    override fun shareSuccess() {
                        LogUtil.e("StudyClockInActivity", "分享成功")
                        // The share is reported to the presenter only when the third-party dialog
                        // signals success. Cancelling or failing the share sends nothing.
                        presenter?.reportShareSuccess(shareBasicInfoBean)
                    }

                }
                dialog.show()
            }

        })
            .generateTodayClockInSuccessShareImage(
                shareBasicInfoBean,
                mParamMonClockInfoBean
            )

    }

    /**
     * Type 0 shows the reward wording with icon2. Any other value shows the re-clock wording with
     * icon1. Login routes to registration with "bind", while cancel and close only dismiss.
     */
    private fun showTempUserFailedDialog(type: Int = 0) {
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

        val topIconView = dialog.findViewById(R.id.topIcon) as ImageView
        val contentView = dialog.findViewById(R.id.id_content) as TextView

        if (type == 0) {
            contentView.text = "临时账号无法领取奖励，立即创建您的正式账号领取奖励吧！"
            topIconView.setImageResource(R.drawable.img_get_reward_failed_top_icon2)
        } else {
            contentView.text = "临时账号无法进行补卡，立即创建您的正式账号进行补卡吧！"
            topIconView.setImageResource(R.drawable.img_get_reward_failed_top_icon1)
        }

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

    @SuppressLint("SetTextI18n")
    private fun showConfirmFreeReclockDialog(dateString: String, bean: CalendarBean) {
        ConfirmFreeReclockDialog
            .newDialog(supportFragmentManager, mFreeReclockInTimes)
            .listener = object :
                ConfirmFreeReclockDialog.Listener {
                override fun onClickConfirm() {
                    presenter?.reclockIn(bean, dateString)
                }

            }
    }

    private fun showConfirmBuyLeafDialog() {
        val dialog = ConfirmByLeafDialog()
        dialog.listener = object : ConfirmByLeafDialog.Listener {
            override fun onClickConfirm() {
                // The event is posted before the activities are finished, so it is sent while this
                // screen still exists. MainPageActivity is the only activity kept; this one closes
                // too.
                BusProvider.postSimpleEvent(EventBusVals.TO_TAB_PROP)
                ActivityPageManager.getInstance().finishAllActivitiesExcept(
                    MainPageActivity::class.java
                )
            }

        }
        dialog.show(supportFragmentManager, "_buy_leaf_dlg_")
    }

    private fun showConfirmPayReclockDialog(dateString: String, bean: CalendarBean) {
        val dialog = ConfirmPayReclockDialog()
        dialog.listener = object :
            ConfirmPayReclockDialog.Listener {
            override fun onClickConfirm() {
                // The third argument true marks this re-clock as paid, which is what separates it
                // from the free path's call.
                presenter?.reclockIn(bean, dateString, true)
            }

        }
        dialog.show(supportFragmentManager, "_pay_relock_dlg_")
    }

    private fun showReclockSuccessDialog(bean: CalendarBean) {
        // The amount shown is bean.times × 5, the same formula the reward dialogs use.
        ReclockSuccessDialog.show(
            supportFragmentManager,
            "绿叶+${bean.times * 5}"
        )
    }

    /**
     * Sets only top and bottom offsets and leaves left and right at zero, so columns touch
     * horizontally while rows get 2 × space between them.
     */
    private class SpaceItemDecoration(val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = space
            outRect.bottom = space
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reclock_in
    }
}
