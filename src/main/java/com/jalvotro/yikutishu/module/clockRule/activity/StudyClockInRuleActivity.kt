/*
 * Activity that displays the clock-in rule layout, makes the title bar's back area close the
 * screen and shows the title text.
 */
package com.jalvotro.yikutishu.module.clockRule.activity

import android.view.View
import android.widget.TextView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.libBase.extensions.click

class StudyClockInRuleActivity : EkBaseActivity() {

    /**
     * Both views are looked up lazily on first access, so reading them before the layout is set
     * would fail.
     */
    private val titleTV: TextView by lazy { findViewById<View>(R.id.tv_title) as TextView }
    private val backView: View by lazy { findViewById<View>(R.id.commonTitleBarBackLayout) as View }

    override fun getLayoutResId(): Int = R.layout.activity_rule_clock_in

    override fun setupViews() {

        backView.click {
            finish()
        }

        titleTV.text = "规则说明"
        titleTV.visibility = View.VISIBLE
    }
}
