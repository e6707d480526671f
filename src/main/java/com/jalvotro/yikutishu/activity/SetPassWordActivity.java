/*
 * Checks a new password entered twice, then sends it on one of three server paths chosen by
 * "from": bind, reset or register. Register and reset chain into loginWithPhoneNum, which stores
 * the account and the new token and opens the next page; bind keeps the current token. The
 * progress dialog opened in onClickConfirm stays up across the chained calls and is dismissed on
 * every end path: success, an error reply or a thrown error.
 */
package com.jalvotro.yikutishu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalvotro.yikutishu.EkApplication;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.bean.BaseBean;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.libBase.network.HttpRequest;
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers;
import com.jalvotro.yikutishu.libBase.utils.LogUtil;
import com.jalvotro.yikutishu.utils.NetWorkUtils;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.StatusBarUtil;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

/**
 * 设置密码界面. Reached with "account" (the phone number), the SMS "code" already checked by the
 * page before, and "from". A temporary user ("bind", or "" from the SMS login page) binds the
 * number with this password to the current account; "forget_password" resets the password; any
 * other value registers a new account. Register and reset then log in with the new password.
 */
public class SetPassWordActivity extends BaseActivity {

    private static final String TAG = "SetPassWordActivity";
    /**
     * Matches the "至少6位" toast text, so change both together.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    private EditText mPasswordET;
    private EditText mPasswordAgainET;

    /**
     * The phone number: sent as "account" for bind, register and login, but as "phone" for reset.
     */
    private String mAccount;
    /**
     * The already-checked SMS code, sent again with bind, register and reset.
     */
    private String mCode;
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        StatusBarUtil.statusBarLightMode(this, true);

        mAccount = getIntent().getStringExtra("account");
        mCode = getIntent().getStringExtra("code");
        mFrom = getIntent().getStringExtra("from");
        // A missing extra becomes "", which onClickConfirm reads as the SMS-login case; mFrom is
        // never null after this.
        if (mFrom == null) {
            mFrom = "";
        }

        mPasswordET = (EditText) findViewById(R.id.et_password);
        mPasswordAgainET = (EditText) findViewById(R.id.et_password_again);
        findViewById(R.id.setPasswordBackLayout).setOnClickListener(v -> {
            UIUtils.hideKeybord(getWindow().getDecorView());
            finish();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> onClickConfirm());
    }

