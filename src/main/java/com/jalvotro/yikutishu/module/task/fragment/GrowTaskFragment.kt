/*
 * Shows a vertical list of growth tasks loaded from the server and lets the user claim each task's
 * reward. setupViews binds the RecyclerView to an adapter backed by mDataList, installs a click
 * listener and starts the first load. A click sends temporary users to a registration prompt and
 * everyone else to getReward. A successful claim refreshes user data, posts refresh events, shows
 * a success dialog and reloads the list.
 */
package com.jalvotro.yikutishu.module.task.fragment

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseFragment
import com.jalvotro.yikutishu.libBase.bean.GrowTaskBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.module.task.adapter.GrowTaskAdapter
import com.jalvotro.yikutishu.utils.RouterUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

class GrowTaskFragment : EkBaseFragment(){

    companion object {
        fun newInstance(): GrowTaskFragment {
            return GrowTaskFragment()
        }
    }

    /**
     * The adapter holds this same list instance, so loadRemoteData must refill it in place rather
     * than assign a new list.
     */
    private val mDataList = mutableListOf<GrowTaskBean>()
    /**
     * Lazy, so the adapter is built on first access in setupViews rather than when the fragment is
     * constructed.
     */
    private val mAdapter: GrowTaskAdapter by lazy { GrowTaskAdapter(fragmentContext, mDataList) }

    override fun layoutId(): Int = R.layout.fragment_task_grow_task

    override fun userEventBus(): Boolean = false

    override fun setupViews(rootView: View) {
        val rv = rootView.findViewById(R.id.id_data_rv) as RecyclerView
        rv.vertical()
        rv.adapter = mAdapter
        // The temporary-user check runs on each click, so a user who registers later can claim
        // rewards without the listener being rebuilt.
        mAdapter.listener = object : GrowTaskAdapter.Listener {
            override fun onClick(bean: GrowTaskBean) {
                if (MasterUser.isTempUser()){
                    showTempUserGetRewardFailedDialog()
                }else{
                    getReward(bean.tag, bean.coins)
                }
            }
        }
        loadRemoteData()
    }

    private fun loadRemoteData() {
        HttpRequest.createApiService().growTaskList(ApiConstants.LANGUAGE, MasterUser.userToken())
                .applySchedulers().asOnMain(this).subscribe({
            // A failed response or an empty list keeps the rows already shown, and the empty error
            // handler ignores network errors, so a failed reload leaves the old list in place.
            if (it.isSuccess && it.responseData.isNotEmpty()) {
                mDataList.clear()
                mDataList.addAll(it.responseData)
                mAdapter.notifyDataSetChanged()
            }
        }, {})
    }

    /**
     * rewardCoins is not sent to the server; it is used only for the success dialog text.
     */
    private fun getReward(tag: String, rewardCoins: Int) {
        HttpRequest.createApiService().getRewardForGrowTask(tag, ApiConstants.LANGUAGE, MasterUser.userToken())
                .applySchedulers().asOnMain(this).subscribe({
            // Success here is judged by status 200, unlike loadRemoteData, which checks isSuccess.
            if (it.status == 200) {
                UserInfoManager.getInstance().requestAllUserInformations()
                BusProvider.postSimpleEvent(EventBusVals.EVENT_REFRESH_CLOCK_IN_INFO)
                showSuccessDialog(rewardCoins)
                BusProvider.postSimpleEvent(EventBusVals.EVENT_REFRESH_TASK_INFO)
                BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                // Reloads the list so the claimed task shows its updated state from the server.
                loadRemoteData()
            } else {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
            }
        }, {
            // Network or parsing failures show the throwable's message; toString turns a null
            // message into the literal text "null".
            Toast.makeText(activity, it.message.toString(), Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * The dialog cannot be cancelled, so only the confirm or close button dismisses it. For
     * example, rewardCoins 30 sets the content to "绿叶+30".
     */
    @SuppressLint("SetTextI18n")
    private fun showSuccessDialog(rewardCoins: Int) {
        val dialog = DialogPlus.newDialog(fragmentContext)
                .setContentHolder(ViewHolder(R.layout.dialog_get_task_reward_success))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .setContentBackgroundResource(R.color.transparent)
                .create()
        dialog.findViewById(R.id.id_confirm).click {
            dialog.dismiss()
        }
        dialog.findViewById(R.id.id_close).click {
            dialog.dismiss()
        }
        (dialog.findViewById(R.id.id_reward_content) as TextView).text = "绿叶+$rewardCoins"
        dialog.show()
    }

    /**
     * Shown instead of making any reward request; the dialog cannot be cancelled, so it closes
     * only through its three buttons.
     */
    private fun showTempUserGetRewardFailedDialog() {
        val dialog = DialogPlus.newDialog(fragmentContext)
            .setContentHolder(ViewHolder(R.layout.dialog_get_reward_failed))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(false)
            .setContentBackgroundResource(R.color.transparent)
            .create()
        (dialog.findViewById(R.id.topIcon) as ImageView).setImageResource(R.drawable.img_get_reward_failed_top_icon2)
        (dialog.findViewById(R.id.id_content) as TextView).text = "临时账号无法领取奖励，立即创建您的正式账号领取奖励吧！"
        val tvCancel = dialog.findViewById(R.id.id_cancel)
        val tvLogin = dialog.findViewById(R.id.id_login)
        val btnClose = dialog.findViewById(R.id.id_close)
        tvCancel.click {
            dialog.dismiss()
        }
        tvLogin.click {
            dialog.dismiss()
            // The dialog is dismissed before routing, so it does not stay on screen behind the
            // registration screen, which is opened with the "bind" argument.
            RouterUtils.toRegister("bind")
        }
        btnClose.click {
            dialog.dismiss()
        }
        dialog.show()
    }
}
