/*
 * Presenter for the make-up check-in calendar screen. It sends make-up check-ins, past-day and
 * today reward claims, ad-watch rewards, share-info loads and share reports, and it refreshes
 * calendar data for the current and previous month. Each user action first needs an attached view:
 * it shows a progress dialog on that view's context, and it throws NullPointerException before any
 * request if no view is attached. Every request is bound to the view's lifecycle owner through
 * asOnMain. On status 200, the action methods reload both calendars, post refresh and notice
 * events, request user info, and then notify the view.
 */
package com.jalvotro.yikutishu.module.reClockIn.contract

import android.annotation.SuppressLint

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.CalendarBean
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog

import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar

class ReClockInPresenter : BasePresenter<ReClockInView>() {
    companion object {
        /**
         * Log tag used only by reportShareSuccess.
         */
        var TAG = "ReClockInPresenter"
    }


    /*
    *
    * 补签
    * */
    public fun reclockIn(
        bean: CalendarBean,
        dateStr: String,
        isNeePay: Boolean = false
    ) {
        // With isNeePay the map gets a fourth entry, "paid" to 1; otherwise it has only the
        // language, token and date entries.
        val params = if (isNeePay) {
            mapOf(
                "lang" to ApiConstants.LANGUAGE,
                "token" to MasterUser.userToken(),
                "date" to dateStr,
                "paid" to 1
            )
        } else {
            mapOf(
                "lang" to ApiConstants.LANGUAGE,
                "token" to MasterUser.userToken(),
                "date" to dateStr
            )
        }

        // apply returns its non-null receiver, so the elvis branch runs only when mvpView is null,
        // and the throw stops the method before the dialog or the request.
        mvpView?.apply {
            SpotsDialog.progressDialog(this.getViewContext())
        } ?: run { throw NullPointerException() }
        // The mvpView!! calls here rely on the check above having passed.
        HttpRequest.createApiService()
            .reClockIn(params)
            .applySchedulers()
            .asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                // The dialog is dismissed before the status check, so it closes whether the server
                // accepts or rejects the request.
                SpotsDialog.dismissProgress()
                if (it.status == 200) {

                    // The calendars are reloaded before the view hears of success, but those
                    // reloads are asynchronous, so onReclockInSuccess can run before the new
                    // calendar data arrives.
                    loadRemoteData()
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_REFRESH_CLOCK_IN_INFO)
                    UserInfoManager.getInstance().requestAllUserInformations()
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                    mvpView?.onReclockInSuccess(bean)

                } else {
                    // A non-200 status only shows the server's message; no refresh or view
                    // callback happens.
                    UIUtils.showToast(it.message)
                }
            }, {
                SpotsDialog.dismissProgress()
                // Network or parsing failures show the throwable's message after a fixed prefix,
                // unlike the other methods, which show the bare message.
                UIUtils.showToast("补卡失败:" + it.message)
            })
    }


    /*领取过去某一天的打卡奖励 */
    public fun getOtherInClockInReward(dateString: String, bean: CalendarBean) {
        mvpView?.apply {
            SpotsDialog.progressDialog(this.getViewContext())
        } ?: run { throw NullPointerException() }


        // The date string is passed through unchanged; its format is whatever the caller supplies.
        HttpRequest.createApiService()
            .getRewardForOtherDayClockIn(dateString, ApiConstants.LANGUAGE, MasterUser.userToken())
            .applySchedulers()
            .asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                SpotsDialog.dismissProgress()
                if (it.status == 200) {

                    loadRemoteData()
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_REFRESH_CLOCK_IN_INFO)
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                    UserInfoManager.getInstance().requestAllUserInformations()
                    // The same bean the caller passed in is handed back, so the view can tell
                    // which calendar day succeeded.
                    mvpView?.onGetOtherDayClockInRewardSuccess(bean)
                } else {
                    UIUtils.showToast(it.message)
                }
            }, {
                SpotsDialog.dismissProgress()
                UIUtils.showToast(it.message)
            })

    }

    /*领取今日打卡奖励 */
    public fun getTodayClockInReward(bean: CalendarBean) {
        mvpView?.apply {
            SpotsDialog.progressDialog(this.getViewContext())
        } ?: run { throw NullPointerException() }

        // Unlike the past-day claim, this request sends no date, so the server decides which day
        // counts as today.
        HttpRequest.createApiService()
            .getRewardForTodayClockIn(ApiConstants.LANGUAGE, MasterUser.userToken())
            .applySchedulers()
            .asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                SpotsDialog.dismissProgress()
                if (it.status == 200) {

                    loadRemoteData()
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_REFRESH_CLOCK_IN_INFO)
                    UserInfoManager.getInstance().requestAllUserInformations()

                    BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                    mvpView?.onGetTodayClockInRewardSuccess(bean)

                } else {
                    UIUtils.showToast(it.message)
                }
            }, {
                SpotsDialog.dismissProgress()
                UIUtils.showToast(it.message)
            })
    }

    /*领取观看广告奖励*/
    public fun getWatchingAdvReward() {
        mvpView?.apply {
            SpotsDialog.progressDialog(this.getViewContext())
        } ?: run { throw NullPointerException() }

        HttpRequest.createApiService()
            .getRewardForWatchingAdv(ApiConstants.LANGUAGE, MasterUser.userToken())
            .applySchedulers()
            .asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                SpotsDialog.dismissProgress()
                if (it.status == 200) {
                    loadRemoteData()
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_REFRESH_CLOCK_IN_INFO)
                    UserInfoManager.getInstance().requestAllUserInformations()//更新用户信息
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                    // This is the only success callback that carries no CalendarBean, because no
                    // day is involved.
                    mvpView?.onGetRewardForWatchedAdvSuccess()
                } else {
                    UIUtils.showToast(it.message)
                }
            }, {
                SpotsDialog.dismissProgress()
                UIUtils.showToast(it.message)
            })
    }


    public fun loadTodayClockInSuccessShareBasicInfo() {
        mvpView?.apply {
            SpotsDialog.progressDialog(this.getViewContext())
        } ?: run { throw NullPointerException() }

        // The category getter is read twice; when it returns null, -1 is sent as the category id.
        val categoryId = if (MasterUser.getUserLearningCourseCategoryModel() != null) {
            MasterUser.getUserLearningCourseCategoryModel().categoryId
        } else {
            -1
        }
        // The literal arguments 1 and "0" are sent as they stand.
        HttpRequest.createApiService()
            .shareBasicInfo(ApiConstants.LANGUAGE, MasterUser.userToken(), 1, "0", categoryId)
            .applySchedulers()
            .asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                SpotsDialog.dismissProgress()
                // Success here requires both isSuccess and response data, not a status of 200; a
                // success with no data falls through to the toast.
                if (it.isSuccess && it.isHaveResponseData) {
                    mvpView?.onLoadTodayClockInSuccessShareInfoSuccess(it.responseData)
                } else {
                    UIUtils.showToast(it.message)
                }
            }, {
                SpotsDialog.dismissProgress()
                UIUtils.showToast(it.message)
            })
    }


    /**
     * This method starts two independent requests, and their responses may reach the view in
     * either order.
     */
    public fun loadRemoteData() {
        loadNowMonthCalendar()
        loadPreviousMonthCalendar()
    }

    //获取当前月日历
    private fun loadNowMonthCalendar() {
        // No null check precedes mvpView!!, so calling this without an attached view throws.
        HttpRequest.createApiService()
            .reclockInCalendar(
                getNowMonth(),
                ApiConstants.LANGUAGE,
                MasterUser.userToken()
            )
            .applySchedulers()
            .asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                // A failed or empty response, like the empty error handler, leaves the view's
                // current calendar untouched.
                if (it.isSuccess && it.isHaveResponseData) {
                    // Only the current month's response carries reclockChances to the view.
                    mvpView?.onLoadNowMonthCalendarInfoSuccess(
                        it.responseData.calendarList,
                        it.responseData.reclockChances
                    )
                }
            }, {
            })


    }

    //获取上一个月日历
    private fun loadPreviousMonthCalendar() {
        HttpRequest.createApiService()
            .reclockInCalendar(
                getPreviousMonth(),
                ApiConstants.LANGUAGE,
                MasterUser.userToken()
            )
            .applySchedulers()
            .asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                if (it.isSuccess && it.isHaveResponseData) {
                    // The previous month's callback passes only the calendar list.
                    mvpView?.onLoadPreviousMonthCalendarSuccess(it.responseData.calendarList)
                }
            }, {

            })
    }

    /**
     * 上报分享成功
     */
    public fun reportShareSuccess(shareBasicInfoBean: ShareBasicInfoBean) {
        // This request subscribes on Schedulers.io directly instead of using applySchedulers,
        // shows no dialog and never notifies the view.
        HttpRequest.createApiService()
            .shareCallback(
                shareBasicInfoBean.id, ApiConstants.LANGUAGE,
                MasterUser.userToken()
            ).subscribeOn(
                Schedulers
                    .io()
            ).observeOn(
                Schedulers
                    .io()
            )
            .asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                // Both outcomes are only logged, so a failed report is not retried or shown to the
                // user.
                LogUtil.e(TAG, "分享上报结果:" + it.message)
            }, {
                LogUtil.e(TAG, "分享上报异常:" + it.message)
            })
    }


    /**
     * Formats the current month as a four-digit year, a dash and a two-digit month; for example,
     * month 3 becomes "03".
     */
    @SuppressLint("SimpleDateFormat")
    private fun getNowMonth(): String {
        val calendar = Calendar.getInstance()
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        val dateFm = SimpleDateFormat("yyyy-MM")
        return dateFm.format(calendar.time)
    }

    @SuppressLint("SimpleDateFormat")
    private fun getPreviousMonth(): String {
        val calendar = Calendar.getInstance()
        // Calendar.add carries into the year, so in January this yields December of the previous
        // year, for example year "-01" becoming previous year "-12".
        calendar.add(Calendar.MONTH, -1)
        val dateFm = SimpleDateFormat("yyyy-MM")
        return dateFm.format(calendar.time)
    }
}
