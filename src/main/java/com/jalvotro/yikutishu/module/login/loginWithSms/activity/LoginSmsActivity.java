/*
 * Runs a sign-in screen that takes a phone number and an SMS code. Tapping the code button
 * validates the number and asks the presenter whether the account exists. That callback stores the
 * answer and requests either a login code or a register code, and a successful send starts a
 * 60-second resend countdown. Tapping login validates again and, using the stored answer, either
 * logs in or registers through the presenter, whose callbacks close the progress dialog and route
 * onward. onDestroy stops the timer, detaches the presenter and releases the view bindings.
 */
package com.jalvotro.yikutishu.module.login.loginWithSms.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.activity.SetPassWordActivity;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.application.BaseApplication;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil;
import com.jalvotro.yikutishu.libBase.utils.StringUtil;
import com.jalvotro.yikutishu.libBase.utils.ToastUtil;
import com.jalvotro.yikutishu.module.login.loginWithSms.pattern.LoginBySmsContact;
import com.jalvotro.yikutishu.module.login.loginWithSms.pattern.LoginBySmsPresenter;
import com.jalvotro.yikutishu.utils.RouterUtils;
import com.jalvotro.yikutishu.utils.StatusBarUtil;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.orhanobut.logger.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/activity/login/sms")
public class LoginSmsActivity extends BaseActivity implements LoginBySmsContact.View {

    private static final String TAG = "LoginSmsActivity";

