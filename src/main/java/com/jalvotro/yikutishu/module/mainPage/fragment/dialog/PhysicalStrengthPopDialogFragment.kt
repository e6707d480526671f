/*
 * Shows the current user's stamina count and recovery state in a dialog, and offers a way to buy
 * one stamina point for 60 leaves. setupViews registers the fragment on the event bus, binds the
 * views and fills the count and state from MasterUser. onDestroyView unregisters it, so the bus
 * handlers run only while the view exists. Bus events then refresh the count, mark stamina full,
 * or show a countdown to the next point. The buy path checks temp-user status and coin balance
 * before confirming, then hands purchase or login to physicalStrengthListener.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.dialog

import android.annotation.SuppressLint
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.View
import android.widget.TextView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.bean.MessageEvent
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.libBase.utils.StringUtil
import com.jalvotro.yikutishu.utils.UIUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhysicalStrengthPopDialogFragment : BaseDialogFragment() {
    private var mStrengthStateTV: TextView? = null
    private var mStrengthNumTV: TextView? = null
    private var mCloseView: View? = null
    private var mBuyStrengthView: View? = null

    /**
     * Set by the caller after show(); while it is null, the buy and login actions do nothing
     * beyond dismissing.
     */
    var physicalStrengthListener: PhysicalStrengthListener? = null

    interface PhysicalStrengthListener {

        fun onBuyStrength()

        fun tempUserToLogin()
    }

    override fun setupViews(rootView: View?) {
        // Paired with BusProvider.unRegister in onDestroyView; without that pairing the fragment
        // would keep receiving events after its views are gone.
        BusProvider.register(this)

        mCloseView = rootView?.findViewById(R.id.id_tv_close)
        mStrengthNumTV = rootView?.findViewById(R.id.id_tv_strength_num)
        mStrengthStateTV = rootView?.findViewById(R.id.id_tv_strength_state)
        mBuyStrengthView = rootView?.findViewById(R.id.id_buy_strength_view)

        mStrengthStateTV?.text = ""
        mCloseView?.setOnClickListener { _ -> dismiss() }
        // The popup is dismissed before routing. Temp users go to login, balances under 60 coins
        // get a toast, and everyone else must confirm in an AlertDialog before onBuyStrength is
        // called.
        mBuyStrengthView?.setOnClickListener { _ ->
            dismiss()
            if (MasterUser.isTempUser()) {
                physicalStrengthListener?.tempUserToLogin()
                return@setOnClickListener
            }
            val staminaInfo = MasterUser.getCurrentUserStaminaInfo()

            // The check is strict: a balance of 59 shows the toast, while 60 opens the
            // confirmation.
            if (staminaInfo.data.coin < 60){
                UIUtils.showToast(fragmentContext, "绿叶不足")
                return@setOnClickListener
            }

            AlertDialog.Builder(fragmentContext)
                    .setTitle("确认购买")
                    .setMessage("使用60绿叶购买1点体力")
                    .setNegativeButton("取消") { dialog, _ -> dialog?.dismiss() }
                    .setPositiveButton("确定") { dialog, _ ->
                        dialog?.dismiss()
                        physicalStrengthListener?.onBuyStrength()
                    }
                    .create()
                    .show()
        }


        // Stamina info is read once here; later changes reach the dialog only through bus events.
        initStrength()
        initStrengthState()
    }

    @SuppressLint("SetTextI18n")
    private fun initStrength() {
        val userStaminaInfo = MasterUser.getCurrentUserStaminaInfo()
        if (userStaminaInfo != null) {
            // Caps the shown value, so 100 displays "99+" and 99 displays "99".
            val strength = if (userStaminaInfo.userStamina > 99) "99+" else userStaminaInfo.userStamina.toString()
            setStrengthNum(strength)
        } else {
            setStrengthNum("0")
        }
    }

    private fun initStrengthState() {

        val userStaminaInfo = MasterUser.getCurrentUserStaminaInfo()
        val userStamina = userStaminaInfo.userStamina
        val staminaThreshold = MasterUser.getCurrentUserStaminaInfo().data.stamina_threshold
        // The state shows full when stamina is above 99 or at least the threshold; otherwise it
        // stays blank until a countdown event fills it. For example, with a threshold of 5,
        // stamina 5 shows full and stamina 4 shows blank.
        if (userStamina > 99) {
            mStrengthStateTV?.text = "已满"
            return
        }
        if (userStamina >= staminaThreshold) {
            mStrengthStateTV?.text = "已满"
            return
        }
        mStrengthStateTV?.text = ""
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleEventMessage(messageEvent: MessageEvent<Any>) {
        // Other msg values are ignored. A refresh updates only the count, not the state line.
        when (messageEvent.msg) {
            // refresh the shown stamina count
            EventBusVals.REFRESH_USER_STAMINA_INFO -> initStrength()
            // stamina is full again
            EventBusVals.PHYSICAL_COUNT_DOWN_COMPLETE -> mStrengthStateTV?.text = "已满"
            // remaining seconds until the next stamina point
            EventBusVals.PHYSICAL_COUNT_DOWN_SECS -> {
                // The payload must be an Int; any other type throws ClassCastException here.
                val secs = messageEvent.data as Int
                setCountTime(secs.toLong())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCountTime(secs: Long) {


        val convertToDay = StringUtil.convertToDay(secs)
        val convertToHour = StringUtil.convertToHour(secs)
        val convertToMinute = StringUtil.convertToMinute(secs)
        val convertToSec = StringUtil.convertToSec(secs)
        // The day field is dropped when StringUtil returns zero as either "00" or "0", leaving
        // hours:minutes:seconds.
        if (convertToDay == "00" || convertToDay == "0") {
            mStrengthStateTV?.text = "下一点体力" + convertToHour + ":" + convertToMinute + ":" + convertToSec + "后恢复"
        } else {
            mStrengthStateTV?.text = "下一点体力" + convertToDay + ":" + convertToHour + ":" + convertToMinute + ":" + convertToSec + "后恢复"
        }


    }

    private fun setStrengthNum(numStr: String) {
        // The label and unit are dark and bold, and the number is blue; numStr is inserted into
        // the markup as is.
        val str = "<font color='#333d40'><b>当前体力</b></font>  <font color='#2eb1f3'>" + numStr + "</font>  <font color='#333d40'><b>点</b></font>"
        LogUtil.e("体力:" + str)

        // Html.fromHtml turns the font and bold tags into styled spans.
        mStrengthNumTV?.text = Html.fromHtml(str)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BusProvider.unRegister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_strength_pop
    }

    override fun getStyleId(): Int {
        return R.style.lack_life_window_anim_style
    }

    class Builder(private val fragmentManager: FragmentManager) {

        /**
         * Creates and shows a new instance under a fixed tag, returning it so the caller can
         * attach physicalStrengthListener.
         */
        fun show(): PhysicalStrengthPopDialogFragment {
            val instance = PhysicalStrengthPopDialogFragment()
            instance.show(fragmentManager, "_PhysicalStrengthPopDialogFragment_")
            return instance
        }
    }
}
