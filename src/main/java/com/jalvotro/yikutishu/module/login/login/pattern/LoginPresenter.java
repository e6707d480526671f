/*
 * Sends login and account-binding requests to the server and reports their results to a
 * Login.View. The three login methods build a parameter map, add the device brand when it is
 * recognised and the push token, then subscribe through RxLife tied to the view's LifecycleOwner,
 * so callbacks run on the main thread and are disposed with that lifecycle. On success the account
 * and returned user token are stored in MasterUser and user information is requested before the
 * view is told. registerWithThirdParty first asks whether the account exists, then either calls
 * loginWithThirdParty or binds the account using the currently stored token.
 */
package com.jalvotro.yikutishu.module.login.login.pattern;

import android.os.Build;
import android.text.TextUtils;

import com.jalvotro.yikutishu.EkApplication;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.orhanobut.logger.Logger;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

public class LoginPresenter implements Login.Presenter {

  private static final String TAG = "LoginPresenter";
  /**
   * Set by the constructor and cleared by unSubscribe; each request reads its LifecycleOwner when
   * it starts, so a login method must be called before unSubscribe.
   */
  private Login.View mView;

  public LoginPresenter(Login.View view) {
    this.mView = view;
  }

  @Override
  public void loginWithPhoneNum(final String phoneNum, final String password) {
    HashMap<String, String> params = new HashMap<>();
    params.put("account", phoneNum);
    params.put("password", password);
    // The platform value tells the server this is an account-and-password login, as opposed to a
    // third-party platform or the guest value temp.
    params.put("platform", "phone");
    String deviceBrand = getPhoneBrand();
    // device_brand is sent only for brands getPhoneBrand recognises; for any other device the key
    // is left out rather than sent empty.
    if (!TextUtils.isEmpty(deviceBrand)) {
      params.put("device_brand", deviceBrand);
      Logger.e("手机号登录-手机品牌名:" + deviceBrand);
    }
    Logger.e("手机登录-友盟push token:" + EkApplication.getUmengPushToken());
    // The push token is put unconditionally, whatever its value.
    params.put("device_token", EkApplication.getUmengPushToken());
    HttpRequest.createApiService()
        .requestLoginWithPhoneNum(params)
        .compose(RxSchedulers.applyDefaultSchedulers())
        .as(RxLife.asOnMain(mView.getLifecycleOwner()))
        .subscribe(responseBean -> {
              // Success needs both the success flag and a data payload; a success response without
              // data falls through to the failure branches below.
              if (responseBean.isSuccess() && responseBean.isHaveData()) {
                //Login Complete
                MasterUser.setLoginAccount(phoneNum);
                MasterUser.setUserToken(responseBean.getData().getUserToken());
                UserInfoManager.getInstance().requestAllUserInformations();
                mView.onLoginSuccess(Login.LOGIN_TYPE_PHONE);
              } else if(responseBean.getCode() == 201){
                mView.onLoginFail("你输入的密码错误");
              }else {
                mView.onLoginFail("登录失败");
              }
            },
            throwable -> {
              // Any error signal is logged and shown as the generic failure, so the exception text
              // never reaches the view here.
              LogUtil.e(TAG, "手机号 + 密码登录异常:" + throwable.getMessage());
              mView.onLoginFail("登录失败");
            });
  }

  @Override
  public void loginWithThirdParty(String account, String platform) {
    HashMap<String, String> params = new HashMap<>();
    params.put("account", account);
    params.put("platform", platform);
    if (!TextUtils.isEmpty(getPhoneBrand())) {
      params.put("device_brand", getPhoneBrand());
    }

    params.put("device_token", EkApplication.getUmengPushToken());
    HttpRequest.createApiService()
        .requestLoginWithThirdParty(params)
        .compose(RxSchedulers.applyDefaultSchedulers())
        .as(RxLife.asOnMain(mView.getLifecycleOwner()))
        .subscribe(responseBean -> {
              if (responseBean.isSuccess() && responseBean.isHaveData()) {
                //Login Complete
                Logger.e("[第三方登录]结果: 成功");
                MasterUser.setLoginAccount(account);
                MasterUser.setUserToken(responseBean.getData().getUserToken());
                UserInfoManager.getInstance().requestAllUserInformations();
                mView.onLoginSuccess(Login.LOGIN_TYPE_THIRD_PARTY);
              } else {
                // Unlike phone login, a server rejection passes the server's own message to the
                // view.
                mView.onLoginFail(responseBean.getMessage());
              }
            },
            throwable -> {
              LogUtil.e(TAG, "第三方登录失败 :" + throwable.getMessage());
              mView.onLoginFail("登录失败");
            });
  }

