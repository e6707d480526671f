/*
 * Loads a sub-course's homework info for the attached view: a progress dialog is shown, the
 * request runs on the shared schedulers tied to the view's lifecycle, and the dialog is dismissed
 * on both success and error before the result goes to the view or a toast.
 */
package com.jalvotro.yikutishu.module.homework.courseHomework.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog

class CourseHomeworkPresenter : BasePresenter<CourseHomeworkView>() {

    /**
     * Must be called while a view is attached, since its context and lifecycle owner are read
     * before the request starts.
     */
    fun homeworkInfo(courseId: Int) {
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        HttpRequestHelper.apiService()
            .subCourseHomeworkInfo(courseId ,ApiConstants.LANGUAGE,MasterUser.userToken())
            .applySchedulers()
            .asOnMain(mvpView!!.lifecycleOwner)
            .subscribe({ bean: SubCourseHomeworkInfoBean ->
                SpotsDialog.dismissProgress()
                // Only status 200 with non-null data counts as success; any other response shows
                // the server's message instead.
                if (bean.status == 200 && bean.data != null) {
                    mvpView?.onGetHomeworkInfoSuccess(bean.data!!)
                } else {
                    UIUtils.showToast(bean.message)
                }
            }, { e ->
                SpotsDialog.dismissProgress()
                UIUtils.showToast(e.message)
            })
    }

}
