/*
 * Results that AnnouncementPresenter delivers: the loaded AnnouncementBean, or a failure message
 * that may be null.
 */
package com.jalvotro.yikutishu.module.announcement.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.AnnouncementBean

interface AnnouncementView : IBaseMvpView {
    fun onLoadRemoteDataSuccess(dataBean: AnnouncementBean)
    fun onLoadRemoteDataFailed(msg: String?)
}
