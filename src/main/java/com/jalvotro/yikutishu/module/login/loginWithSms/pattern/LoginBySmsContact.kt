/*
 * Contract for SMS-based sign-up and login. The presenter checks whether an account is registered,
 * sends either a registration or a login code, then verifies that code. The view gets a success or
 * failure callback for each step.
 */
package com.jalvotro.yikutishu.module.login.loginWithSms.pattern

import android.arch.lifecycle.LifecycleOwner

interface LoginBySmsContact {

    interface View{
        fun getLifecycleOwner(): LifecycleOwner

        fun checkAccountRegisterStateSuccess(isRegistered: Boolean)
        fun checkAccountRegisterStateException(msg: String)

        //展示手机验证码
        fun sendRegisterAccountVerifyCodeSuccess()
        fun sendRegisterAccountVerifyCodeFailed()

        //'账号注册' 验证验证码
        fun registerAccountSuccess(phoneNum: String?, smsCode: String?)
        fun registerAccountError(errorStr: String?)

        //展示手机验证码
        fun sendLoginAccountVerifyCodeSuccess()
        fun sendLoginAccountVerifyCodeFailed(msg: String?)

        //'账号登录' 验证验证码
        fun loginAccountSuccess()
        fun loginAccountError(errorStr: String)
    }

    interface Presenter{
        //检查账号是否已注册
        fun checkAccountRegisterState(account: String?, platform: String?)

        //展示【账号注册】的验证码
        fun sendRegisterAccountVerifyCode(phoneNum: String)
        fun registerAccount(phoneNum: String?, smsCode: String?)

        //展示【账号登录】的手机验证码
        fun sendLoginAccountVerifyCode(phoneNum: String)
        fun loginAccount(phoneNum: String?, smsCode: String?)

        fun onDetach()
    }
}
