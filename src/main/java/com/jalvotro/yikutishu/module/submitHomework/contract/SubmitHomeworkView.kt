/*
 * Callbacks for the submit-homework presenter: it receives the first teacher it fetched and the
 * wait hours after a submission.
 */
package com.jalvotro.yikutishu.module.submitHomework.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.ArtistListBean

interface SubmitHomeworkView : IBaseMvpView {
    fun onGetTeacherDataSuccess(teacherInfoBean: ArtistListBean.DataBean)
    fun onSubmitHomeworkSuccess(waitHour:Int)
}
