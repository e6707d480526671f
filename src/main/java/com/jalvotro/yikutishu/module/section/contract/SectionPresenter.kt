/*
 * Implements the section presenter with RxJava request chains bound to the view's lifecycle owner.
 * Loading chains two calls: the section list is cached in a field, then the banner ad list is
 * fetched, and both reach the view together on the main thread. Strength exchange is a single call
 * judged by its status code.
 */
package com.jalvotro.yikutishu.module.section.contract

import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.bean.NewResponseBean
import com.jalvotro.yikutishu.libBase.bean.SectionAdvBean
import com.jalvotro.yikutishu.libBase.bean.newBean.SectionInfoBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.rxjava.rxlife.RxLife
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SectionPresenter(val mView: SectionContract.View?) : SectionContract.Presenter {

    /**
     * Filled by doOnNext and handed to the view by reference, so the view holds this same list and
     * the next request clears it.
     */
    private var cacheSectionList: MutableList<SectionInfoBean> = mutableListOf()

    /**
     * 先请求关卡数据并缓存，再请求Banner广告数据，两者一起回调给View
     */
    override fun requestSectionData(chapterId: Int) {
        cacheSectionList.clear()
        HttpRequest.createApiService()
                .sectionInfoList(chapterId, ApiConstants.LANGUAGE, MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .doOnNext {
                    // A failed or empty section response adds nothing, yet the ad request still
                    // runs, so success may deliver an empty section list.
                    if (it.isSuccess() && it.isHaveResponseData()) {
                        if (it.responseData.isNotEmpty()) {
                            cacheSectionList.addAll(it.responseData)
                        }
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap { HttpRequest.createApiService()
                            .sectionAdv(chapterId, ApiConstants.LANGUAGE, MasterUser.userToken()) }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.asOnMain<NewResponseBean<MutableList<SectionAdvBean>>>(mView!!.getLifecycleOwner()))
                .subscribe({ t ->
                    if (t.isSuccess() && t.isHaveResponseData()) {
                        mView?.onResponseDataSuccess(cacheSectionList, t.responseData)
                    } else {
                        mView?.onResponseDataFailed(t.message)
                    }

                }, { t ->
                    LogUtil.e("SectionPresenter", "异常:${t.message}")
                    // Any error in either call, including the section request, ends here with a
                    // fixed message.
                    mView?.onResponseDataFailed("网络无连接，请稍后重试!")
                })
    }


    /**
     * Requires a non-null view: mView!! throws while the chain is built, before subscribing.
     */
    override fun requestExchangeStrength() {
        // 使用  HttpRequest.createApiService()  来实现
        HttpRequest.createApiService()
                .exchangeStrength(MasterUser.userToken())
                .compose(RxSchedulers.applyDefaultSchedulers())
                .`as`(RxLife.asOnMain<BaseBean>(mView!!.getLifecycleOwner()))
                .subscribe({
                    // Only status 200 counts as success; any other status passes the server
                    // message to the view.
                    if (it.status == 200) {
                        mView?.onResponseExchangeStrengthSuccess()
                    } else {
                        mView?.onResponseExchangeStrengthFailed(it.message)
                    }
                }, { mView?.onResponseExchangeStrengthFailed("网络无连接，请稍后重试!") })
    }

}
