/*
 * Full-screen dialog announcing a successful re-clock-in and its reward text; it has no listener,
 * so both the close and OK buttons only dismiss it. The show helper passes the text as an argument
 * and displays the dialog without returning it.
 */
package com.jalvotro.yikutishu.module.reClockIn.dialog

import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.extensions.click
import org.jetbrains.anko.bundleOf

class ReclockSuccessDialog: BaseDialogFragment() {

    override fun setupViews(rootView: View?) {
        (view?.findViewById<View>(R.id.id_iv_close) as View).click {
            dismiss()
        }
        (view?.findViewById<View>(R.id.id_ok_layout) as View).click {
            dismiss()
        }

        // A dialog created without a "text" argument falls back to this fixed reward label instead
        // of failing.
        val text = arguments?.getString("text") ?: "绿叶+5"
        (view?.findViewById<TextView>(R.id.id_tv_reward) as TextView).text = text
    }

    override fun getLayoutId(): Int  = R.layout.dialog_reclock_in_success

    override fun getStyleId(): Int = R.style.lack_life_window_anim_style

    override fun isFullScreen(): Boolean = true


    companion object {
        fun show(fragmentMgr: FragmentManager, text: String) {
            val dialog = ReclockSuccessDialog()
            dialog.arguments = bundleOf("text" to text)
            dialog.show(fragmentMgr, "_reclock_in_success_dlg")
        }
    }

}
