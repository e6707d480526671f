/*
 * Told of a sent verification code, its phone and mode string.
 */
package com.jalvotro.yikutishu.module.register.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView

interface RegisterNewView: IBaseMvpView {

    fun onGetVerifyCodeSuccess(phoneNum: String, bindType: String)

}
