/*
 * Callback the account-security presenter uses to deliver the bound-account list after a
 * successful state query.
 */
package com.jalvotro.yikutishu.module.accountSecurity.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.BindBean

interface AccountSecurityView : IBaseMvpView {
    fun onResponseBindAccountState(bindAccountDataList: List<BindBean.DataBean>)
}
