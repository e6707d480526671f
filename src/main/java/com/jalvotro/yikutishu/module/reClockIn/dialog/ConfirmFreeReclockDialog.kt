/*
 * Full-screen dialog asking the user to spend one free re-clock-in, showing how many remain.
 * newDialog stores the count in the arguments and shows the dialog at once; setupViews reads it
 * back into the message, and confirm dismisses then calls the optional listener.
 */
package com.jalvotro.yikutishu.module.reClockIn.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.extensions.click

//确定使用免费补卡权限
class ConfirmFreeReclockDialog : BaseDialogFragment() {

    var listener: Listener? = null

    @SuppressLint("SetTextI18n")
    override fun setupViews(rootView: View?) {
        (view?.findViewById<View>(R.id.id_iv_close) as View).click {
            dismiss()
        }

        (view?.findViewById<View>(R.id.id_cancel_layout) as View).click { dismiss() }

        // Arguments must be present, so create the dialog through newDialog; for example
        // newDialog(fm, 2) shows a remaining count of 2.
        val free = arguments!!.getInt("free")
        (view?.findViewById<TextView>(R.id.id_content) as TextView).text =
                "当前剩余免费补卡${free}次，可免费补卡。确认消耗免费次数进行补卡？"

        (view?.findViewById<View>(R.id.id_confirm_layout) as View).click {
            dismiss()
            listener ?.onClickConfirm()
        }
    }

    override fun getLayoutId(): Int  = R.layout.dialog_reclock_in_free_confirm

    override fun getStyleId(): Int = R.style.lack_life_window_anim_style

    override fun isFullScreen(): Boolean = true

    interface Listener {
        fun onClickConfirm()
    }

    companion object {
        /**
         * The listener can be set on the returned instance after show, since it is only read when
         * confirm is clicked.
         */
        fun newDialog(fragmentMgr: FragmentManager, freeReclockInTimes: Int): ConfirmFreeReclockDialog {
            val dialog = ConfirmFreeReclockDialog()
            val bundle = Bundle()
            bundle.putInt("free", freeReclockInTimes)
            dialog.arguments = bundle
            dialog.show(fragmentMgr, "_confirm_free_reclock_dialog_")
            return dialog
        }

    }

}
