/*
 * Shows a full-screen dialog whose close and cancel controls only dismiss it, while the confirm
 * control dismisses it and then notifies the listener.
 */
package com.jalvotro.yikutishu.module.email.dialog

import android.view.View
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.extensions.click

class ConfirmDeleteEmailDialog : BaseDialogFragment() {

    /**
     * Set by the caller before showing; if it is null, confirming only dismisses the dialog.
     */
    var listener: Listener? = null

    override fun getLayoutId(): Int = R.layout.dialog_confirm_delete_email

    override fun getStyleId(): Int = R.style.lack_life_window_anim_style

    override fun isFullScreen(): Boolean = true

    override fun setupViews(rootView: View?) {
        (view?.findViewById<View>(R.id.id_iv_close) as View).click { dismiss() }
        (view?.findViewById<View>(R.id.id_cancel_layout) as View).click { dismiss() }
        (view?.findViewById<View>(R.id.id_confirm_layout) as View).click {
            // Dismissal is requested first, so the callback runs with the dialog already closing.
            dismiss()
            listener?.onClickConfirm()
        }
    }

    interface Listener {
        fun onClickConfirm()
    }
}
