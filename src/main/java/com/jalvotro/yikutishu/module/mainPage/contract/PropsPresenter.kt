/*
 * Implements PropsContract.Presenter by chaining network requests and reporting the results to the
 * view on the main thread. requestData loads the card props, then the leaf props, then the
 * countdown for the first leaf prop if one exists. Every path ends in onResponseDataSuccess,
 * except an error in the first two requests, which ends in onResponseDataFailed. The two lists and
 * mLeafPropAdBean are shared state: requestData clears and refills the lists, and
 * requestLeafAdReward depends on mLeafPropAdBean. Buying a card prop is a separate request that
 * reports success or failure to the view.
 */
package com.jalvotro.yikutishu.module.mainPage.contract

import com.jalvotro.yikutishu.EkApplication
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.bean.VideoDownTimeBean
import com.jalvotro.yikutishu.libBase.bean.newBean.CardPropBean
import com.jalvotro.yikutishu.libBase.bean.newBean.LeafPropBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.toJson
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.utils.UIUtils
import com.rxjava.rxlife.RxLife
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PropsPresenter(private val mView: PropsContract.View) : PropsContract.Presenter {
    private val TAG = "PropsPresenter"
    /**
     * Both lists are passed to the view as the same objects, so clearing them in requestData also
     * empties what the view holds.
     */
    private val mCardPropList = ArrayList<CardPropBean>()
    private val mLeafPropList = ArrayList<LeafPropBean>()
    /**
     * Set to the first leaf prop of the most recent non-empty leaf response. While it is null,
     * requestLeafAdReward does nothing.
     */
    private var mLeafPropAdBean: LeafPropBean? = null

    override fun requestData() {
        mCardPropList.clear()
        mLeafPropList.clear()
        HttpRequest.createApiService().cardPropList()
            .compose(RxSchedulers.applyDefaultSchedulers())
            .doOnNext { bean ->
                if (bean.isSuccess && bean.isHaveResponseData) {
                    // A failed or empty card response leaves mCardPropList empty but does not stop
                    // the chain, so the leaf request still runs.
                    val responseData = bean.responseData
                    if (responseData.isNotEmpty()) {
                        mCardPropList.addAll(responseData)
                    }
                }
            }
            .observeOn(Schedulers.io())
            .flatMap { HttpRequest.createApiService().leafPropList() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.asOnMain(mView.lifecycleOwner))
            .subscribe({ bean ->
                if (bean.isSuccess && bean.isHaveResponseData) {
                    // On the main thread after the observeOn switch, so the view callbacks below
                    // run on the UI thread.
                    val responseData = bean.responseData
                    if (responseData.isNotEmpty()) {
                        mLeafPropList.addAll(responseData)
                        LogUtil.e(TAG, "请求倒计时数据")
                        // Only the first leaf prop's countdown is requested, and the view is
                        // notified from requestLeafAdCountDownTime instead of here.
                        requestLeafAdCountDownTime(responseData[0])
                    } else {
                        mView.onResponseDataSuccess(
                            mCardPropList,
                            mLeafPropList, -1
                        )
                    }
                } else {
                    mView.onResponseDataSuccess(mCardPropList, mLeafPropList, -1)
                }
            }, {
                mView.onResponseDataFailed(it.message.orEmpty())
            })

    }

    private fun requestLeafAdCountDownTime(it: LeafPropBean) {
        mLeafPropAdBean = it
        // For a leaf prop with id 7, this sends a GET to api/tickets/7 with the user token as a
        // parameter.
        val url = "api/tickets/" + it.id
        val map = HashMap<String, Any>()
        map["token"] = MasterUser.userToken()
        HttpRequestHelper.commonGetRequest(url, map)
            .`as`(RxLife.asOnMain(mView.lifecycleOwner))
            .subscribe({
                val bean = HttpRequestHelper.convertStringToBean(it, VideoDownTimeBean::class.java)
                LogUtil.e(TAG, "广告倒计时结果:" + bean.toJson())
                // Status 403 passes bean.data.intime as the countdown. Any other status, or a
                // request error, passes -1, so the view is notified on every path.
                if (bean.status == 403) {
                    mView.onResponseDataSuccess(
                        mCardPropList,
                        mLeafPropList, bean.data.intime
                    )
                } else {
                    mView.onResponseDataSuccess(mCardPropList, mLeafPropList, -1)
                }
            }, {
                mView.onResponseDataSuccess(mCardPropList, mLeafPropList, -1)
            })
    }

    override fun toBuyPropCard(cardPropBean: CardPropBean) {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["token"] = MasterUser.userToken()
        map["prop"] = cardPropBean.id
        // Type 2 props also send the category id of the user's current learning course category.
        if (cardPropBean.type == 2) {
            val userLearningCourseCategoryModel = MasterUser.getUserLearningCourseCategoryModel()
            map["category"] = userLearningCourseCategoryModel.categoryId
        }
        val observable = HttpRequestHelper.apiService().buyCardProp(map)
        observable.compose(RxSchedulers.applyDefaultSchedulers())
            .`as`(RxLife.asOnMain(mView.lifecycleOwner))
            .subscribe(
                { bean ->
                    when (bean.status) {
                        // Only status 200 counts as success. The view receives the server response
                        // together with the bean that was bought.
                        200 -> {
                            mView.onResponseBuyPropSuccess(
                                bean,
                                cardPropBean
                            )
                            LogUtil.e("失败")
                        }
                        else -> {
                            LogUtil.e("失败")
                            // Any other status hands the server's message to the view.
                            mView.onResponseBuyPropFailed(bean.message)
                        }
                    }
                },
                {
                    LogUtil.e("异常:" + it.message)
                    // Request errors report their message, or an empty string when the message is
                    // null.
                    mView.onResponseBuyPropFailed(it.message.orEmpty())
                }
            )
    }

    override fun toBuyPropLeaf(leafPropBean: LeafPropBean) {
    }


    override fun requestLeafAdReward() {
        // Without a leaf prop recorded by an earlier requestData, no reward request is sent.
        if (mLeafPropAdBean == null) {
            return
        }
        val map: MutableMap<String, Any> = HashMap()
        map["token"] = MasterUser.userToken()
        // The ticket is the id of the leaf prop whose countdown was requested last.
        map["ticket"] = mLeafPropAdBean!!.id
        val url = "api/tickets"
        HttpRequestHelper.commonPostRequest(url, map)
            .`as`(RxLife.asOnMain(mView.lifecycleOwner))
            .subscribe({
                // Only status 200 triggers the follow-up work; any other status leaves the screen
                // as it is.
                val status = HttpRequestHelper.convertStringToBean(it, BaseBean::class.java).status
                if (status == 200) {
                    // On success, posts event EVENT_BUS_PAY, refreshes user info, then reloads the lists so
                    // the countdown is fetched again.
                    BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_PAY)
                    UserInfoManager.getInstance().requestAllUserInformations()
                    // Uses the application context, so the toast does not depend on the view still
                    // being shown.
                    UIUtils.showToast(EkApplication.getGlobalContext(), "奖励获取成功")
                    requestData()
                }
            }, {
            })
    }

}
