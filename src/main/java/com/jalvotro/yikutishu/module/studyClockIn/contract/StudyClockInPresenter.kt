/*
 * Drives the study clock-in screen. Each public method sends API requests built by HttpRequest,
 * wraps them with applySchedulers and asOnMain tied to the view's lifecycle owner, and passes
 * successful payloads to callbacks on mvpView. loadRemoteInfo starts five separate panel requests
 * that refresh the calendar, the month summary, today's status, the monthly reward list and the
 * make-up notice. The reward claims and share lookups first open the SpotsDialog spinner, close it
 * in both the success and error branches, and show a toast on failure. Each method that builds a
 * request uses mvpView with !!, so it must be called while a view is attached.
 */
package com.jalvotro.yikutishu.module.studyClockIn.contract

import android.annotation.SuppressLint

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.bean.ClockInCalendarBean
import com.jalvotro.yikutishu.libBase.bean.MonthClockInInfoBean
import com.jalvotro.yikutishu.libBase.bean.NewResponseBean
import com.jalvotro.yikutishu.libBase.bean.NoticeBean
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean
import com.jalvotro.yikutishu.libBase.bean.StudyClockInMonthRewardDetailBean
import com.jalvotro.yikutishu.libBase.bean.TodayClockInInfoBean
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

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class StudyClockInPresenter: BasePresenter<StudyClockInView>() {

    companion object {
        /**
         * Used only by the log lines in reportShareSuccess.
         */
        private const val TAG = "StudyClockInPresenter"
    }

    /**
     * 请求今日打卡完成的分享基本信息
     */
    @SuppressLint("CheckResult")
    fun loadTodayClockInSuccessShareBasicInfo() {
        // mvpView!! throws before the spinner opens or any request starts if no view is attached.
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        // Falls back to -1 when the user has no learning course category model; the getter is
        // called twice, once for the null check and once for the read.
        val learningCourseCategoryId = if (MasterUser.getUserLearningCourseCategoryModel() != null) MasterUser.getUserLearningCourseCategoryModel().categoryId else -1
        // The literal 1 is the share type passed to shareBasicInfo; loadShareBasicInfo sends 2
        // instead, and both pass "0" unchanged.
        val reqModel: Observable<NewResponseBean<ShareBasicInfoBean>> = HttpRequest.createApiService().shareBasicInfo(ApiConstants.LANGUAGE, MasterUser.userToken(), 1, "0", learningCourseCategoryId)
        applySchedulers(reqModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    SpotsDialog.dismissProgress()
                    // The success flag and the presence of a payload are both required; a
                    // successful response without data goes to the toast branch and shows the
                    // server message.
                    if (result.isSuccess && result.isHaveResponseData) {
                        mvpView?.onLoadTodayClockInSuccessShareInfoSuccess(result.responseData)
                    } else {
                        UIUtils.showToast(result.message)
                    }
                }, { throwable ->
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(throwable.message)
                })
    }

    /**
     * 请求完成今日打卡的奖励
     */
    @SuppressLint("CheckResult")
    fun getRewardForTodayClockIn() {
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        val reqModel: Observable<BaseBean> = HttpRequest.createApiService().getRewardForTodayClockIn(ApiConstants.LANGUAGE, MasterUser.userToken())
        applySchedulers(reqModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    SpotsDialog.dismissProgress()
                    // Success is decided by the raw status code 200 on BaseBean here, while the
                    // NewResponseBean requests use isSuccess.
                    if (result.status == 200) {
                        mvpView?.onLoadGetRewardForTodayClockInRewardSuccess()
                        // After a claimed reward, three things happen in order: user information
                        // is refreshed, event EVENT_UPDATE_NOTICE_INFO is posted, and every clock-in panel is
                        // reloaded. All three reward methods post the same event code.
                        UserInfoManager.getInstance().requestAllUserInformations()
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                        // None of the five panel requests opens the spinner, so the spinner closed
                        // above stays closed during the refresh.
                        loadRemoteInfo()
                    } else {
                        // The server message is formatted after a fixed failure label; the
                        // network-error branch below uses the same label with the exception
                        // message.
                        UIUtils.showToast(String.format("领取奖励失败:%s", result.message))
                    }
                }, { throwable ->
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(String.format("领取奖励失败:%s", throwable.message))
                })
    }

    /**
     * 请求看完广告的奖励
     */
    @SuppressLint("CheckResult")
    fun getRewardForWatchingAdv() {
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        val reqModel: Observable<BaseBean> = HttpRequest.createApiService().getRewardForWatchingAdv(ApiConstants.LANGUAGE, MasterUser.userToken())
        applySchedulers(reqModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    SpotsDialog.dismissProgress()
                    if (result.status == 200) {
                        // Same flow as getRewardForTodayClockIn, with only the endpoint and the
                        // view callback changed.
                        mvpView?.onLoadGetRewardForWatchedAdvSuccess()
                        UserInfoManager.getInstance().requestAllUserInformations()
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                        loadRemoteInfo()
                    } else {
                        UIUtils.showToast(String.format("领取奖励失败:%s", result.message))
                    }
                }, { throwable ->
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(String.format("领取奖励失败:%s", throwable.message))
                })
    }

    /**
     * 上报分享结果
     */
    @SuppressLint("CheckResult")
    fun reportShareSuccess(shareBasicInfoBean: ShareBasicInfoBean) {
        // This request skips applySchedulers and sets io as both the subscribe and observe
        // scheduler; it opens no spinner, and its callbacks only write log lines and touch no
        // view.
        val reqModel: Observable<BaseBean> = HttpRequest.createApiService().shareCallback(shareBasicInfoBean.id, ApiConstants.LANGUAGE, MasterUser.userToken())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
        // The report result never reaches the view: success and failure are only logged, so a
        // failed report leaves the share flow unaffected.
        reqModel.asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    LogUtil.e(TAG, String.format("分享上报结果:%s", result.message))
                }, { throwable ->
                    LogUtil.e(TAG, String.format("分享上报异常:%s", throwable.message))
                })
    }

    /**
     * 分享基本信息 type为2的
     */
    @SuppressLint("CheckResult")
    fun loadShareBasicInfo() {
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        val learningCourseCategoryId = if (MasterUser.getUserLearningCourseCategoryModel() != null) MasterUser.getUserLearningCourseCategoryModel().categoryId else -1
        // Same request as loadTodayClockInSuccessShareBasicInfo except for share type 2 and the
        // view callback it reports to.
        val reqModel: Observable<NewResponseBean<ShareBasicInfoBean>> = HttpRequest.createApiService().shareBasicInfo(ApiConstants.LANGUAGE, MasterUser.userToken(), 2, "0", learningCourseCategoryId)
        applySchedulers(reqModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    SpotsDialog.dismissProgress()
                    if (result.isSuccess && result.isHaveResponseData) {
                        mvpView?.onLoadShareBasicInfoSuccess(result.responseData)
                    } else {
                        UIUtils.showToast(result.message)
                    }
                }, { throwable ->
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(throwable.message)
                })
    }

    /**
     * 获取月度打卡奖励
     */
    @SuppressLint("CheckResult")
    fun getMonthClockInReward(bean: StudyClockInMonthRewardDetailBean) {
        SpotsDialog.progressDialog(mvpView!!.viewContext)
        // bean.tag selects which monthly reward is claimed; the same bean is kept to build the
        // reward text once the claim succeeds.
        val reqModel: Observable<NewResponseBean<Any>> = HttpRequest.createApiService().getStudyClockMonthReward(ApiConstants.LANGUAGE, MasterUser.userToken(), bean.tag)
        applySchedulers(reqModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    SpotsDialog.dismissProgress()
                    // Only isSuccess is checked because the payload is typed Any and never read;
                    // unlike the daily reward, the panel reload runs before the event post, and
                    // the view callback comes last through showGetMonthClockInRewardDialog.
                    if (result.isSuccess) {
                        UserInfoManager.getInstance().requestAllUserInformations()
                        loadRemoteInfo()
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_UPDATE_NOTICE_INFO)
                        // The reward text is built from the locally held bean, not from the server
                        // response, so it shows what the list reported before the claim.
                        showGetMonthClockInRewardDialog(bean)
                    } else {
                        UIUtils.showToast(result.message)
                    }
                }, { throwable ->
                    SpotsDialog.dismissProgress()
                    UIUtils.showToast(throwable.message)
                })
    }

    /**
     * Builds an HTML-coloured snippet for the view to render. For example, taskChances 2 and coin
     * 50 give an orange "补卡+2、" followed by a green "绿叶+50"; with taskChances 0, only the green
     * coin part is produced.
     */
    @SuppressLint("SetTextI18n")
    private fun showGetMonthClockInRewardDialog(bean: StudyClockInMonthRewardDetailBean) {
        val builder = StringBuilder()
        // Any nonzero taskChances value adds the make-up part, negative ones included; the coin
        // part is added in both branches, even when coin is 0.
        if (bean.rewardBean.taskChances != 0) {
            builder.append("<font color='#f6a944'>补卡+" + bean.rewardBean.taskChances + "、</font><font color='#43a408'>绿叶+" + bean.rewardBean.coin + "</font>")
        } else {
            builder.append("<font color='#43a408'>绿叶+" + bean.rewardBean.coin + "</font>")
        }
        mvpView?.onLoadGetMonthClockInRewardSuccess(builder.toString())
    }

    /**
     * 加载远程信息
     */
    fun loadRemoteInfo() {
        // The five requests are subscribed independently with no ordering between them, so their
        // view callbacks can arrive in any order, and one failing does not stop the others.
        calendarInfo()
        monthClockInInfo()
        todayClockInInfo()
        monthClockInRewardList()
        reclockInRewardNumNotice()
    }

    /**
     * 加载签到日历信息
     */
    @SuppressLint("CheckResult")
    private fun calendarInfo() {
        // The error handler is empty here and in the next three loaders, so a network failure
        // leaves that panel as it was, with no toast.
        val restModel: Observable<NewResponseBean<ClockInCalendarBean>> = HttpRequest.createApiService().studyClockInCalendar(ApiConstants.LANGUAGE, MasterUser.userToken())
        applySchedulers(restModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    if (result.isSuccess && result.isHaveResponseData && !result.responseData.calendarList.isEmpty()) {
                        // Reached only with a nonempty calendar list; an empty list and a failed
                        // response both leave the view unchanged, the same as a network error.
                        mvpView?.onLoadCalendarInfoSuccess(result.responseData.calendarList)
                    }
                }, { })
    }

    /**
     * 加载当月签到信息
     */
    @SuppressLint("CheckResult")
    private fun monthClockInInfo() {
        val restModel: Observable<NewResponseBean<MonthClockInInfoBean>> = HttpRequest.createApiService().monthClockInInfo(ApiConstants.LANGUAGE, MasterUser.userToken())
        applySchedulers(restModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    if (result.isSuccess && result.isHaveResponseData) {
                        // A failed or empty response is dropped silently, so the view keeps its
                        // previous month summary.
                        mvpView?.onLoadMonthClockInfoSuccess(result.responseData)
                    }
                }, { })
    }

    /**
     * 加载今日打卡信息
     */
    @SuppressLint("CheckResult")
    private fun todayClockInInfo() {
        val restModel: Observable<NewResponseBean<TodayClockInInfoBean>> = HttpRequest.createApiService().todayClockInInfo(ApiConstants.LANGUAGE, MasterUser.userToken())
        applySchedulers(restModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    if (result.isSuccess && result.isHaveResponseData) {
                        // As with the month summary, the view is only called when the request
                        // succeeds and returns data.
                        mvpView?.onLoadTodayClockInfoSuccess(result.responseData)
                    }
                }, { })
    }

    /**
     * 加载月度打卡的奖励列表
     */
    @SuppressLint("CheckResult")
    private fun monthClockInRewardList() {
        val restModel: Observable<NewResponseBean<List<StudyClockInMonthRewardDetailBean>>> = HttpRequest.createApiService().studyClockInMonthRewardList(ApiConstants.LANGUAGE, MasterUser.userToken())
        applySchedulers(restModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    if (result.isSuccess && result.isHaveResponseData) {
                        // An empty reward list is dropped just like a failure, so the view never
                        // receives an empty list from this loader.
                        if (!result.responseData.isEmpty()) {
                            mvpView?.onLoadMonthClockInRewardSuccess(result.responseData)
                        }
                    }
                }, { })
    }

    /**
     * 加载补卡奖励次数的提示
     */
    @SuppressLint("CheckResult")
    private fun reclockInRewardNumNotice() {
        val restModel: Observable<NewResponseBean<NoticeBean>> = HttpRequest.createApiService().notice4ReclockInRewardNum(ApiConstants.LANGUAGE, MasterUser.userToken())
        applySchedulers(restModel).asOnMain(mvpView!!.lifecycleOwner)
                .subscribe({ result ->
                    if (result.isSuccess && result.isHaveResponseData) {
                        mvpView?.onoLoadReclockInRewardNumSuccess(result.responseData)
                    } else {
                        // This is the only panel loader that reports failure to the view: an
                        // unsuccessful or empty response and a network error both trigger the
                        // failure callback.
                        mvpView?.onoLoadReclockInRewardNumFailed()
                    }
                }, { mvpView?.onoLoadReclockInRewardNumFailed() })
    }

}
