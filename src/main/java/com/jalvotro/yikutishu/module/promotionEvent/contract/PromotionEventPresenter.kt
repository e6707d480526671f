/*
 * Fetches the promotion event from the API service, bound to the view's lifecycle owner. It
 * reports either the event data or an error message back to the view, and dismisses the progress
 * dialog on both paths.
 */
package com.jalvotro.yikutishu.module.promotionEvent.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.view.SpotsDialog

class PromotionEventPresenter:BasePresenter<PromotionEventView>() {

    fun loadRemoteData() {
        // mvpView!! throws if the view has been detached before this call.
        HttpRequest.createApiService().promotionEventInfo()
            .applySchedulers()
            .asOnMain(mvpView!!.lifecycleOwner)
            .subscribe({
                SpotsDialog.dismissProgress()
                // A success code that carries no response data is treated as a failure, and the
                // server's message is passed on.
                if (it.isSuccess() && it.isHaveResponseData()) {
                    mvpView?.onLoadRemoteDataSuccess(it.responseData)
                } else {
                    mvpView?.onLoadRemoteDataFailed(it.message)
                }
            }, {
                SpotsDialog.dismissProgress()
                // Transport or parsing errors forward the throwable's message, which may be null.
                mvpView?.onLoadRemoteDataFailed(it.message)
            })
    }

}
