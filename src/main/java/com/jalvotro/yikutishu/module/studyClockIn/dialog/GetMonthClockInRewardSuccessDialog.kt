/*
 * Shows a full-screen dialog whose body is the given text rendered as HTML; the confirm and close
 * views both just dismiss it. The companion show() stores the text in the arguments under
 * "content", and setupViews reads it back from there. The same text also serves as the fragment
 * tag.
 */
package com.jalvotro.yikutishu.module.studyClockIn.dialog

import android.support.v4.app.FragmentManager
import android.text.Html
import android.view.View
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.extensions.click
import org.jetbrains.anko.bundleOf

class GetMonthClockInRewardSuccessDialog : BaseDialogFragment() {
    override fun setupViews(rootView: View?) {
        // Arguments are set only by show(); a dialog created without it has null arguments and the
        // !! throws.
        val content = arguments!!.getString("content")
        (view?.findViewById<View>(R.id.id_tv_content) as TextView).text = Html.fromHtml(content)
        (view?.findViewById<View>(R.id.id_confirm) as View).click {
            dismiss()
        }
        (view?.findViewById<View>(R.id.id_close) as View).click {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_get_month_clock_in_reward_success
    }

    override fun getStyleId(): Int {
        return R.style.lack_life_window_anim_style
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    companion object {
        fun show(fragmentMgr: FragmentManager, content:String) {
            val dialog = GetMonthClockInRewardSuccessDialog()
            dialog.arguments = bundleOf("content" to content)
            dialog.show(fragmentMgr, content)
        }
    }
}
