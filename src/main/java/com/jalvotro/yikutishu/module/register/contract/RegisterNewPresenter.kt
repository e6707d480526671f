/*
 * Requests a phone verification code from the server for two flows, binding and registration, and
 * reports success back to the view. Both methods follow the same path. Each posts the phone as the
 * only form field and subscribes through the view's lifecycle owner. It then parses the reply as a
 * BaseBean and calls onGetVerifyCodeSuccess with the phone and a mode string only when status is
 * 200. Any other status toasts the server message, and a request error toasts a fixed text. The
 * view must be attached when either method is called.
 */
package com.jalvotro.yikutishu.module.register.contract

import com.jalvotro.yikutishu.libBase.base.BasePresenter
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.utils.UIUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class RegisterNewPresenter: BasePresenter<RegisterNewView>() {

    /**
     * 获取验证码
     * @param phoneNum 电话号码
     */
    fun registerVerifyCodeForBind(phoneNum: String){
        val params = mutableMapOf<String, String>()
        params["phone"] = phoneNum
        // Only the endpoint and the "bind" mode string differ from registerVerifyCode.
        val result = HttpRequestHelper.commonPostRequest("api/bind/phone", params)
        // mvpView is dereferenced with !! before the request, so it must be set; the callbacks use
        // ?. because they run later.
        result.asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                val baseBean: BaseBean = Gson()
                    .fromJson(it, object : TypeToken<BaseBean>(){}.type)
                // Only status 200 counts as success; any other status shows the server's message
                // and the view is not told.
                if (baseBean.status == 200){
                    mvpView?.onGetVerifyCodeSuccess(phoneNum,"bind")
                } else {
                    UIUtils.showToast(baseBean.message)
                }
            }, {
                UIUtils.showToast("获取验证码失败")
            })

    }    /**
     * 获取验证码
     * @param phoneNum 电话号码
     */
    fun registerVerifyCode(phoneNum: String){
        val params = mutableMapOf<String, String>()
        params["phone"] = phoneNum
        val result = HttpRequestHelper.commonPostRequest("api/verify/phone", params)
        result.asOnMain(mvpView!!.getLifecycleOwner())
            .subscribe({
                val baseBean: BaseBean = Gson()
                    .fromJson(it, object : TypeToken<BaseBean>(){}.type)
                if (baseBean.status == 200){
                    // The "register" mode string lets the view tell this flow apart from the
                    // "bind" one.
                    mvpView?.onGetVerifyCodeSuccess(phoneNum,"register")
                } else {
                    UIUtils.showToast(baseBean.message)
                }
            }, {
                UIUtils.showToast("获取验证码失败")
            })
    }

}
