/*
 * Static screen for the study-task rules: setupViews makes the back area in the title bar finish
 * the activity, then shows the title view with a fixed heading.
 */
package com.jalvotro.yikutishu.module.studyTaskRule.activity

import android.view.View
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.libBase.extensions.click

class StudyTaskRuleActivity : EkBaseActivity() {
    /**
     * Both views are looked up on first access, which here is setupViews, so the layout from
     * getLayoutResId must already be set.
     */
    private val titleTV by lazy { findViewById<View>(R.id.tv_title) as TextView }
    private val backView by lazy { findViewById<View>(R.id.commonTitleBarBackLayout) as View }

    override fun setupViews() {
        backView.click { finish() }
        titleTV.visibility = View.VISIBLE
        titleTV.text = "学习任务规则说明"
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_rule_study_task
    }
}
