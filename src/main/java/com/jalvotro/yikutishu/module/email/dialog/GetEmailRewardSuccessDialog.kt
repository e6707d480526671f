/*
 * Shows a full-screen dialog that displays a text passed in through its fragment arguments, and
 * whose close and confirm controls both just dismiss it. The companion show method is the entry
 * point: it packs the text under the "content" key that setupViews later reads back.
 */
package com.jalvotro.yikutishu.module.email.dialog

import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.extensions.click
import org.jetbrains.anko.bundleOf

class GetEmailRewardSuccessDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_get_email_reward__success

    override fun getStyleId(): Int = R.style.lack_life_window_anim_style

    override fun isFullScreen(): Boolean = true

    /**
     * Requires arguments holding "content", which show supplies; the !! throws if the dialog was
     * created with no arguments.
     */
    override fun setupViews(rootView: View?) {
        (view?.findViewById<View>(R.id.id_close) as View).click { dismiss() }
        (view?.findViewById<View>(R.id.id_confirm) as View).click { dismiss() }
        (view?.findViewById<View>(R.id.id_reward_content) as TextView).text = arguments!!.getString("content")
    }

    companion object {
        fun show(fragmentMgr: FragmentManager, text: String) {
            val dialog = GetEmailRewardSuccessDialog()
            dialog.arguments = bundleOf("content" to text)
            // Adds the dialog to the given manager under the tag "_success_".
            dialog.show(fragmentMgr, "_success_")
        }
    }
}
