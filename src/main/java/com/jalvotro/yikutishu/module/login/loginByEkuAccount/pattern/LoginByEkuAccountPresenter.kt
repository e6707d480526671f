/*
 * Implements the verify-code login contract. Each method builds a network request, runs it on the
 * default schedulers, binds it to the view's lifecycle owner and forwards the outcome to the
 * matching view callback. login adds device details to its form. On a 200 status it stores the
 * account and token, then asks for the full user information before telling the view.
 */
package com.jalvotro.yikutishu.module.login.loginByEkuAccount.pattern

import android.os.Build
import android.text.TextUtils
import com.jalvotro.yikutishu.EkApplication
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.rxjava.rxlife.RxLife

class  LoginByEkuAccountPresenter(view: LoginByEkuAccountContact.View): LoginByEkuAccountContact.Presenter{

    private var mView: LoginByEkuAccountContact.View = view

    override fun verifyCode(phoneNum: String?, countryCode: Int) {
        // The bean, which may be null, goes straight to the view, and any error's message is
        // passed on as the failure text.
        HttpRequest.Builder().build().loginByEkuAccountRequestVerifyCode(phoneNum, countryCode)
            .compose(RxSchedulers.applyDefaultSchedulers())
            .`as`(RxLife.asOnMain(mView.getLifecycleOwner()))
            .subscribe(
                { bean ->
                    mView.verifyCodeSuccess(bean)
                },
                { e ->
                    mView.verifyCodeFailed(e.message)
                }
            )
    }

    override fun login(phoneNum: String?, countryCode: Int, verifyCode: String) {
        val params: HashMap<String, String?> = HashMap()
        params["phone"] = phoneNum
        params["code"] = verifyCode
        // The country code is sent as decimal text, so 86 becomes "86".
        params["nc"] = countryCode.toString()
        params["phone"] = phoneNum
        val deviceBrand = getPhoneBrand()
        // Unmatched brands give null, so the key is left out rather than sent empty.
        if (!TextUtils.isEmpty(deviceBrand)) {
            params["device_brand"] = deviceBrand
        }
        params["device_token"] = EkApplication.getUmengPushToken()
        HttpRequest.createApiService().loginByEkuAccount(params)
            .compose(RxSchedulers.applyDefaultSchedulers())
            .`as`(RxLife.asOnMain(mView.getLifecycleOwner()))
            .subscribe(
                { bean ->
                    if (bean.status == 200) {   //数据请求成功
                        //登陆成功后，保存登录账号
                        MasterUser.setLoginAccount(phoneNum)
                        //登录成功后，保存token
                        MasterUser.setUserToken(bean.data.token)
                        //登录成功后，获取用户所有信息
                        UserInfoManager.getInstance().requestAllUserInformations()
                        //登录成功
                        mView.loginSuccess()
                    } else { //数据请求失败
                        // A non-empty server message always wins. Only when it is empty is a fixed
                        // text picked by status, so status 400 gives the wrong-code text.
                        if (TextUtils.isEmpty(bean.msg)) {  //错误信息为空
                            when (bean.status) {
                                500 -> mView.loginFailed("登录失败")
                                404 -> mView.loginFailed("输入的手机号未注册，无法登录")
                                405 -> mView.loginFailed("账号已存在")
                                400 -> mView.loginFailed("验证码错误")
                                else -> mView.loginFailed("获取失败")
                            }
                        } else {
                            mView.loginFailed(bean.msg)
                        }
                    }
                },
                { e ->
                    mView.loginFailed(e.message)
                }
            )
    }

    /**
     * Left empty because request subscriptions are bound to the view's lifecycle owner instead.
     */
    override fun onDetach() {
    }

    /**
     * 获取设备硬件品牌
     * @return 品牌名（xiaomi、huawei、meizu），无匹配时返回 null
     */
    private fun getPhoneBrand(): String? {
        // Matching ignores case and folds sub-brands together, so "Redmi" becomes "redmi" and maps
        // to "xiaomi".
        when (Build.BRAND.toLowerCase()) {
            "huawei", "honor" -> return "huawei"
            "xiaomi", "redmi" -> return "xiaomi"
            "meizu" -> return "meizu"
        }
        return null
    }
}
