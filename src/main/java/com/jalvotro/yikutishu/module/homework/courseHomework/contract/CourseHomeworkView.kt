/*
 * Callback contract through which the homework presenter delivers successfully loaded homework
 * data to its screen.
 */
package com.jalvotro.yikutishu.module.homework.courseHomework.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean

interface CourseHomeworkView : IBaseMvpView {
    fun onGetHomeworkInfoSuccess(dataBean: SubCourseHomeworkInfoBean.Data)
}
