/*
 * Hosts a weekly task tab and a grow task tab in one container and switches between them. Tapping
 * a tab header calls changeFragment, which restyles both headers through setSelectEffect and then
 * passes the chosen fragment to switchFragment. There, each fragment is added once and afterwards
 * only hidden or shown. The presenter is asked for the grow tab's red dot state at setup and again
 * on a refresh-task event, and it answers through loadGrowTaskRedDotStateSuccess.
 */
package com.jalvotro.yikutishu.module.task.activity

import android.graphics.Color
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.bean.MessageEvent
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.module.studyTaskRule.activity.StudyTaskRuleActivity
import com.jalvotro.yikutishu.module.task.contract.TaskPresenter
import com.jalvotro.yikutishu.module.task.contract.TaskView
import com.jalvotro.yikutishu.module.task.fragment.GrowTaskFragment
import com.jalvotro.yikutishu.module.task.fragment.WeeklyTaskFragment

import org.jetbrains.anko.startActivity

@Route(path = "/activity/task")
class TaskActivity : EkBaseMvpActivity<TaskView, TaskPresenter>(), TaskView {

    /**
     * Views are looked up lazily on first access, which happens in setupView, so the layout from
     * getLayoutId must already be in place by then.
     */
    private val weeklyTaskTitleTV by lazy { findViewById<View>(R.id.id_tv_weekly_task_title) as TextView }
    private val weeklyTaskBottomLineView by lazy { findViewById<View>(R.id.id_tv_weekly_task_bottom_line) as View }
    private val growTaskTitleTV by lazy { findViewById<View>(R.id.id_tv_grow_task_title) as TextView }
    private val growTaskBottomLineView by lazy { findViewById<View>(R.id.id_tv_grow_task_bottom_line) as View }
    private val growTaskTitleRedDotView by lazy { findViewById<View>(R.id.id_grow_task_red_dot) as View }

    /**
     * One instance of each tab fragment lives for the whole activity, so switching tabs reuses it
     * and keeps its state.
     */
    private val mWeeklyTaskFragment by lazy { WeeklyTaskFragment() }
    private val mGrowTaskFragment by lazy { GrowTaskFragment() }

    /**
     * Null until the first switch, which is why the first transaction only adds a fragment and
     * hides nothing.
     */
    private var mCurrentFragment: Fragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    override fun createPresenter(): TaskPresenter? {
        return TaskPresenter()
    }


    override fun setupView() {
        weeklyTaskBottomLineView.visibility = View.GONE
        growTaskBottomLineView.visibility = View.GONE

        // Selecting tab 0 here makes the weekly underline visible again after both underlines were
        // hidden above.
        changeFragment(0)
        bindListeners()

        presenter?.requestRedDotState()
    }

    private fun bindListeners() {
        (findViewById<View>(R.id.id_iv_back) as View).click {
            finish()
        }
        (findViewById<View>(R.id.id_layout_weekly_task) as View).click {
            changeFragment(0)
        }
        (findViewById<View>(R.id.id_layout_grow_task) as View).click {
            changeFragment(1)
        }
        (findViewById<View>(R.id.id_tv_rule) as View).click {
            startActivity<StudyTaskRuleActivity>()
        }
    }

    /**
     * Zero selects the weekly tab and any other value selects the grow tab, so the header styling
     * and the fragment choice always match.
     */
    private fun changeFragment(type: Int) {
        setSelectEffect(type)
        if (type == 0) {
            switchFragment(mWeeklyTaskFragment)
        } else {
            switchFragment(mGrowTaskFragment)
        }
    }

    private fun setSelectEffect(type: Int) {
        if (type == 0) {
            weeklyTaskTitleTV.paint.isFakeBoldText = true
            growTaskTitleTV.paint.isFakeBoldText = false
            weeklyTaskTitleTV.setTextColor(Color.parseColor("#ffffff"))
            growTaskTitleTV.setTextColor(Color.parseColor("#80ffffff"))
            weeklyTaskBottomLineView.visibility = View.VISIBLE
            growTaskBottomLineView.visibility = View.GONE
        } else {
            weeklyTaskTitleTV.paint.isFakeBoldText = false
            growTaskTitleTV.paint.isFakeBoldText = true
            weeklyTaskTitleTV.setTextColor(Color.parseColor("#80ffffff"))
            growTaskTitleTV.setTextColor(Color.parseColor("#ffffff"))
            weeklyTaskBottomLineView.visibility = View.GONE
            growTaskBottomLineView.visibility = View.VISIBLE
        }
    }

    /**
     * Fragment 切换
     */
    private fun switchFragment(targetFragment: Fragment?) {
        if (targetFragment == null) {
            return
        }

        // Tapping the active tab again does nothing, so no extra transaction reaches the back
        // stack.
        if (targetFragment == mCurrentFragment) {
            return
        }

        var transaction = supportFragmentManager.beginTransaction()
        // A fragment that is already added is only shown again, which keeps its views; adding it a
        // second time would put a duplicate in the container.
        if (targetFragment.isAdded) {
            if (mCurrentFragment != null) {
                transaction
                    .hide(mCurrentFragment!!)
                    .show(targetFragment)
            } else {
                transaction.show(targetFragment)
            }
        } else {
            if (mCurrentFragment != null) {
                transaction
                    .hide(mCurrentFragment!!)
                    .add(R.id.id_containter, targetFragment)
            } else {
                transaction.add(R.id.id_containter, targetFragment)
            }
        }
        // Each switch is recorded on the back stack, but onBackPressed finishes the activity
        // instead of popping these entries.
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
        // This is set as soon as the commit is requested, before the transaction runs, so a quick
        // second tap on the same tab is already caught by the check above.
        mCurrentFragment = targetFragment
    }

    override fun onBackPressed() {
        finish()
    }

    override fun loadGrowTaskRedDotStateSuccess(showState: Boolean) {
        growTaskTitleRedDotView.visibility = if (showState) View.VISIBLE else View.GONE
    }

    override fun onHandleEventBusEvent(messageEvent: MessageEvent<Any>) {
        super.onHandleEventBusEvent(messageEvent)
        // Only the refresh-task event triggers a new red dot request; every event still reaches
        // the base handler first.
        if (messageEvent.code == EventBusVals.EVENT_REFRESH_TASK_INFO) {
            presenter?.requestRedDotState()
        }
    }

}
