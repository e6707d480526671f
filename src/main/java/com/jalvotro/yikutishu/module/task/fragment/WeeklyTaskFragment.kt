/*
 * Shows the weekly task list in a vertical RecyclerView and lets the user claim each task's
 * reward. setupViews attaches the adapter to the shared mDataList and installs a click listener.
 * That listener sends temporary users to a register prompt and everyone else to getReward, and
 * setupViews then starts the first load. loadRemoteData refills the list in place. A successful
 * claim refreshes user info, posts two bus events, shows a success dialog and reloads the list.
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
import com.jalvotro.yikutishu.libBase.bean.WeeklyTaskBean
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
import com.jalvotro.yikutishu.module.task.adapter.WeeklyTaskAdapter
import com.jalvotro.yikutishu.utils.RouterUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

class WeeklyTaskFragment  : EkBaseFragment()  {

    /**
     * The adapter holds this same list instance, so it is only changed in place; assigning a new
     * list would leave the adapter showing stale data.
     */
    private val mDataList: MutableList<WeeklyTaskBean> = ArrayList()
    /**
     * Lazy, so fragmentContext is first read when setupViews attaches the adapter, not when the
     * fragment is constructed.
     */
    private val mAdapter: WeeklyTaskAdapter by lazy {
        WeeklyTaskAdapter(fragmentContext,mDataList)
    }

    override fun userEventBus(): Boolean {
        return false
    }

    companion object {
        fun newInstance(): WeeklyTaskFragment {
            return WeeklyTaskFragment()
        }
    }
    override fun layoutId(): Int {
        return R.layout.fragment_task_weekly_task
    }
    override fun setupViews(rootView: View) {
        (rootView.findViewById<View>(R.id.id_data_rv) as RecyclerView).apply {
            vertical()
            adapter = mAdapter
        }
        mAdapter.listener = object : WeeklyTaskAdapter.Listener{
            override fun onClick(bean: WeeklyTaskBean) {
                // Temporary users never reach the reward request; they only see the dialog that
                // offers registration.
                if(MasterUser.isTempUser()){
                    showTempUserGetRewardFailedDialog()
                }else{
                    getReward(bean.tag, bean.coins)
                }
            }
        }
        // Runs after the adapter is attached, so the notifyDataSetChanged in the response reaches
        // the RecyclerView.
        loadRemoteData()
    }

    private fun loadRemoteData(){
        HttpRequest.createApiService()
            .weeklyTaskList(ApiConstants.LANGUAGE, MasterUser.userToken())
            .applySchedulers()
            .asOnMain(this)
            .subscribe({ it ->
                if(it.isSuccess){
                    // A failed or empty response leaves the current list untouched, and the error
                    // callback below does nothing.
                    if(it.responseData.isNotEmpty()){
                        if(it.responseData.isNotEmpty()){
                            // Clear-then-addAll swaps the contents while keeping the instance the
                            // adapter was built with.
                            mDataList.clear()
                            mDataList.addAll(it.responseData)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }){

            }
    }

    private fun getReward(tag: String, rewardCoins: Int){
        HttpRequest.createApiService()
            .getRewardForWeeklyTask(tag, ApiConstants.LANGUAGE, MasterUser.userToken())
            .applySchedulers()
            .asOnMain(this)
            .subscribe({it ->
                if(it.status == 200){
                    // Only status 200 counts as a successful claim. User info is requested again,
                    // and the clock-in and notice refresh events go out so their listeners can
                    // update.
                    UserInfoManager.getInstance().requestAllUserInformations()
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_REFRESH_CLOCK_IN_INFO)
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                    // The amount shown comes from the clicked bean, not the response; a bean with
                    // coins 50 shows "绿叶+50".
                    showSuccessDialog(rewardCoins)
                    // Reloads so the list matches the server's state after the claim.
                    loadRemoteData()
                }else{
                    // A non-200 status shows the server's message as a short toast.
                    Toast.makeText(activity,it.message, Toast.LENGTH_SHORT).show()
                }
            }){
                // toString() turns a null throwable message into the text "null" rather than
                // passing null to the toast.
                Toast.makeText(activity,it.message.toString(), Toast.LENGTH_SHORT).show()

            }
    }

    @SuppressLint("SetTextI18n")
    private fun showSuccessDialog(rewardCoins: Int) {
        // Not cancelable, so only the confirm or close views can dismiss it.
        val dialog = DialogPlus.newDialog(fragmentContext)
            .setContentHolder(ViewHolder(R.layout.dialog_get_task_reward_success))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(false)
            .setContentBackgroundResource(R.color.transparent).create()
        dialog.findViewById(R.id.id_confirm).click {
            dialog.dismiss()
        }
        dialog.findViewById(R.id.id_close).click {
            dialog.dismiss()
        }
        val contentView = dialog.findViewById(R.id.id_reward_content) as TextView
        // Prefixes the amount with a fixed label, e.g. rewardCoins 20 gives "绿叶+20".
        contentView.text = "${"绿叶"}+${rewardCoins}"
        dialog.show()
    }

    private fun showTempUserGetRewardFailedDialog() {
        // Built like the success dialog but with the failure layout; it is also not cancelable, so
        // only its three buttons close it.
        val dialog = DialogPlus.newDialog(fragmentContext)
            .setContentHolder(ViewHolder(R.layout.dialog_get_reward_failed))
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .setOnDismissListener(null)
            .setOnCancelListener(null)
            .setExpanded(false)
            .setCancelable(false)
            .setContentBackgroundResource(R.color.transparent).create()
        val topIconView = dialog.findViewById(R.id.topIcon) as ImageView
        topIconView.setImageResource(R.drawable.img_get_reward_failed_top_icon2)
        val contentView = dialog.findViewById(R.id.id_content) as TextView
        contentView.text = "临时账号无法领取奖励，立即创建您的正式账号领取奖励吧！"
        val cancelView = dialog.findViewById(R.id.id_cancel)
        val loginView = dialog.findViewById(R.id.id_login)
        val closeView = dialog.findViewById(R.id.id_close)
        cancelView.click {
            dialog.dismiss()
        }
        loginView.click {
            dialog.dismiss()
            // The dialog is dismissed first, then the register screen opens with "bind".
            RouterUtils.toRegister("bind")
        }
        closeView.click {
            dialog.dismiss()
        }
        dialog.show()
    }
}
