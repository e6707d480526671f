/*
 * Posts a new daily target for a category as a generic POST request, shows a progress dialog while
 * it runs, and parses the raw reply into a BaseBean with Gson before notifying the view or showing
 * a toast.
 */
package com.jalvotro.yikutishu.module.setDailyTarget.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer

class SetDailyTargetPresenter : BasePresenter<SetDailyTargetView>() {

    fun changeTarget(categoryId: Int, targetType: Int) {
        val targetUrl = "api/targets/$categoryId"
        val targetParams = mutableMapOf<String, Any?>()
        targetParams["lang"] = ApiConstants.LANGUAGE
        targetParams["token"] = MasterUser.userToken()
        targetParams["target"] = targetType
        // Needs a non-null view for its context; the dialog is dismissed first in both subscriber
        // branches.
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        HttpRequestHelper.commonPostRequest(targetUrl, targetParams)
                .asOnMain(mvpView!!.lifecycleOwner)
                .subscribe(Consumer {
                    SpotsDialog.dismissProgress()
                    // The reply arrives unparsed, so it is decoded here; status 200 means success,
                    // and anything else only toasts the server message without calling the view.
                    val baseBean = Gson().fromJson<BaseBean>(it, object : TypeToken<BaseBean>() {
                    }.type)
                    if (baseBean.status == 200) {
                        mvpView?.onChangeTargetSuccess()
                    } else {
                        UIUtils.showToast(baseBean.message)
                    }
                }, Consumer {
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(it.message)
                })
    }

}
