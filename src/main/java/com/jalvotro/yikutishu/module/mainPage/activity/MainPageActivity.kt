/*
 * Hosts the app's main screen, a bottom bar of four tabs that each swap a lazily created fragment
 * into one shared container. Every tab method follows the same order: clear the highlight recorded
 * in selectedTabIcon and selectedTabText, mark the new icon and text as selected, record them,
 * then call switchFragment, which hides the current fragment and shows or adds the target one.
 * EventBus messages can switch tabs too. Setup also asks the server whether a teacher has reviewed
 * the user's homework, showing a dialog if so, and runs a version check when the network is up.
 */
package com.jalvotro.yikutishu.module.mainPage.activity

import android.graphics.Color
import android.os.Build
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.libBase.bean.HomeworkCheckNoticeBean
import com.jalvotro.yikutishu.libBase.bean.MessageEvent
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.module.mainPage.fragment.mine.TabMineFragment
import com.jalvotro.yikutishu.module.mainPage.fragment.practice.TabCoursePracticeFragment
import com.jalvotro.yikutishu.module.mainPage.fragment.propment.TabPropsFragment
import com.jalvotro.yikutishu.module.mainPage.fragment.study.TabStudyCourseFragment
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.StatusBarUtil
import com.jalvotro.yikutishu.utils.UpdateManager
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.rxjava.rxlife.RxLife

import io.reactivex.functions.Consumer

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path so other screens can open it by path string.
 */
@Route(path = "/activity/MainPageActivity")
class MainPageActivity : EkBaseActivity() {

    override fun getLayoutResId() = R.layout.activity_main_page

    override fun isSetPhoneTabBar() = false

    override fun userButterKnife() = true

    /**
     * Each tab fragment is built on first access and the same instance is returned afterwards.
     * This is what lets switchFragment compare the target with mCurrentFragment and keep a tab's
     * state across switches.
     */
    private val mTabStudyCourseFragment: TabStudyCourseFragment by lazy {
        TabStudyCourseFragment.newInstance()
    }

    private val mTabMineFragment: TabMineFragment by lazy {
        TabMineFragment.newInstance()
    }

    private val mTabPropFragment: TabPropsFragment by lazy {
        TabPropsFragment.newInstance()
    }

    private val mTabCoursePracticeFragment: TabCoursePracticeFragment by lazy {
        TabCoursePracticeFragment.newInstance()
    }

    @BindView(R.id.id_study_tab_layout)
    @JvmField
    var studyTabLayout: View? = null

    @BindView(R.id.id_prop_tab_layout)
    @JvmField
    var propTabLayout: View? = null

    @BindView(R.id.id_mine_tab_layout)
    @JvmField
    var mineTabLayout: View? = null

    @BindView(R.id.id_practice_tab_layout)
    @JvmField
    var practiceTabLayout: View? = null

    @BindView(R.id.id_study_tab_icon)
    @JvmField
    var studyTabIcon: View? = null

    @BindView(R.id.id_shop_tab_icon)
    @JvmField
    var shopTabIcon: ImageView? = null

    @BindView(R.id.id_prop_tab_icon)
    @JvmField
    var propTabIcon: ImageView? = null

    @BindView(R.id.id_practice_tab_icon)
    @JvmField
    var practiceTabIcon: ImageView? = null

    @BindView(R.id.id_mine_tab_icon)
    @JvmField
    var mineTabIcon: ImageView? = null

    @BindView(R.id.id_study_tab_text)
    @JvmField
    var studyTabText: TextView? = null

    @BindView(R.id.id_shop_tab_text)
    @JvmField
    var shopTabText: TextView? = null

    @BindView(R.id.id_prop_tab_text)
    @JvmField
    var propTabText: TextView? = null

    @BindView(R.id.id_practice_tab_text)
    @JvmField
    var practiceTabText: TextView? = null

    @BindView(R.id.id_mine_tab_text)
    @JvmField
    var mineTabText: TextView? = null

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private var mFirstClickBackTime: Long = 0

