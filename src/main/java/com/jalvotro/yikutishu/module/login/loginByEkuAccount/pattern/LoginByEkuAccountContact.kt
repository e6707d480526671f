/*
 * Phone-and-code login contract in which the presenter issues requests and reports each outcome
 * through the view's success or failure callbacks.
 */
package com.jalvotro.yikutishu.module.login.loginByEkuAccount.pattern

import android.arch.lifecycle.LifecycleOwner
import com.jalvotro.yikutishu.libBase.bean.LoginByEkuAccountVerifyCodeBean

interface LoginByEkuAccountContact {

    interface View{
        /**
         * The presenter binds its request subscriptions to this owner's lifecycle.
         */
        fun getLifecycleOwner(): LifecycleOwner
        fun verifyCodeSuccess(resultBean: LoginByEkuAccountVerifyCodeBean?)
        fun verifyCodeFailed(msg: String?)
        fun loginSuccess()
        fun loginFailed(msg: String?)
    }

    interface Presenter {
        fun verifyCode(phoneNum: String?, countryCode: Int)
        fun login(phoneNum: String?, countryCode: Int, verifyCode: String)
        fun onDetach()
    }
}
