/*
 * Sends a request to bind a third-party account for the current user, then re-reads the user's
 * full bind state and hands it to the attached AccountSecurityView. Both requests open a progress
 * dialog before the call and dismiss it first in both the success and error callbacks. Results are
 * delivered on the main thread, tied to the view's lifecycle owner. A successful bind always
 * triggers requestAccountBindAccountState, so the view gets a fresh list after every successful
 * bind. Most view calls use mvpView!!, so a view must be attached both when a method is called and
 * when its callbacks run.
 */
package com.jalvotro.yikutishu.module.accountSecurity.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.bean.BindBean
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AccountSecurityPresenter : BasePresenter<AccountSecurityView>() {

    /**
     * The account may be null and is posted as-is, together with the stored user token and the
     * platform string.
     */
    fun bindAccount(account: String?, platform: String) {
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        HttpRequestHelper.commonPostRequest(
            "api/auth/bind",
            hashMapOf(
                "token" to MasterUser.userToken(),
                "account" to account,
                "platform" to platform
            )
        ).asOnMain(mvpView!!.lifecycleOwner).subscribe(
            {
                SpotsDialog.dismissProgress()
                val recommendStickerCategoryBean = Gson().fromJson<BaseBean>(
                    it,
                    object : TypeToken<BaseBean>() {}.type
                )
                // A status of 200 shows a toast and refreshes the state, 10015 gets a
                // platform-specific message, and any other status shows the server's own message.
                when (recommendStickerCategoryBean.status) {
                    200 -> {
                        UIUtils.showToast(mvpView!!.viewContext, "绑定成功")
                        requestAccountBindAccountState()
                    }
                    // the account is already bound to another user
                    10015 -> {
                        // Only "qq" and "weixin" have a 10015 message, so any other platform gets
                        // no feedback for that status.
                        if (platform == "qq") {
                            UIUtils.showToast(mvpView!!.viewContext, "该QQ已绑定过提树，请更换其他QQ")
                        } else if (platform == "weixin") {
                            UIUtils.showToast(mvpView!!.viewContext, "该微信已绑定过提树，请更换其他微信")
                        }
                    }
                    else -> {
                        UIUtils.showToast(mvpView!!.viewContext, recommendStickerCategoryBean.message)
                    }
                }

            }, {
                // Transport or parse errors show a fixed text rather than the error's message,
                // unlike the state request below.
                SpotsDialog.dismissProgress()
                UIUtils.showToast(mvpView!!.viewContext, "获取数据失败")
            })
    }

    /**
     * Uses the same endpoint as bindAccount, but as a GET that carries only the token.
     */
    fun requestAccountBindAccountState() {
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        HttpRequestHelper.commonGetRequest(
            "api/auth/bind",
            hashMapOf(
                "token" to MasterUser.userToken()
            )
        ).asOnMain(mvpView!!.lifecycleOwner).subscribe(
            {
                SpotsDialog.dismissProgress()
                val bindBean = Gson().fromJson<BindBean>(
                    it,
                    object : TypeToken<BindBean>() {}.type
                )
                // The bound-account list reaches the view only on status 200; otherwise the server
                // message is shown and the view is not updated.
                if (bindBean.status == 200) {
                    // Uses a nullable call here, so a result that arrives after the view is gone
                    // is dropped instead of dereferenced.
                    mvpView?.onResponseBindAccountState(
                        bindAccountDataList = bindBean.data
                    )
                } else {
                    UIUtils.showToast(mvpView!!.viewContext, bindBean.message)
                }

            }, {
                SpotsDialog.dismissProgress()
                UIUtils.showToast(mvpView!!.viewContext, it.message)
            })
    }
}