    /**
     * Views currently marked selected, kept so hidePreviousView can clear them; both are null
     * before the first tab is chosen.
     */
    private var selectedTabIcon: View? = null

    private var selectedTabText: View? = null

    /**
     * Fragment now visible in the container, or null before the first switch.
     */
    private var mCurrentFragment: Fragment? = null

    override fun setupViews() {
        immersionLayout()
        StatusBarUtil.statusBarLightMode(this, true)
        EventBus.getDefault().register(this)
        bindListeners()
        // Opening the study tab here ensures the container shows a fragment as soon as the screen
        // appears.
        toStudyCourseFragment()
        //检测用户作业是否有老师点评
        requestUserHomeworkCheckNotice()
        //版本检测
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The update check runs only when the network is available; the homework request above
            // is sent regardless.
            UpdateManager(this).check()
        }

    }

    /**
     * 绑定页面各种事件
     */
    private fun bindListeners() {
        studyTabLayout?.setOnClickListener {
            //跳转到学习的页面
            toStudyCourseFragment()
        }
        practiceTabLayout?.setOnClickListener {
            //跳转到练习的页面
            toPracticeFragment()
        }
        propTabLayout?.setOnClickListener {
            //跳转到道具的页面
            toPropFragment()
        }
        mineTabLayout?.setOnClickListener {
            //跳转到个人中心的页面
            toMineFragment()
        }
    }

    /**
     * 取消上一个选中标签的选中状态
     */
    private fun hidePreviousView() {
        // On the very first tab selection both fields are null, so this does nothing.
        selectedTabIcon?.isSelected = false
        selectedTabText?.isSelected = false
    }

    /**
     *  跳转到学习页面
     */
    private fun toStudyCourseFragment() {
        // Clear the old selection before selectedTabIcon and selectedTabText are reassigned. Otherwise the
        // old tab would stay highlighted next to the new one.
        hidePreviousView()
        // Setting isSelected lets the views' selector drawables and colors show the active state.
        studyTabIcon?.isSelected = true
        studyTabText?.isSelected = true
        selectedTabIcon = studyTabIcon
        selectedTabText = studyTabText
        switchFragment(mTabStudyCourseFragment)
    }

    /**
     *  跳转到商店页面
     */
    private fun toShopFragment() {

    }

    /**
     *  跳转到练习页面
     */
    private fun toPracticeFragment() {
        hidePreviousView()
        practiceTabIcon?.isSelected = true
        practiceTabText?.isSelected = true
        selectedTabIcon = practiceTabIcon
        selectedTabText = practiceTabText
        switchFragment(mTabCoursePracticeFragment)
    }

    /**
     *  跳转到道具页面
     */
    private fun toPropFragment() {
        hidePreviousView()
        propTabIcon?.isSelected = true
        propTabText?.isSelected = true
        selectedTabIcon = propTabIcon
        selectedTabText = propTabText
        switchFragment(mTabPropFragment)
    }

    /**
     *  跳转到个人中心页面
     */
    private fun toMineFragment() {
        hidePreviousView()
        // Same sequence as the other tab methods, so the previous tab is cleared before the mine
        // tab is recorded as selected.
        mineTabIcon!!.isSelected = true
        mineTabText!!.isSelected = true
        selectedTabIcon = mineTabIcon
        selectedTabText = mineTabText
        switchFragment(mTabMineFragment)
    }

    /**
     * 页面跳转
     */
    private fun switchFragment(targetFragment: Fragment?) {

        if (targetFragment == null) return
        // Tapping the tab that is already shown does nothing, so no extra transaction is
        // committed.
        if (targetFragment == mCurrentFragment) return

        val active = targetFragment

        val transaction = supportFragmentManager.beginTransaction()
        val current = mCurrentFragment
        // Fragments are hidden rather than removed, so they keep their views and state. Example:
        // study is showing and practice is tapped for the first time, giving
        // hide(study).add(practice). Tapping study afterwards gives hide(practice).show(study).
        if (active.isAdded) {
            if (null != current) {
                transaction.hide(current).show(active)
            } else {
                transaction.show(active)
            }
        } else {
            // 添加目标Fragment
            if (null != current) {
                transaction.hide(current).add(R.id.id_fragment_container, active)
            } else {
                transaction.add(R.id.id_fragment_container, active)
            }
        }
        // Each switch is recorded as an unnamed back-stack entry.
        transaction.addToBackStack(null)
        // 支持Fragment状态丢失
        transaction.commitAllowingStateLoss()
        // The commit runs later, but mCurrentFragment is updated at once, so a repeated tap before
        // the commit executes is still caught by the check above.
        mCurrentFragment = active
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBusEvent(msgEvent: MessageEvent<*>){
        // Delivered on the main thread because switching tabs touches views and the fragment
        // manager. Codes EVENT_BUS_PROP and TO_TAB_PROP both open the props tab.
        if (msgEvent.msg == EventBusVals.EVENT_BUS_PROP || msgEvent.msg == EventBusVals.TO_TAB_PROP) {
            // Any other message code is ignored by this screen.
            toPropFragment()
        } else if (msgEvent.msg == EventBusVals.TO_TAB_STUY_COURSE) {
            toStudyCourseFragment()
        }
    }

    /**
     * 双击返回退出
     */
    override fun onBackPressed() {
        // 当前点击的时间
        val currentTimeMillis = System.currentTimeMillis()
        // 两次点击的间隔时间超过两秒，进行提示
        if (currentTimeMillis - mFirstClickBackTime > 2000) {
            // Example: last press at 0, press at 10000 gives 10000 > 2000, so the hint shows and
            // 10000 is stored. A press at 11500 gives 1500, so the process exits. A press at 12500
            // would show the hint again.
            showToast("再按一次退出程序")
            // 更新上次点击时间为当前时间
            mFirstClickBackTime = currentTimeMillis
        } else {
            // 否则退出程序
            System.exit(0)
        }
    }

    /**
     * Makes the layout extend under a transparent status bar on API 21 and above; on older
     * versions only the action bar is hidden.
     */
    private fun immersionLayout() {
        // 在 5.0 及以上版本，设置透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        supportActionBar?.hide()
    }

    /**
     * 检测作业老师是否已经点评了
     */
    private fun requestUserHomeworkCheckNotice() {
        // Sends the language and the user token. RxLife.asOnMain ties the subscription to this
        // activity's lifecycle and delivers on the main thread. A failed request is ignored by the
        // empty error consumer, so nothing is shown.
        HttpRequest.createApiService()
                .homeworkCheckNotice(ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .`as`(RxLife.asOnMain(this))
                .subscribe(Consumer<HomeworkCheckNoticeBean> {
                    // The dialog appears only when status is 200, data is present and its
                    // isUnviewed flag is true.
                    if (it.status == 200 && it.data != null) {
                        val homeworkCheckNoticeData = it.data
                        homeworkCheckNoticeData?.let {
                            if (it.isUnviewed) {
                                showHomeworkCheckNoticeDialog()
                            }
                        }
                    }
                }, Consumer<Throwable> { })
    }

    /**
     * 显示作业检测已经点评等提示
     */
    private fun showHomeworkCheckNoticeDialog() {
        val dialogPlus: DialogPlus
        val holder = ViewHolder(R.layout.dialog_homework_check_notice)

        // Because the dialog is not cancelable, back presses and outside taps leave it open; only
        // the two buttons below close it.
        dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .setContentBackgroundResource(R.color.transparent)
                .create()

        val checkView = dialogPlus.findViewById(R.id.id_check)
        val cancelView: View = dialogPlus.findViewById(R.id.id_cancel)

        // Dismissing before routing closes the dialog before the homework list screen opens.
        checkView.setOnClickListener {
            dialogPlus.dismiss()
            RouterUtils.toMyAllHomework()
        }
        cancelView.setOnClickListener { dialogPlus.dismiss() }

        dialogPlus.show()
    }
}
