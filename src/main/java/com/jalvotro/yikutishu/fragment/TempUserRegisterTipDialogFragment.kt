/*
 * Tip dialog for a temporary user, offering registration. Close and later dismiss and then notify
 * the optional ClickListener; register dismisses and routes via RouterUtils.toRegister without
 * notifying it. The window is centered at full width with a transparent background. show is
 * overridden to reset the support DialogFragment's shown flags by reflection and add itself with a
 * commit that tolerates state loss.
 */
package com.jalvotro.yikutishu.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.utils.RouterUtils

/**
 * 临时用户 注册提示弹框
 */
class TempUserRegisterTipDialogFragment : DialogFragment() {
    private var mContext: Context? = null
    private var mListener: TempUserRegisterTipDialogFragment.ClickListener? = null
    companion object {
        @JvmStatic
        fun newInstance() = TempUserRegisterTipDialogFragment().apply {
        }
    }

    interface ClickListener {
        fun onClickLater()
        fun onClickClose()
    }

    fun setListener(l: ClickListener?) {
        this.mListener = l
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.lack_life_window_anim_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //  设置背景透明
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val mView = inflater.inflate(R.layout.dialog_temp_user_noti_register,container)
        val later = mView.findViewById<View>(R.id.id_later)
        val register = mView.findViewById<View>(R.id.id_register)
        // Dismiss is called first here, so the listener runs after dismissal has begun.
        mView.findViewById<View>(R.id.id_close).setOnClickListener { dismiss();mListener?.onClickClose() }
        later.setOnClickListener { dismiss(); mListener?.onClickLater() }
        register.setOnClickListener {
            //跳转注册页面
            dismiss()
            RouterUtils.toRegister("bind")
        }
        //自定义当前的窗口属性
        val dialogWindow = dialog.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        val wlp = dialogWindow.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = wlp
        return mView
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            //通过反射重置 mDismissed 与 mShownByMe
            val dismissed = Class.forName("android.support.v4.app.DialogFragment")
            // Both fields are private in the support DialogFragment, so they are reached by
            // reflection and set to false before the transaction below. If the lookup fails, the
            // exception is only printed and the dialog is still added.
            val mDismissField = dismissed.getDeclaredField("mDismissed")
            mDismissField.isAccessible = true
            mDismissField.set(this, false)
            val mShownByMeField = dismissed.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.set(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager!!.beginTransaction()
        ft.add(this, tag)
        // Unlike commit, this does not throw when the host has already saved its state, so the
        // dialog can still be shown late; manager must be non-null or the !! above throws.
        ft.commitAllowingStateLoss()
    }
}
