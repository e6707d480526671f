/*
 * Declares the section screen's MVP pair: the presenter loads chapter section data or exchanges
 * strength, and answers each request through the matching success or failed view callback.
 */
package com.jalvotro.yikutishu.module.section.contract

import android.arch.lifecycle.LifecycleOwner
import com.jalvotro.yikutishu.libBase.bean.SectionAdvBean
import com.jalvotro.yikutishu.libBase.bean.newBean.SectionInfoBean

/**
 * 关卡契约类
 */
interface SectionContract {

    interface View {

        /**
         * Presenters tie each request's subscription to this owner.
         */
        fun getLifecycleOwner(): LifecycleOwner

        /** 数据获取成功 */
        fun onResponseDataSuccess(sectionInfoList: MutableList<SectionInfoBean>,
                                  sectionAdvBeanList: MutableList<SectionAdvBean>)

        /** 数据获取失败 */
        fun onResponseDataFailed(msg: String?)

        /** 兑换成功 */
        fun onResponseExchangeStrengthSuccess()

        /** 兑换失败 */
        fun onResponseExchangeStrengthFailed(msg: String?)

    }


    interface Presenter {

        /** 请求关卡信息数据 */
        fun requestSectionData(chapterId: Int)

        /** 请求兑换体力 */
        fun requestExchangeStrength()

    }

}
