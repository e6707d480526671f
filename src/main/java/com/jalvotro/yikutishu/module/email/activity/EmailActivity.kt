/*
 * Lists the user's emails in a vertical RecyclerView and lets the user claim an email's rewards or
 * delete it, handing the network work to EmailPresenter and reacting to its callbacks. setupView
 * attaches the adapter and its click listener, then asks the presenter to load. onLoadEmailList
 * refills mDataList, which the adapter holds by reference. Temporary accounts are blocked from
 * both actions by a dialog that offers registration instead.
 */
package com.jalvotro.yikutishu.module.email.activity

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.bean.EmailBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.extensions.toJson
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.module.email.adapter.EmailAdapter
import com.jalvotro.yikutishu.module.email.contract.EmailPresenter
import com.jalvotro.yikutishu.module.email.contract.EmailView
import com.jalvotro.yikutishu.module.email.dialog.ConfirmDeleteEmailDialog
import com.jalvotro.yikutishu.module.email.dialog.GetEmailRewardSuccessDialog
import com.jalvotro.yikutishu.utils.RouterUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

@Route(path = "/activity/email")
class EmailActivity : EkBaseMvpActivity<EmailView, EmailPresenter>(), EmailView {
    /**
     * The adapter keeps this same instance, so updates must change it in place rather than replace
     * it, or the adapter would go on showing stale data.
     */
    private val mDataList: MutableList<EmailBean> = mutableListOf()

    /**
     * Looked up lazily on first access, so it must not be touched before the layout is set.
     */
    private val mNoDataTV: View by lazy { findViewById<View>(R.id.id_tv_no_data) }
    private val mAdapter: EmailAdapter by lazy {
        EmailAdapter(
            this, mDataList
        )
    }
    private val mDataRV: RecyclerView by lazy { findViewById<RecyclerView>(R.id.id_rv_data) }


    override fun getLayoutId(): Int = R.layout.activity_email

    override fun createPresenter(): EmailPresenter? {
        return EmailPresenter()
    }

    override fun setupView() {
        mDataRV.vertical()
        mDataRV.adapter = mAdapter
        mAdapter.listener = object : EmailAdapter.Listener {
            override fun onClickControlView(bean: EmailBean) {
                LogUtil.e("EmailActivity", bean.toJson())
                // showState 0 means the reward is still unclaimed, so the click claims it. Any
                // other value means claimed, so the same control asks to delete the email instead.
                if (bean.showState == 0) {
                    if (MasterUser.isTempUser()) {
                        showTempUserGetRewardFailedDialog()
                    } else {
                        presenter?.getEmailReward(bean)
                    }
                } else {
                    if (MasterUser.isTempUser()) {
                        showTempUserGetRewardFailedDialog(1)
                    } else {
                        showConfirmDeleteDialog(bean.id)
                    }
                }
            }
        }
        // Loading starts only after the adapter and listener are in place, so a fast response
        // always has a list to fill.
        bindListeners()
        presenter?.loadEmailList()
    }

    private fun bindListeners() {
        findViewById<View>(R.id.id_iv_back).click { finish() }
    }

    /**
     * Clearing and refilling keeps the adapter's list instance. An empty result still shows the
     * RecyclerView and hides the no-data view.
     */
    override fun onLoadEmailList(list: MutableList<EmailBean>) {
        mNoDataTV.visibility = View.GONE
        mDataRV.visibility = View.VISIBLE
        mDataList.clear()
        mDataList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadEmailListFailed() {
        mNoDataTV.visibility = View.VISIBLE
        mDataRV.visibility = View.GONE
    }

    override fun onDeleteEmailSuccess() {
    }

    override fun onGetEmailRewardSuccess(bean: EmailBean) {
        showGetRewardSuccessDialog(bean)
    }

    /**
     * Joins the rewards into one line separated by "、". A "leaguers" reward shows as a duration
     * and any other as label+value. For example, [{tag "leaguers", value 7}, {label "Gold", value
     * 100}] gives "PLUS会员7天、Gold+100". Null rewards show no dialog. An empty list shows the dialog
     * with empty text.
     */
    private fun showGetRewardSuccessDialog(bean: EmailBean) {
        val rewards = bean.rewards
        if (rewards != null) {
            val builder = StringBuilder()
            for (i in rewards.indices) {
                val rewards1 = rewards[i]
                if (rewards1.tag == "leaguers") {
                    builder.append("PLUS会员" + rewards1.value + "天")
                } else {
                    builder.append(rewards1.label + "+" + rewards1.value)
                }
                if (i != rewards.size - 1) {
                    builder.append("、")
                }
            }
            GetEmailRewardSuccessDialog.show(
                supportFragmentManager, builder.toString()
            )
        }
    }

    /**
     * The delete request is sent only when the user confirms. The id is captured for the presenter
     * call.
     */
    private fun showConfirmDeleteDialog(emailId: Int) {
        val dialog = ConfirmDeleteEmailDialog()
        dialog.listener = object : ConfirmDeleteEmailDialog.Listener {
            override fun onClickConfirm() {
                presenter?.deleteEmail(emailId)
            }
        }
        dialog.show(supportFragmentManager, "__delete__")
    }

    // type 0: claiming a reward failed; otherwise: deleting an email failed
    private fun showTempUserGetRewardFailedDialog(type: Int = 0) {
        // The dialog is centred, full width and cancelable, on a transparent background so the
        // layout draws its own frame.
        val add = DialogPlus.newDialog(this).setContentHolder(ViewHolder(R.layout.dialog_get_reward_failed)).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.CENTER).setOnDismissListener(null).setOnCancelListener(null).setExpanded(false).setCancelable(true).setContentBackgroundResource(R.color.transparent)
        val dialogPlus = add.create()
        (dialogPlus.findViewById(R.id.topIcon) as ImageView)
            .setImageResource(R.drawable.img_get_reward_failed_top_icon2)
        val findViewById = dialogPlus.findViewById(R.id.id_content) as TextView
        if (type == 0) {
            findViewById.text = "临时账号无法领取奖励，立即创建您的正式账号领取奖励吧！"
        } else {
            findViewById.text = "临时账号无法删除邮件，立即创建您的正式账号领取奖励吧！"
        }
        val view = dialogPlus.findViewById(R.id.id_cancel)
        val login = dialogPlus.findViewById(R.id.id_login)
        val close = dialogPlus.findViewById(R.id.id_close)
        view.click { dialogPlus.dismiss() }
        // Dismisses before routing to registration with the "bind" argument, so the dialog is not
        // left open behind the new screen.
        login.click {
            dialogPlus.dismiss()
            RouterUtils.toRegister("bind")
        }
        // The cancel and close views both just dismiss. Neither one triggers the blocked action.
        close.click { dialogPlus.dismiss() }
        dialogPlus.show()
    }
}
