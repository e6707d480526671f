/*
 * Fetches announcement data from the API service and reports the result to the attached
 * AnnouncementView. loadRemoteData shows a progress dialog and subscribes to the request. Either
 * callback dismisses the dialog, then calls the view's success or failure method.
 */
package com.jalvotro.yikutishu.module.announcement.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.AnnouncementBean
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.view.SpotsDialog

class AnnouncementPresenter : BasePresenter<AnnouncementView>() {

    fun loadRemoteData() {
        // The !! calls require a view to be attached when loading starts, while the callbacks use
        // ?. and skip a detached view.
        SpotsDialog.progressDialog(mvpView!!.getViewContext())
        HttpRequest.createApiService()
                .announcementInfo()
                .applySchedulers()
                .asOnMain(mvpView!!.getLifecycleOwner())
                .subscribe({ bean ->
                    SpotsDialog.dismissProgress()
                    // Success needs both flags; otherwise the server message, possibly null, goes
                    // to the failure callback.
                    if (bean.isSuccess && bean.isHaveResponseData)
                        mvpView?.onLoadRemoteDataSuccess(bean.responseData as AnnouncementBean)
                    else
                        mvpView?.onLoadRemoteDataFailed(bean.message)
                }, { e ->
                    SpotsDialog.dismissProgress()
                    mvpView?.onLoadRemoteDataFailed(e.message)
                })


    }
}
