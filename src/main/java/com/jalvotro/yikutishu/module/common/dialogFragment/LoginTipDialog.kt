/*
 * Full-screen dialog that asks the user to sign in. Its close, register and login buttons each
 * dismiss the dialog first. The register button then routes to registration with "bind", and the
 * login button starts LoginActivity with an action extra of 2. Callers open it through the static
 * show helper.
 */
package com.jalvotro.yikutishu.module.common.dialogFragment

import android.support.v4.app.FragmentManager
import android.view.View

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.module.login.login.activity.LoginActivity
import com.jalvotro.yikutishu.utils.RouterUtils

import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.startActivity

class LoginTipDialog : BaseDialogFragment() {

    override fun setupViews(rootView: View?) {
        // If rootView is null, the safe calls skip wiring every button.
        rootView?.find<View>(R.id.iv_close)?.click {
            dismiss()
        }

        rootView?.find<View>(R.id.tv_register)?.click {
            dismiss()
            RouterUtils.toRegister("bind")
        }

        rootView?.find<View>(R.id.tv_login)?.click {
            dismiss()
            startActivity<LoginActivity>("action" to 2)
        }
    }

    override fun isFullScreen(): Boolean = true

    override fun getLayoutId(): Int = R.layout.dialog_login

    override fun getStyleId(): Int = R.style.lack_life_window_anim_style

    companion object {

        @JvmStatic
        fun show(fragmentManager: FragmentManager?) {
            // A null manager means nothing is shown.
            fragmentManager?.run {
                LoginTipDialog().show(this, "_login_tip_dialog_")
            }
        }
    }
}
