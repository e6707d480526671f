/*
 * Fetches the study detail data for the attached view. It builds the query from the configured
 * language and the current user's token, sends a GET to "api/cates-on", parses the string reply
 * into a MyStudyDetailsBean and passes it to the view. On failure it shows a toast. RxLife binds
 * the subscription to the view's lifecycle owner and delivers results on the main thread.
 */
package com.jalvotro.yikutishu.module.myStudyDetail.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.MyStudyDetailsBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.utils.UIUtils
import com.rxjava.rxlife.RxLife

class MyStudyDetailPresenter : BasePresenter<MyStudyDetailView>() {

    fun requestData(){

        // With no view attached there is no lifecycle owner to bind the request to, so the call is
        // skipped.
        if (mvpView == null ){
            return
        }

        val paramsMap = HashMap<String,Any>().apply {
            put("lang",ApiConstants.LANGUAGE)
            put("token",MasterUser.userToken())
        }

        HttpRequestHelper.commonGetRequest("api/cates-on", paramsMap)
                .`as`(RxLife.asOnMain<String>(mvpView!!.getLifecycleOwner()))
                .subscribe({

                    val newResultBean = HttpRequestHelper.convertStringToBean<MyStudyDetailsBean>(it,
                            MyStudyDetailsBean::class.java)
                    mvpView!!.onResponseDataSuccess(newResultBean)


                }, {
                    // On failure the view is never told; the user only sees the toast.
                    UIUtils.showToast(mvpView!!.getViewContext(),"获取数据失败")

                })


    }
}