  @Override
  public void registerWithThirdParty(String account, String platform) {
    HashMap<String, String> params = new HashMap<>();
    params.put("account", account);
    params.put("platform", platform);
    HttpRequest.createApiService()
        .requestCheckAccountRegisterState(params)
        .compose(RxSchedulers.applyDefaultSchedulers())
        .as(RxLife.asOnMain(mView.getLifecycleOwner()))
        .subscribe(responseBean -> {
              if (responseBean.isSuccess() && responseBean.isHaveData()) {
                // A registered account goes through a normal third-party login, ending in
                // onLoginSuccess with LOGIN_TYPE_THIRD_PARTY; an unregistered one is bound
                // instead, ending in onBindComplete.
                if (responseBean.getData().isAccountRegistered()) {    //已经注册过了
                  LogUtil.e(TAG, "[Login]注册过,请求登录");
                  loginWithThirdParty(account, platform);
                } else {
                  Logger.e("[Login]没注册过,请求绑定账户");
                  // Binding sends the token stored by the last successful login, for example the
                  // guest token set by loginWithTemp.
                  requestBindAccount(account, MasterUser.userToken(), platform);
                }
              } else {
                mView.onLoginFail(responseBean.getMessage());
              }
            },
            throwable -> {
              LogUtil.e(TAG, "第三方登录-绑定异常:" + throwable.getMessage());
              // Here the raw exception message is passed to the view, unlike the other methods.
              mView.onLoginFail(throwable.getMessage());
            });
  }

  @Override
  public void loginWithTemp() {
    HashMap<String, String> params = new HashMap<>();
    // Every guest login uses this same fixed account name, which is also stored as the login
    // account on success.
    params.put("account", "TMP_USER_ACCOUNT");
    params.put("platform", "temp");
    if (!TextUtils.isEmpty(getPhoneBrand())) {
      params.put("device_brand", getPhoneBrand());
    }
    params.put("device_token", EkApplication.getUmengPushToken());
    HttpRequest.createApiService()
        .requestLoginWithTemp(params)
        .compose(RxSchedulers.applyDefaultSchedulers())
        .as(RxLife.asOnMain(mView.getLifecycleOwner()))
        .subscribe(responseBean -> {
              if (responseBean.isSuccess() && responseBean.isHaveData()) {
                //Login Complete
                MasterUser.setLoginAccount("TMP_USER_ACCOUNT");
                MasterUser.setUserToken(responseBean.getData().getUserToken());
                UserInfoManager.getInstance().requestAllUserInformations();
                mView.onLoginSuccess(Login.LOGIN_TYPE_TEMP);
              } else {
                mView.onLoginFail(responseBean.getMessage());
              }
            },
            throwable -> {
              LogUtil.e(TAG, "临时用户登录异常:" + throwable.getMessage());
              mView.onLoginFail("登录失败");
            });
  }

  private void requestBindAccount(String account, String token, String type) {
    HashMap<String, String> params = new HashMap<>();
    params.put("account", account);
    params.put("token", token);
    params.put("platform", type);
    HttpRequest.createApiService()
        .requestBindAccount(params)
        .compose(RxSchedulers.applyDefaultSchedulers())
        .as(RxLife.asOnMain(mView.getLifecycleOwner()))
        .subscribe(responseBean -> {
              // Only the success flag is checked; nothing is read from the bind response and no
              // new token is stored.
              if (responseBean.isSuccess()) {
                //Login Complete
                UserInfoManager.getInstance().requestAllUserInformations();
                mView.onBindComplete();
              } else {
                mView.onLoginFail("绑定失败");
              }
            },
            throwable -> {
              LogUtil.e(TAG, "绑定异常:" + throwable.getMessage());
              mView.onLoginFail("绑定失败");
            });
  }


  @Override
  public void unSubscribe() {
    // The null check makes repeated calls harmless; afterwards the presenter holds no reference to
    // the view.
    if (mView != null) {
      mView = null;
    }
  }

  private String getPhoneBrand() {
    // Lowercased so the comparisons ignore case; two pairs of related brand names each collapse to
    // one value, and any unlisted brand returns null, which callers treat as leaving device_brand
    // out.
    String phoneBrand = Build.BRAND.toLowerCase();
    if (phoneBrand.equals("xiaomi") || phoneBrand.equals("redmi")) {
      return "xiaomi";
    } else if (phoneBrand.equals("huawei") || phoneBrand.equals("honor")) {
      return "huawei";
    } else if (phoneBrand.equals("meizu")) {
      return "meizu";
    }else{
      return null;
    }
  }
}
