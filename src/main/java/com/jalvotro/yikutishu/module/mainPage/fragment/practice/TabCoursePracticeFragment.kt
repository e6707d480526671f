/*
 * Shows the course practice tab: a login prompt for temporary users, otherwise a start button that
 * either opens practice questions or sends the user to unlock them. setupViews looks up the views,
 * fills them through initialize, attaches click handlers and may show a one-off guide overlay.
 * onHiddenChanged calls initialize again each time the tab becomes visible. The login and unlock
 * flags are read from MasterUser on every call rather than cached here.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.practice

import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.activity.PracticeQuestionsActivity
import com.jalvotro.yikutishu.base.EkBaseFragment
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlManager
import com.jalvotro.yikutishu.manager.newbieGuide.NewbieGuideControlType
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.jalvotro.yikutishu.utils.RouterUtils
import org.jetbrains.anko.support.v4.startActivity

class TabCoursePracticeFragment: EkBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): TabCoursePracticeFragment {
            return TabCoursePracticeFragment()
        }
    }

    private var startPracticeLayout: View? = null
    private var loginView: View? = null
    private var practiceStateTV: TextView? = null
    private var writeIV: ImageView? = null
    private var stateTV: TextView? = null
    private var loginTV: TextView? = null
    private var registerTV: TextView? = null

    private var lockNotiLayout: View? = null

    override fun layoutId(): Int {
        return R.layout.fragment_practice
    }

    /**
     * All lookups must finish before initialize and bindListeners run, since both only act on
     * these fields; with a null rootView every field stays null and the later calls do nothing.
     */
    override fun setupViews(rootView: View?) {

        startPracticeLayout = rootView?.findViewById(R.id.lt_start_practice)
        loginView = rootView?.let { it.findViewById<View>(R.id.rl_login) as View }
        practiceStateTV = rootView?.let { it.findViewById<View>(R.id.tv_practice_state) as TextView }
        writeIV = rootView?.let { it.findViewById<View>(R.id.iv_write) as ImageView }
        stateTV = rootView?.let { it.findViewById<View>(R.id.tv_state) as TextView }
        loginTV = rootView?.let { it.findViewById<View>(R.id.tv_login) as TextView }
        registerTV = rootView?.let { it.findViewById<View>(R.id.tv_register) as TextView }
        lockNotiLayout = rootView?.let { it.findViewById<View>(R.id.lockNotiLayout) as View }


        initialize()
        bindListeners()

        showNewbieGuide()
    }

    /**
     * Picks one of three states: temporary user (login view shown, start button gone), unlocked
     * (lock notice and pencil icon shown, label "开始练习"), or locked (hint text shown, label
     * "前往解锁"). Each branch sets visibility on both sides, so calling it again overwrites the
     * previous state.
     */
    private fun initialize() {
        if (MasterUser.isTempUser()) {
            loginView?.setVisibility(View.VISIBLE)
            startPracticeLayout?.setVisibility(View.GONE)
            practiceStateTV?.setText("登录后才能进行练习")
            practiceStateTV?.setTextColor(ContextCompat.getColor(fragmentContext, R.color.color_70788c))
        } else {
            loginView?.setVisibility(View.GONE)
            startPracticeLayout?.setVisibility(View.VISIBLE)
            // This check decides which label and views are shown; the click handler checks the
            // same flag again on each tap, so a tap follows the current unlock state even if the
            // labels were set earlier.
            if (MasterUser.isCoursePracticeUnlock()) {
                lockNotiLayout?.setVisibility(View.VISIBLE)
                practiceStateTV?.setVisibility(View.GONE)
                writeIV?.setVisibility(View.VISIBLE)
                stateTV?.setText("开始练习")
            } else {
                lockNotiLayout?.setVisibility(View.GONE)
                practiceStateTV?.setVisibility(View.VISIBLE)
                practiceStateTV?.setText("你需要学习完成当前课程第一章才能解锁")
                practiceStateTV?.setTextColor(ContextCompat.getColor(fragmentContext, R.color.color_5bd0aa))
                writeIV?.setVisibility(View.GONE)
                stateTV?.setText("前往解锁")
            }
        }
    }

    private fun bindListeners() {
        startPracticeLayout?.setOnClickListener {
            if (MasterUser.isCoursePracticeUnlock()) {
                // With no network the tap only shows a toast and opens nothing.
                if (!NetWorkUtils.isNetworkAvailable(fragmentContext)) {
                    Toast.makeText(activity, R.string.please_check_network, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Passes the id, categoryId and title of the course the user last studied as
                // extras to PracticeQuestionsActivity.
                val lastCoursePageModel = MasterUser.getUserLearningCourseCategoryModel()
                startActivity<PracticeQuestionsActivity>("id" to lastCoursePageModel.id, "categoryId" to lastCoursePageModel.categoryId, "title" to lastCoursePageModel.title)
            } else {
                // practice is still locked: ask to go unlock it
                BusProvider.postSimpleEvent(EventBusVals.TO_TAB_STUY_COURSE)
            }
        }

        loginTV?.click {
            // The login and register actions are attached only here; their views are visible only
            // in the temporary-user state.
            RouterUtils.toLogin(2)
        }

        registerTV?.click {
            RouterUtils.toRegister("bind")
        }

    }


    /**
     * Shows the overlay only when the manager's isAllShowTriggerGuide check for this tab returns
     * true and the user is not temporary.
     */
    private fun showNewbieGuide() {
        if (!NewbieGuideControlManager.with().isAllShowTriggerGuide(NewbieGuideControlType.TRIGGER_ENTER_TAB_PRACTICE)) {
            return
        }
        if (MasterUser.isTempUser()) {
            return
        }

        // Casts the fragment context to AppCompatActivity to anchor the overlay on the whole
        // window's decor view; without a decor view no guide is shown.
        val window: Window = (fragmentContext as AppCompatActivity).window
        val decorView: View = window.decorView ?: return

        val bgColor: Int = ContextCompat.getColor(fragmentContext, R.color.color_black70unalpha)
        // alwaysShow(true) makes the guide library show the page on every call, so whether it
        // shows again depends on the manager's flag, which is set only when the close button is
        // tapped.
        NewbieGuide.with(this)
            .setLabel("newbie_guide_trigger_enter_tab_course_practice")
            .anchor(decorView)
            .alwaysShow(true)
            .addGuidePage(
                GuidePage.newInstance()
                    .setLayoutRes(R.layout.layout_newbie_guide_trigger_enter_tab_course_practice)
                    .setEverywhereCancelable(false)
                    .setBackgroundColor(bgColor)
                    .setOnLayoutInflatedListener { view, controller ->
                        view?.let {
                            (it.findViewById<View>(R.id.id_close) as View).setOnClickListener {
                                // Marks the guide complete before removing the overlay; since the
                                // page cannot be dismissed by tapping elsewhere, this close button
                                // is the only way out.
                                NewbieGuideControlManager.with().markTriggerGuideComplete(NewbieGuideControlType.TRIGGER_ENTER_TAB_PRACTICE)
                                controller?.remove()
                            }
                        }
                    }
            )
            .show() //一定不要忘记添加show()方法
    }






    /**
     * Refreshes the state whenever the tab is shown again, so a login or unlock made elsewhere
     * takes effect without recreating the fragment.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            initialize()
        }
    }

}
