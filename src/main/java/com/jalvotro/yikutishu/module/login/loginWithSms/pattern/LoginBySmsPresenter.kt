/*
 * Drives an SMS login and registration screen. Each public method builds a request map from the
 * phone number and code, sends it, and reports the outcome through callbacks on the view given to
 * the constructor. Registration calls branch on MasterUser.isTempUser(): temporary users go to
 * bind-phone endpoints and everyone else to verify-phone endpoints. Both registration paths parse
 * the raw response into BaseBean and switch on its status. Login uses the typed API service bound
 * to the view's lifecycle owner, while the account-state check and the login-code send are
 * collected in a CompositeDisposable that onDetach clears.
 */
package com.jalvotro.yikutishu.module.login.loginWithSms.pattern

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.jalvotro.yikutishu.EkApplication
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.bean.base.ResponseBean
import com.jalvotro.yikutishu.libBase.bean.newBean.LoginResultBean
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.utils.UIUtils
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.RxLife
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.HashMap

class LoginBySmsPresenter(view: LoginBySmsContact.View, ctx: Context) :
    LoginBySmsContact.Presenter {
    private var mView: LoginBySmsContact.View = view
    private var mContext: Context = ctx
    /**
     * Holds only the subscriptions from checkAccountRegisterState and sendLoginAccountVerifyCode;
     * clear() in onDetach disposes them but leaves the container usable for later calls.
     */
    private val mCompositeDisposable = CompositeDisposable()

    @SuppressLint("CheckResult")
    private fun checkRegisterVerifyCodeForBindPhone(phoneNum: String?, smsCode: String?) {
        // A LinkedHashMap keeps the body fields in insertion order, phone then code.
        val map = LinkedHashMap<String, Any?>()
        map["phone"] = phoneNum
        map["code"] = smsCode

        /**
         * 校验绑定手机号的验证码
         */
        HttpRequestHelper.commonPostRequest("api/bind/phone-check", map)
            .subscribe({ result ->
                val bean = HttpRequestHelper.convertStringToBean(result, BaseBean::class.java)
                // A response that cannot be converted is reported the same way as a wrong code, so
                // the view gets one error text for parse failures, non-200 statuses and transport
                // errors alike.
                if (bean == null) {
                    mView.registerAccountError("验证码错误")
                    return@subscribe
                }
                // Only status 200 counts as success; the phone and code are handed back so the
                // view can carry them into the next step.
                when (bean.status) {
                    200 -> {
                        mView.registerAccountSuccess(phoneNum, smsCode)
                    }
                    else -> {
                        mView.registerAccountError("验证码错误")
                    }
                }
            }, {
                // 验证码错误
                mView.registerAccountError("验证码错误")
            })
    }


    @SuppressLint("CheckResult")
    private fun checkRegisterVerifyCodeForRegisgter(phoneNum: String?, smsCode: String?) {

        val map = LinkedHashMap<String, Any?>()
        map["phone"] = phoneNum
        map["code"] = smsCode
        /**
         * 校验注册验证码
         */
        HttpRequestHelper.commonPostRequest("api/verify/phone-check", map)
            .subscribe({ result ->
                val bean = HttpRequestHelper.convertStringToBean(result, BaseBean::class.java)
                // Same handling as the bind-phone check; only the endpoint differs.
                if (bean == null) {
                    mView.registerAccountError("验证码错误")
                    return@subscribe
                }
                when (bean.status) {
                    200 -> {
                        mView.registerAccountSuccess(phoneNum, smsCode)
                    }
                    else -> {
                        mView.registerAccountError("验证码错误")
                    }
                }
            }, {
                // 验证码错误
                mView.registerAccountError("验证码错误")
            })


    }

    override fun registerAccount(phoneNum: String?, smsCode: String?) {
        // Temporary users bind a phone to their existing account and others register. The two
        // check endpoints are read with the same status rule, so the view callbacks are shared.
        if (MasterUser.isTempUser()) {
            checkRegisterVerifyCodeForBindPhone(phoneNum, smsCode)
        } else {
            checkRegisterVerifyCodeForRegisgter(phoneNum, smsCode)
        }

    }

    @SuppressLint("CheckResult")
    override fun loginAccount(phoneNum: String?, smsCode: String?) {
        val map = HashMap<String, String?>()
        map["phone"] = phoneNum
        map["code"] = smsCode
        // The brand key is added only when getPhoneBrand recognises the device; for other brands
        // the field is left out of the map rather than sent as null.
        val deviceBrand = getPhoneBrand()
        if (!TextUtils.isEmpty(deviceBrand)) {
            map["device_brand"] = deviceBrand
        }
        // Put unconditionally, unlike device_brand, whatever value the getter returns.
        map["device_token"] = EkApplication.getUmengPushToken()

        // Unlike the other requests, this one is bound through RxLife to the view's lifecycle
        // owner and delivers on the main thread.
        HttpRequest.createApiService().requestLoginWithSms(map)
            .compose(RxSchedulers.applyDefaultSchedulers())
            .`as`<ObservableLife<ResponseBean<LoginResultBean>>>(
                RxLife.asOnMain(
                    mView.getLifecycleOwner()
                )
            )
            .subscribe({ bean ->
                if (bean.isSuccess && bean.isHaveData) {
                    // The account and then the token from the response are stored before
                    // requestAllUserInformations is triggered. The view is told of success without
                    // waiting for that fetch to finish.
                    MasterUser.setLoginAccount(phoneNum)
                    val data = bean.data
                    MasterUser.setUserToken(data.userToken)
                    UserInfoManager.getInstance().requestAllUserInformations()
                    mView.loginAccountSuccess()
                } else {
                    Logger.e("错误信息:" + bean.message)
                    Logger.e("错误码:" + bean.code)
                    // Maps the response code to a message. For example, 404 gives the
                    // not-registered text, 400 the wrong-code text, and any other code, such as
                    // 500, the generic login-failed text.
                    var error = when (bean.code) {
                        404 -> {
                            "该手机号未注册"
                        }
                        400 -> {
                            "验证码错误"
                        }
                        else -> {
                            "登录失败"
                        }
                    }
                    mView.loginAccountError(error)
                }
            }, { e ->
                mView.loginAccountError(e.message.toString())
            })
    }

    override fun checkAccountRegisterState(account: String?, platform: String?) {
        val map = HashMap<String, String?>()
        map["account"] = account
        map["platform"] = platform

        val disposable = HttpRequest.Builder().build().requestCheckAccountRegisterState(map)
            .compose(RxSchedulers.applyDefaultSchedulers())
            .subscribe(Consumer { bean ->
                Logger.e("请求结果：" + Gson().toJson(bean))
                // Success needs both isSuccess and data present. A successful response without
                // data goes to the exception callback with the server message.
                if (bean.isSuccess && bean.isHaveData) {
                    val data = bean.data
                    mView.checkAccountRegisterStateSuccess(data.isAccountRegistered)
                } else {
                    mView.checkAccountRegisterStateException(bean.message)
                }
            }, Consumer { e ->
                mView.checkAccountRegisterStateException(e.message.toString())
                Logger.e(e.message.toString())
            })

        // Tracked so onDetach can dispose it if the screen goes away before the reply arrives.
        mCompositeDisposable.add(disposable)
    }

    override fun sendLoginAccountVerifyCode(phoneNum: String) {
        val map = HashMap<String, String?>()
        map["phone"] = phoneNum
        val disposable = HttpRequest.Builder().build().requestLoginVerifySmsCode(map)
            .compose(RxSchedulers.applyDefaultSchedulers())
            .subscribe({ bean ->
                Logger.e("获取验证码结果:" + Gson().toJson(bean))
                // Only isSuccess is checked here; no data is read from the response.
                if (bean.isSuccess) {
                    mView.sendLoginAccountVerifyCodeSuccess()
                } else {
                    mView.sendLoginAccountVerifyCodeFailed(bean.message)
                }
            }, { e ->
                mView.sendLoginAccountVerifyCodeFailed(e.message.toString())
            })
        mCompositeDisposable.add(disposable)
    }


    @SuppressLint("CheckResult")
    private fun sendRegisterAccountVerifyCodeForTempUser(phoneNum: String) {
        Logger.t(LoginBySmsPresenter::class.java.simpleName).e("临时用户请求绑定证码")
        val map = LinkedHashMap<String, Any?>()
        map["phone"] = phoneNum

        HttpRequestHelper.commonPostRequest("api/bind/phone", map)
            .subscribe({ result ->
                val bean = HttpRequestHelper.convertStringToBean(result, BaseBean::class.java)
                // An unparseable response fails quietly, without a toast, unlike the status and
                // error branches below.
                if (bean == null) {
                    mView.sendRegisterAccountVerifyCodeFailed()
                    return@subscribe
                }
                // On this path, status 405 triggers the already-registered toast. The
                // non-temporary path uses 4005 for the same toast, and any other status shows the
                // server message.
                when (bean.status) {
                    200 -> {
                        // Only the temporary-user path toasts on success; the other path reports
                        // success to the view without a toast.
                        UIUtils.showToast(mContext, "已发送验证码，请注意查收")
                        mView.sendRegisterAccountVerifyCodeSuccess()
                    }
                    405 -> {
                        UIUtils.showToast(mContext, "该手机号已被注册，请更换其他手机号")
                        mView.sendRegisterAccountVerifyCodeFailed()
                    }
                    else -> {
                        UIUtils.showToast(mContext, bean.message)
                        mView.sendRegisterAccountVerifyCodeFailed()
                    }
                }
            }, {
                // 请求异常
                UIUtils.showToast(mContext, "获取验证码失败")
                // Every failure branch ends in the same argument-less callback, so the view cannot
                // tell the causes apart; only the toast text differs.
                mView.sendRegisterAccountVerifyCodeFailed()
            })
    }

    /**
     * 发送注册验证码的请求
     */
    @SuppressLint("CheckResult")
    private fun sendRegisterAccountVerifyCodeForNoTempUser(phoneNum: String) {
        Logger.t(LoginBySmsPresenter::class.java.simpleName).e("非临时用户请求注册验证码")
        val map = LinkedHashMap<String, Any?>()
        map["phone"] = phoneNum
        HttpRequestHelper.commonPostRequest("api/verify/phone", map)
            .subscribe({ result ->
                val bean = HttpRequestHelper.convertStringToBean(result, BaseBean::class.java)
                if (bean == null) {
                    mView.sendRegisterAccountVerifyCodeFailed()
                    return@subscribe
                }
                // Status 4005, not 405 as on the bind path, is read here as an already-registered
                // phone.
                when (bean.status) {
                    200 -> {
                        mView.sendRegisterAccountVerifyCodeSuccess()
                    }
                    4005 -> {
                        UIUtils.showToast(mContext, "该手机号已被注册，请更换其他手机号")
                        mView.sendRegisterAccountVerifyCodeFailed()
                    }
                    else -> {
                        UIUtils.showToast(mContext, bean.message)
                        mView.sendRegisterAccountVerifyCodeFailed()
                    }
                }
            }, {
                // 请求异常
                UIUtils.showToast(mContext, "获取验证码失败")
                mView.sendRegisterAccountVerifyCodeFailed()
            })
    }


    /**
     * 请求注册验证码
     */
    override fun sendRegisterAccountVerifyCode(phoneNum: String) {
        // Uses the same temporary-user split as registerAccount. The code send and the later check
        // reach matching bind or verify endpoints as long as the temporary-user state does not
        // change between the two calls.
        if (MasterUser.isTempUser()) {
            sendRegisterAccountVerifyCodeForTempUser(phoneNum)
        } else {
            sendRegisterAccountVerifyCodeForNoTempUser(phoneNum)
        }

    }

    override fun onDetach() {
        mCompositeDisposable.clear()
    }

    @SuppressLint("DefaultLocale")
    private fun getPhoneBrand(): String? {
        val brand = Build.BRAND
        // toLowerCase uses the default locale, which is what the suppressed DefaultLocale lint
        // warning refers to.
        val lowerBrand = brand.toLowerCase()
        // Matching is exact on the lowered brand. An upper-case listed brand still matches after
        // lowering, two pairs of brand names collapse to one key each, and any unlisted value
        // falls through to null.
        when (lowerBrand) {
            "xiaomi", "redmi" -> return "xiaomi"
            "huawei", "honor" -> return "huawei"
            "meizu" -> return "meizu"
        }
        return null
    }
}