    /**
     * Checks run in the order empty, length, match, network, and the first failure shows its toast
     * and stops; "12345" typed twice stops at the length check.
     */
    private void onClickConfirm() {
        String password = mPasswordET.getText().toString();
        String passwordAgain = mPasswordAgainET.getText().toString();
        if (TextUtils.isEmpty(password)) {
            UIUtils.showToast(this, "请输入密码");
            return;
        }
        // Counts characters, so "abcdef" (6) passes and "abcde" (5) fails.
        if (password.length() < PASSWORD_MIN_LENGTH) {
            UIUtils.showToast(this, "密码至少6位");
            return;
        }
        // Neither field is trimmed, so a trailing space in only one of them counts as a mismatch.
        if (!password.equals(passwordAgain)) {
            UIUtils.showToast(this, "两次输入的密码不一致");
            return;
        }
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            UIUtils.showToast(this, getResources().getString(R.string.please_check_network));
            return;
        }
        UIUtils.hideKeybord(getWindow().getDecorView());
        SpotsDialog.progressDialog(this);
        // "bind" always binds, while "" binds only for a temporary user. A non-temporary user with
        // "" is not "forget_password" either, so that case falls through to register.
        if ("bind".equals(mFrom) || (TextUtils.isEmpty(mFrom) && MasterUser.isTempUser())) {
            bindAccount(password);
        } else if ("forget_password".equals(mFrom)) {
            resetPassword(password);
        } else {
            register(password);
        }
    }

    /**
     * 临时用户绑定手机号: the account keeps its token and becomes a phone account, so only the
     * stored login account changes.
     */
    private void bindAccount(String password) {
        HashMap<String, String> params = new HashMap<>();
        // The current temporary account's token, which the bound phone account keeps.
        params.put("token", MasterUser.userToken());
        params.put("account", mAccount);
        params.put("platform", "phone");
        params.put("code", mCode);
        params.put("password", password);
        HttpRequest.createApiService()
                .requestBindAccount(params)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(responseBean -> {
                    SpotsDialog.dismissProgress();
                    if (responseBean.isSuccess()) {
                        // Only the stored account changes; the token stays as it was.
                        MasterUser.setLoginAccount(mAccount);
                        UserInfoManager.getInstance().requestAllUserInformations();
                        UIUtils.showToast(this, "绑定成功");
                        RouterUtils.toMainPageByNewTask();
                    } else {
                        showFailMessage(responseBean.getMessage(), "绑定失败");
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "绑定异常:" + throwable.getMessage());
                    SpotsDialog.dismissProgress();
                    UIUtils.showToast(this, "绑定失败");
                });
    }

    private void register(String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", mAccount);
        params.put("platform", "phone");
        params.put("code", mCode);
        params.put("password", password);
        // The reply comes back as a string and is parsed here; a null bean counts as failure with
        // the default message.
        HttpRequestHelper.commonPostRequest("api/auth/register", params)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    BaseBean bean = HttpRequestHelper.convertStringToBean(response, BaseBean.class);
                    // On success the dialog stays open, because loginWithPhoneNum dismisses it
                    // when the login ends.
                    if (bean != null && bean.getStatus() == 200) {
                        loginWithPhoneNum(password);
                    } else {
                        SpotsDialog.dismissProgress();
                        // A null bean has no message, so showFailMessage falls back to "注册失败".
                        showFailMessage(bean == null ? null : bean.getMessage(), "注册失败");
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "注册异常:" + throwable.getMessage());
                    SpotsDialog.dismissProgress();
                    UIUtils.showToast(this, "注册失败");
                });
    }

    private void resetPassword(String password) {
        HashMap<String, String> params = new HashMap<>();
        // The reset path takes the number under "phone", unlike register and bind, which use
        // "account".
        params.put("phone", mAccount);
        params.put("code", mCode);
        params.put("password", password);
        HttpRequestHelper.commonPostRequest("api/repass/password", params)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    BaseBean bean = HttpRequestHelper.convertStringToBean(response, BaseBean.class);
                    if (bean != null && bean.getStatus() == 200) {
                        // Shown before the login starts, so the user sees the reset succeeded even
                        // if the login then fails.
                        UIUtils.showToast(this, "密码已重置");
                        loginWithPhoneNum(password);
                    } else {
                        SpotsDialog.dismissProgress();
                        showFailMessage(bean == null ? null : bean.getMessage(), "重置密码失败");
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "重置密码异常:" + throwable.getMessage());
                    SpotsDialog.dismissProgress();
                    UIUtils.showToast(this, "重置密码失败");
                });
    }

    /**
     * Same login and storage as LoginPresenter.loginWithPhoneNum. The push token is sent only
     * when there is one, because a null form value fails the request.
     */
    private void loginWithPhoneNum(String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", mAccount);
        params.put("password", password);
        params.put("platform", "phone");
        String deviceToken = EkApplication.getUmengPushToken();
        if (!TextUtils.isEmpty(deviceToken)) {
            params.put("device_token", deviceToken);
        }
        HttpRequest.createApiService()
                .requestLoginWithPhoneNum(params)
                .compose(RxSchedulers.applyDefaultSchedulers())
                .as(RxLife.asOnMain(this))
                .subscribe(responseBean -> {
                    SpotsDialog.dismissProgress();
                    // Both checks are needed because getData() is read on the next lines.
                    if (responseBean.isSuccess() && responseBean.isHaveData()) {
                        MasterUser.setLoginAccount(mAccount);
                        // Replaces any earlier token with the one from this login, so later
                        // requests act as this account.
                        MasterUser.setUserToken(responseBean.getData().getUserToken());
                        UserInfoManager.getInstance().requestAllUserInformations();
                        toNextPage();
                    } else {
                        UIUtils.showToast(this, "登录失败");
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "登录异常:" + throwable.getMessage());
                    SpotsDialog.dismissProgress();
                    UIUtils.showToast(this, "登录失败");
                });
    }

    /**
     * Where LoginActivity goes after a phone login.
     */
    private void toNextPage() {
        // A user with a chosen course category goes to the course list; otherwise they choose one
        // first.
        if (MasterUser.isUserChooseCourseCategory()) {
            RouterUtils.toMyCourseList();
        } else {
            RouterUtils.toChooseCategory();
        }
    }

    private void showFailMessage(String serverMessage, String defaultMessage) {
        // A null or empty server message falls back to the default; for example, bean null gives
        // null, which shows "注册失败".
        UIUtils.showToast(this, TextUtils.isEmpty(serverMessage) ? defaultMessage : serverMessage);
    }

}
