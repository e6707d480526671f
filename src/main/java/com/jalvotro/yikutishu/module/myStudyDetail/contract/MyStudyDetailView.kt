/*
 * Callback contract that the study detail presenter uses to hand parsed data to its screen.
 */
package com.jalvotro.yikutishu.module.myStudyDetail.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.MyStudyDetailsBean

interface MyStudyDetailView:IBaseMvpView {

    fun onResponseDataSuccess(resultBean:MyStudyDetailsBean)
}
