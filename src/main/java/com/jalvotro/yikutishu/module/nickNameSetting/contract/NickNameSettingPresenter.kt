/*
 * Sends a nickname change to the server for the attached view. It shows a progress dialog and
 * posts the user token with the new name, with the request bound to the view's lifecycle owner
 * through RxLife. The response closes the dialog and either reports success to the view or shows a
 * toast.
 */
package com.jalvotro.yikutishu.module.nickNameSetting.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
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

class NickNameSettingPresenter : BasePresenter<NickNameSettingView>() {


    fun updateNickName(newNickName: String){
        // Returns quietly when no view is attached, since the dialog, lifecycle owner and toasts
        // all need it.
        mvpView ?: return
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        val params = hashMapOf(
                "token" to MasterUser.userToken(),
                "name" to newNickName
        )
        HttpRequestHelper.apiService()
                .requestUpdateUserDetailInfo(params)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .`as`(RxLife.asOnMain(mvpView!!.lifecycleOwner))
                .subscribe(Consumer<ResponseBean<UserDetailInfoBean>> {
                    SpotsDialog.dismissProgress()
                    when (it.code) {
                        200 -> {
                            // On code 200 the cached user details are refreshed before the view is
                            // told the new name.
                            UserInfoManager.getInstance().requestUserDetailInfo()
                            mvpView!!.updateSuccess(newNickName)
                        }
                        // Codes 13008, 12006, 12008 and 12009 each get their own failure message;
                        // any other code gets the generic one.
                        13008 -> UIUtils.showToast(mvpView!!.viewContext, "修改失败,绿叶不足")
                        12006 -> UIUtils.showToast(mvpView!!.viewContext, "修改失败，昵称存在敏感词汇")
                        12008 -> UIUtils.showToast(mvpView!!.viewContext, "修改失败，昵称长度过长")
                        12009 -> UIUtils.showToast(mvpView!!.viewContext, "修改失败，用户昵称已存在")
                        else -> UIUtils.showToast(mvpView!!.viewContext, "修改昵称失败")
                    }
                },Consumer<Throwable> {
                    // Request or parsing errors also close the dialog, so it does not stay open
                    // after a failure.
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(mvpView!!.viewContext,"修改昵称失败")
                })
    }
}
