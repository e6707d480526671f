/*
 * Loads the list of selectable avatars and submits the one the user picks, reporting results to
 * the attached AvatarSettingView. Each method shows a progress dialog first and dismisses it on
 * both the success and the error path, then either calls a view callback or shows a toast. Both
 * requests pass the view's lifecycleOwner to asOnMain. Every access goes through mvpView!!, so a
 * view must be attached before either method is called.
 */
package com.jalvotro.yikutishu.module.avatarSetting.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.PortraitBean
import com.jalvotro.yikutishu.libBase.bean.base.ResponseBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AvatarSettingPresenter : BasePresenter<AvatarSettingView>() {

    /**
     * 发起请求 请求头像选择列表
     */
    fun requestAvatarList() {
        // The dialog opens before the request is built, and each subscribe branch dismisses it, so
        // no outcome leaves it on screen.
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        HttpRequestHelper.commonGetRequest(
            "api/portraits",
            hashMapOf(
                "lang" to ApiConstants.LANGUAGE,
                "token" to MasterUser.userToken()
            )
        ).asOnMain(mvpView!!.lifecycleOwner)
            .subscribe({ s ->
                SpotsDialog.dismissProgress()
                // The GET helper yields the raw response text, so it is parsed here with Gson into
                // a PortraitBean.
                val bean = Gson().fromJson<PortraitBean>(s, object : TypeToken<PortraitBean>() {}.type)
                // Success needs all three checks: a status of 200 with an empty data list still
                // counts as a failure and shows the toast.
                if (bean.status == 200 && bean.data != null && bean.data.isNotEmpty()) {
                    mvpView!!.onGetAvatarListSuccess(bean.data)
                } else {
                    UIUtils.showToast(mvpView!!.viewContext, "获取数据失败")
                }
            }) { e ->
                SpotsDialog.dismissProgress()
                UIUtils.showToast(mvpView!!.viewContext, "获取数据失败")
            }
    }

    /**
     * 请求 修改头像
     */
    fun updateAvatar(avatarId: Int) {
        SpotsDialog.progressDialog(mvpView!!.viewContext)

        // Unlike the list request, this call returns an already typed ResponseBean, and the
        // scheduler switch is applied here with applySchedulers.
        HttpRequestHelper.apiService()
            .requestUpdateAvatar(
                hashMapOf(
                    "token" to MasterUser.userToken(),
                    "portrait" to avatarId.toString()
                )
            ).applySchedulers()
            .asOnMain(mvpView!!.lifecycleOwner)
            .subscribe({ bean: ResponseBean<String> ->
                SpotsDialog.dismissProgress()
                // A response that arrives but is not successful gets the same toast as a network
                // error.
                if (bean.isSuccess) {
                    mvpView!!.onUpdateAvatarSuccess()
                } else {
                    UIUtils.showToast(mvpView!!.viewContext, "修改头像失败")
                }
            }) { e ->
                SpotsDialog.dismissProgress()
                UIUtils.showToast(mvpView!!.viewContext, "修改头像失败")
            }
    }
}
