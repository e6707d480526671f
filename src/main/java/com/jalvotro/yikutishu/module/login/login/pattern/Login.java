/*
 * Declares the contract between the login screen and its presenter: the presenter runs phone,
 * third-party, registration and guest logins and reports through View, which also supplies the
 * LifecycleOwner requests are tied to. The LOGIN_TYPE constants tell onLoginSuccess which path
 * succeeded.
 */
package com.jalvotro.yikutishu.module.login.login.pattern;

import android.arch.lifecycle.LifecycleOwner;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface Login {
    /**
     * View接口,接收登录/绑定的结果
     */
    interface View {

        void onBindComplete();

        void onLoginSuccess(@LoginType int loginType);

        void onLoginFail(String errorMsg);

        LifecycleOwner getLifecycleOwner();
    }

    /**
     * 登入类型
     */
    int LOGIN_TYPE_PHONE = 0;
    int LOGIN_TYPE_THIRD_PARTY = 1;
    int LOGIN_TYPE_TEMP = 2;

    /**
     * Source-only marker on the loginType parameter; it lists no allowed values, so nothing checks
     * that callers pass one of the three constants.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginType {
    }

    /**
     * Present 接口,处理登录/注册之前的处理。
     * 1. 账户名 + 密码登录
     * 2. 第三方平台登录
     * 3. 第三方平台注册,未注册过则绑定账户
     * 4. 用户游客登录,即不需要登录过程
     */
    interface Presenter {
        void loginWithPhoneNum(String phoneNum, String password);
        void loginWithThirdParty(String account, String platform);
        void registerWithThirdParty(String account, String platform);
        void loginWithTemp();
        void unSubscribe();
    }
}
