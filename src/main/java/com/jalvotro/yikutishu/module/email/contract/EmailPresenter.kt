/*
 * Runs the email screen's three server calls: loading the list, claiming an email's reward and
 * deleting an email. Each call builds an API request from the language constant and the user
 * token, runs it through applySchedulers and ties it to the view's lifecycleOwner. Results come
 * back through EmailView callbacks. Claiming and deleting also show a progress dialog, close it on
 * both success and error, and reload the list when the status is 200. A view must be attached
 * before any method is called, because mvpView!! is dereferenced up front.
 */
package com.jalvotro.yikutishu.module.email.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.EmailBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog

class EmailPresenter : BasePresenter<EmailView>() {

    fun loadEmailList() {
        var request = HttpRequest.createApiService().emailList(ApiConstants.LANGUAGE, MasterUser.userToken())

        applySchedulers(request)
                .asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({
                    // A successful response with no items also counts as failure, so the view gets
                    // onLoadEmailListFailed and not an empty list.
                    if (it.isSuccess && it.isHaveResponseData && it.responseData.isNotEmpty()) {
                        mvpView?.onLoadEmailList(it.responseData)
                    } else {
                        mvpView?.onLoadEmailListFailed()
                    }
                }, {
                    mvpView?.onLoadEmailListFailed()
                })
    }

    fun getEmailReward(bean: EmailBean) {

        // The dialog opens before the request is built, and each result branch below closes it.
        SpotsDialog.progressDialog(mvpView!!.getViewContext())

        var request = HttpRequest.createApiService().getEmailReward(bean.id, ApiConstants.LANGUAGE, MasterUser.userToken())

        applySchedulers(request)
                .asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({
                    SpotsDialog.dismissProgress()

                    // Only status 200 counts as success; any other status shows the server's
                    // message.
                    if (it.status == 200) {
                        // Bus events and the user-info refresh go out before the view callback,
                        // and the list is then fetched again.
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_REFRESH_CLOCK_IN_INFO)
                        UserInfoManager.getInstance().requestAllUserInformations()
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                        mvpView?.onGetEmailRewardSuccess(bean)
                        loadEmailList()
                    } else {
                        UIUtils.showToast(it.message)
                    }
                }, {
                    SpotsDialog.dismissProgress()
                    // If the throwable has no message, its toString() is shown in its place.
                    UIUtils.showToast(it.message ?: it.toString())
                })
    }

    /**
     * Takes only the id and, unlike a claim, posts just the notice event without refreshing user
     * info.
     */
    fun deleteEmail(emailId: Int) {
        SpotsDialog.progressDialog(mvpView!!.getViewContext())

        val request = HttpRequest.createApiService().deleteEmail(emailId, ApiConstants.LANGUAGE, MasterUser.userToken())

        applySchedulers(request)
                .asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({
                    SpotsDialog.dismissProgress()

                    if (it.status == 200) {
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                        mvpView?.onDeleteEmailSuccess();
                        loadEmailList()
                    } else {
                        UIUtils.showToast(it.message)
                    }
                }, {
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(it.message ?: it.toString())
                })
    }
}
