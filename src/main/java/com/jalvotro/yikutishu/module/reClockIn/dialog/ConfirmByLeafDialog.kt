/*
 * Full-screen confirmation dialog for re-clocking in with leaves: the close and cancel buttons
 * only dismiss it, while confirm dismisses it and then notifies the optional listener.
 */
package com.jalvotro.yikutishu.module.reClockIn.dialog

import android.view.View
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.extensions.click

class ConfirmByLeafDialog : BaseDialogFragment() {

    var listener: Listener? = null

    override fun setupViews(rootView: View?) {
        (view?.findViewById<View>(R.id.id_iv_close) as View).click {
            dismiss()
        }

        (view?.findViewById<View>(R.id.id_cancel_layout) as View).click { dismiss() }
        (view?.findViewById<View>(R.id.id_confirm_layout) as View).click {
            // With no listener set, confirm behaves like cancel and only closes the dialog.
            dismiss()
            listener ?.onClickConfirm()
        }
    }

    override fun getLayoutId(): Int  = R.layout.dialog_reclock_in_buy_leaf

    override fun getStyleId(): Int = R.style.lack_life_window_anim_style

    override fun isFullScreen(): Boolean = true

    interface Listener {
        fun onClickConfirm()
    }

}
