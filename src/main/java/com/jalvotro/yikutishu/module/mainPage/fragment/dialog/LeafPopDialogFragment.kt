/*
 * Shows a dialog with the user's current leaf count, read from MasterUser's stamina info and
 * rendered from an HTML string. It has a button that goes to the leaf shop and one that closes.
 * Builder creates and shows the dialog and returns the instance, so the caller can set
 * leafListener.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.dialog

import android.support.v4.app.FragmentManager
import android.text.Html
import android.view.View
import android.widget.TextView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.manager.MasterUser

/**
 * 显示当前绿叶数量并可跳转到绿叶商店的弹窗
 */
class LeafPopDialogFragment : BaseDialogFragment() {

    class Builder(val fragmentManager: FragmentManager) {

        /**
         * The instance is returned after show so the caller can still assign leafListener.
         */
        fun show(): LeafPopDialogFragment {
            val dialogFragment = LeafPopDialogFragment()
            dialogFragment.show(fragmentManager, "_leaf_pop_dialog_fragment_")
            return dialogFragment
        }
    }

    /**
     * While this is null, the shop button only closes the dialog.
     */
    var leafListener: LeafListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_leaf_pop
    }

    override fun setupViews(rootView: View?) {
        mLeafNumTV = rootView?.findViewById(R.id.id_tv_leaf_num)
        val userStaminaInfo = MasterUser.getCurrentUserStaminaInfo()
        // userCoin goes between two fixed-colour labels, and Html.fromHtml turns the font and b
        // tags into styled text.
        val text: String = "<font color ='#333d40'><b>你拥有</b></font> <font color='#72c51a'>${userStaminaInfo.userCoin}<b></b></font> <font color='#333d40'><b>绿叶</b></font>"
        mLeafNumTV?.text = Html.fromHtml(text)


        rootView?.findViewById<View>(R.id.id_to_leaf_shop_view)?.click {
            // The dialog is dismissed before the listener runs, so the shop opens with the dialog
            // already closing.
            dismiss()
            leafListener?.toLeafShop()
        }

        rootView?.findViewById<View>(R.id.id_tv_close)?.click {
            dismiss()
        }
    }

    /**
     * Set in setupViews, and stays null if rootView is null.
     */
    private var mLeafNumTV: TextView? = null

    override fun getStyleId(): Int {
        return R.style.lack_life_window_anim_style
    }

    interface LeafListener {
        fun toLeafShop()
    }

}
