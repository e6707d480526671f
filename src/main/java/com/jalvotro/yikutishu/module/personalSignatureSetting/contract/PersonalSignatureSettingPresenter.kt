/*
 * Sends a new signature to the server and routes the reply back to the view. The view's context
 * drives the progress dialog and the toasts, and its lifecycle owner bounds the subscription.
 */
package com.jalvotro.yikutishu.module.personalSignatureSetting.contract

import com.jalvotro.yikutishu.libBase.bean.base.ResponseBean
import com.jalvotro.yikutishu.libBase.bean.newBean.UserDetailInfoBean
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.rxjava.rxlife.RxLife
import io.reactivex.functions.Consumer

class PersonalSignatureSettingPresenter(val mView: PersonalSignatureSettingContract.View) : PersonalSignatureSettingContract.Presenter {
    override fun updateSignature(newSignatureContent: String) {
        // The dialog is dismissed first in both the success and the error consumer, so every
        // outcome closes it.
        SpotsDialog.progressDialog(mView.context)
        // The form carries the user's token and the signature under the key self_declare.
        val params = hashMapOf<String, String>(
            Pair("token", MasterUser.userToken()),
            Pair("self_declare", newSignatureContent)
        )
        HttpRequestHelper.apiService()
            .requestUpdateUserDetailInfo(params)
            .compose(RxSchedulers.applyDefaultSchedulers())
            .`as`(RxLife.asOnMain(mView.lifecycleOwner))
            .subscribe(Consumer<ResponseBean<UserDetailInfoBean>> {
                SpotsDialog.dismissProgress()
                when (it.code) {
                    200 -> {
                        // User details are refreshed before the view is told, and the view
                        // receives the text that was sent, not a value from the response.
                        UserInfoManager.getInstance().requestUserDetailInfo()
                        mView.onUpdateSuccess(newSignatureContent)
                    }
                    // Code 12008 gets its own message; any other non-200 code falls through to the
                    // generic failure toast.
                    12008 -> {
                        UIUtils.showToast(mView.context, "修改失败，签名中长度过长")
                    }
                    else -> {
                        UIUtils.showToast(mView.context, "保存签名失败")
                    }
                }
            },
                Consumer<Throwable> {
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(mView.context, "保存签名失败")
                }
            )
    }
}