    private Unbinder unbinder;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_sms)
    EditText et_sms;
    @BindView(R.id.tv_verification_code)
    TextView tv_verification_code;
    @BindView(R.id.tv_tree_agreement)
    View tv_tree_agreement;

    /**
     * Drives the resend countdown; kept in a field so onDestroy can cancel it before the bound
     * views are cleared.
     */
    private TimeCount mTimerCount;
    private LoginBySmsContact.Presenter mSmsPresenter;
    /**
     * Set only in checkAccountRegisterStateSuccess, so it stays false until a code request's check
     * returns; a login tap before then takes the register path.
     */
    private boolean bIsUserInputAccountRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_sms_login);
        // Binding must follow setContentView so the ids resolve against the inflated layout; it
        // fills the @BindView fields and wires the @OnClick methods.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.statusBarLightMode(this, false);
        fullScreen(this);

        // The activity is passed both as context and as the view that receives the presenter's
        // callbacks.
        mSmsPresenter = new LoginBySmsPresenter(this, this);

        tv_tree_agreement.setOnClickListener(v -> {
            RouterUtils.toUserProtocol(LoginSmsActivity.this);
        });

        findViewById(R.id.tv_tree_agreement1).setOnClickListener(v -> {
            RouterUtils.toSerectProtocol();
        });

    }


    /**
     * On API 21 and up, lays content out behind a transparent status bar; on API 19–20, falls back
     * to a translucent status flag; below 19, leaves the window as is.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    @NotNull
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Hides the soft keyboard before leaving, so it does not stay open over the next screen.
     */
    @OnClick(R.id.iv_back)
    public void onClickBack() {
        hideKeyboard();
        finish();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    /**
     * Checks run in order: network, empty number, then format, and each failure shows a toast and
     * stops. The mobile-data notice only informs and does not block the request.
     */
    @OnClick(R.id.tv_verification_code)
    public void onClickVerificationCode() {
        if (!NetworkStateUtil.isAvailable(BaseApplication.getGlobalContext())) {
            Toast.makeText(LoginSmsActivity.this, getResources().getString(R.string.please_check_network), Toast.LENGTH_LONG).show();
            return;
        }

        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(LoginSmsActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }

        if (!StringUtil.isPhoneNumber(phone)) {
            Toast.makeText(LoginSmsActivity.this, "请输入正确手机号", Toast.LENGTH_LONG).show();
            return;
        }

        if (NetworkStateUtil.isMobile()) {
            ToastUtil.showToast(this, getString(R.string.tip_in_mobile_env));
        }

        handleVerifyCodeLogic();
    }

    /**
     * Shows a progress dialog that stays up through both the account check and the code send. Only
     * the send callbacks or a check failure close it.
     */
    private void handleVerifyCodeLogic() {
        Logger.e(TAG, "新逻辑");
        SpotsDialog.progressDialog(LoginSmsActivity.this);

        String phone = et_phone.getText().toString().trim();

        mSmsPresenter.checkAccountRegisterState(phone, "phone");
    }

    /**
     * Same guards as the code request, plus a non-empty code. The progress dialog is shown only
     * after every guard passes, so an early return leaves no dialog open.
     */
    @OnClick(R.id.tv_login)
    public void onClickLogin() {
        if (!NetworkStateUtil.isAvailable(BaseApplication.getGlobalContext())) {
            Toast.makeText(LoginSmsActivity.this, getResources().getString(R.string.please_check_network), Toast.LENGTH_LONG).show();
            return;
        }

        Logger.e("登录");

        String phone = et_phone.getText().toString().trim();
        String verificationCode = et_sms.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(LoginSmsActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }

        if (!StringUtils.isPhoneNo(phone)) {
            Toast.makeText(LoginSmsActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(LoginSmsActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
            return;
        }

        SpotsDialog.progressDialog(LoginSmsActivity.this);

        if (NetworkStateUtil.isMobile()) {
            ToastUtil.showToast(this, getString(R.string.tip_in_mobile_env));
        }

        // The flag from the last account check decides between logging in and registering with the
        // same number and code.
        if (bIsUserInputAccountRegistered) {
            mSmsPresenter.loginAccount(phone, verificationCode);
        } else {
            mSmsPresenter.registerAccount(phone, verificationCode);
        }
    }

    /**
     * Leaves the progress dialog open, because a send request follows here and its callback closes
     * it.
     */
    @Override
    public void checkAccountRegisterStateSuccess(boolean isRegistered) {
        bIsUserInputAccountRegistered = isRegistered;
        String phone;
        phone = et_phone.getText().toString().trim();
        if (isRegistered) {
            mSmsPresenter.sendLoginAccountVerifyCode(phone);
        } else {
            mSmsPresenter.sendRegisterAccountVerifyCode(phone);
        }
    }

    @Override
    public void checkAccountRegisterStateException(@NotNull String msg) {
        SpotsDialog.dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendLoginAccountVerifyCodeSuccess() {
        handleSendVerifyCodeSuccessLogic();
    }

    @Override
    public void sendLoginAccountVerifyCodeFailed(String errorMsg) {
        SpotsDialog.dismissProgress();
        UIUtils.showToast(this, errorMsg);
    }

    @Override
    public void sendRegisterAccountVerifyCodeSuccess() {
        handleSendVerifyCodeSuccessLogic();
    }

    /**
     * Closes the dialog without showing a message.
     */
    @Override
    public void sendRegisterAccountVerifyCodeFailed() {
        SpotsDialog.dismissProgress();
    }

    @Override
    public void loginAccountError(@NotNull String errorMsg) {
        SpotsDialog.dismissProgress();
        Toast.makeText(LoginSmsActivity.this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loginAccountSuccess() {
        SpotsDialog.dismissProgress();
        if (MasterUser.isUserChooseCourseCategory()) {
            RouterUtils.toMyCourseList();
        } else {
            RouterUtils.toChooseCategory();
        }
    }

    @Override
    public void registerAccountSuccess(@Nullable String account, @Nullable String code) {
        SpotsDialog.dismissProgress();
        Intent intent1 = new Intent(this, SetPassWordActivity.class);
        intent1.putExtra("account", account);
        intent1.putExtra("code", code);
        intent1.putExtra("from", "");
        startActivity(intent1);
    }

    @Override
    public void registerAccountError(@Nullable String errorMsg) {
        SpotsDialog.dismissProgress();
        UIUtils.showToast(this, errorMsg);
    }

    /**
     * Replaces any earlier timer with a fresh 60,000 ms countdown that ticks every 1,000 ms.
     */
    private void handleSendVerifyCodeSuccessLogic() {
        SpotsDialog.dismissProgress();
        Toast.makeText(LoginSmsActivity.this, "已发送验证码，请注意查收", Toast.LENGTH_SHORT).show();
        mTimerCount = null;
        mTimerCount = new TimeCount(60000, 1000);
        mTimerCount.start();
    }

    /**
     * Locks the code button while counting down and shows the seconds left; on finish it restores
     * the label and makes the button clickable again.
     */
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            tv_verification_code.setClickable(false);
            tv_verification_code.setText(millisUntilFinished / 1000 + " s后重发");
        }

        @Override
        public void onFinish() {
            tv_verification_code.setText("获取验证码");
            tv_verification_code.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimerCount != null) {
            mTimerCount.cancel();
            mTimerCount = null;
        }
        mSmsPresenter.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever field has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
