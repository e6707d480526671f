/*
 * Centered dialog whose title, content and two button labels come from the arguments bundle that
 * newInstance builds. onCreateView reads them and fills the layout's four TextViews. It also wires
 * the two buttons, each calling its optional listener before dismissing. setWindowParam then
 * stretches the window to full width. The caller sets the listeners after newInstance.
 */
package com.jalvotro.yikutishu.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.jalvotro.yikutishu.R

class CommonDialogFragment : DialogFragment() {
    private var mContext: Context? = null
    private var mOnDialogClickConfirmListener: OnDialogClickConfirmListener? = null
    private var mOnDialogClickCancelListener: OnDialogClickCancelListener? = null
    interface OnDialogClickConfirmListener{
        fun onClickConfirm()
    }
    interface OnDialogClickCancelListener{
        fun onClickCancel()
    }
    fun setOnDialogClickConfirmListener(listener: OnDialogClickConfirmListener){
        mOnDialogClickConfirmListener = listener
    }
    fun setOnDialogClickCancelListener(listener: OnDialogClickCancelListener){
        mOnDialogClickCancelListener = listener
    }
    companion object {
        @JvmStatic
        fun newInstance(title: String, content: String, cancelBtnText: String, confirmBtnText: String) = CommonDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title",title)
                putString("content",content)
                putString("cancelBtnText",cancelBtnText)
                putString("confirmBtnText",confirmBtnText)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place when the dialog is created, which happens
        // before onCreateView runs.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_fragment_style)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //  设置背景透明
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A missing key gives null; TextUtils.isEmpty treats null like an empty string, so the
        // views below show an empty text, e.g. newInstance("Tip", "", "No", "Yes") leaves the
        // content blank.
        val title = arguments!!.getString("title")
        val content =  arguments!!.getString("content")
        val cancelBtnText = arguments!!.getString("cancelBtnText")
        val confirmBtnText = arguments!!.getString("confirmBtnText")
        val mView = inflater.inflate(R.layout.layout_common_dialog,container)
        val mTVContent = mView.findViewById<TextView>(R.id.dialogContentTV)
        val mTVTitle = mView.findViewById<TextView>(R.id.dialogTitleTV)
        mTVTitle.text = if (TextUtils.isEmpty(title)) "" else title
        mTVContent.text = if (TextUtils.isEmpty(content)) "" else content
        val mTVCancel = mView.findViewById<TextView>(R.id.dialogCancelTV)
        mTVCancel.text = if (TextUtils.isEmpty(cancelBtnText)) "" else cancelBtnText
        val mTVConfirm = mView.findViewById<TextView>(R.id.dialogConfirmTV)
        mTVConfirm.text = if (TextUtils.isEmpty(confirmBtnText)) "" else confirmBtnText

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        mTVCancel.setOnClickListener {
            mOnDialogClickCancelListener?.onClickCancel()
            dismiss()
        }
        mTVConfirm.setOnClickListener {
            mOnDialogClickConfirmListener?.onClickConfirm()
            dismiss()
        }
        setWindowParam()
        return mView
    }
    private fun setWindowParam() {//自定义当前的窗口属性
        val dialogWindow = dialog.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        // Zero decor padding lets the MATCH_PARENT width below reach the window's edges; assigning
        // attributes back makes the window apply the new width and height.
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        val wlp = dialogWindow.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = wlp
    }
}
