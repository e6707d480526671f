/*
 * This screen takes a phone number and requests a password-reset code for it. onCreate binds the
 * views and resets the click state, then lets content draw under a transparent status bar. A tap
 * on the code button first checks the network and the number. If the same number is still inside
 * its 60-second window, it goes straight to the code screen. Otherwise it posts the number to
 * "api/repass/phone", and on status 200 it starts the countdown and opens the code screen. The
 * click handler, request callback and countdown share bTimeCountDown and mLastVerifyPhoneNum.
 * onDestroy disposes the countdown and unbinds the views.
 */
package com.jalvotro.yikutishu.module.forgetPassword.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.bean.BaseBean;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil;
import com.jalvotro.yikutishu.libBase.utils.ToastUtil;
import com.jalvotro.yikutishu.manager.VerificationCodeManager;
import com.jalvotro.yikutishu.utils.NetWorkUtils;
import com.jalvotro.yikutishu.utils.StatusBarUtil;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.orhanobut.logger.Logger;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 忘记密码界面
 */
@Route(path = "/activity/login/forgetPassword")
public class ForgetPassWordActivity extends BaseActivity{

    /**
     * The binding class looks this up as a required view, so the layout must contain et_phone or
     * binding throws.
     */
    @BindView(R.id.et_phone)
    EditText et_phone;

    /**
     * This is the number of one-second ticks, so the reuse window lasts about 60 seconds.
     */
    private static final int COUNT_DOWN_SECS    = 60;

    /**
     * This is true only between a successful send and the countdown completing or being stopped.
     * Together with a matching number, it lets a tap skip the request.
     */
    private boolean bTimeCountDown;

    /**
     * This is set on every tap that passes validation, even before the request succeeds. The next
     * tap compares its number against it.
     */
    private String mLastVerifyPhoneNum;

    /**
     * This is null whenever no countdown is running.
     */
    private Disposable mCountDownDisposable;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_forget_password);

        // Binding must follow setContentView, because the lookups search the decor view that now
        // holds the layout.
        unbinder = ButterKnife.bind(this);
        bTimeCountDown = false;
        mLastVerifyPhoneNum = null;
        mCountDownDisposable = null;
        StatusBarUtil.statusBarLightMode(this,false);
        fullScreen(this);
    }

    //设置全面屏
    private void fullScreen(Activity activity) {
        // On Lollipop and later, content is laid out behind a transparent status bar. KitKat only
        // gets the translucent-status flag. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // setStatusBarColor only takes effect while the window draws its own system bar
                // backgrounds, so this flag is needed for the transparent color.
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

    @OnClick(R.id.forgetPwdBackLayout)
    public void onClickBack(){
        // Unlike onBackPressed, this path also calls VerificationCodeManager's stop before
        // leaving.
        VerificationCodeManager.with().stop();
        hideKeyboard();
        finish();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    @OnClick(R.id.tv_verification_code)
    public void onClickVerifyCode(){
        // The checks run in this order: network, empty, format. Each failure shows a toast and
        // returns without changing any state.
        if(!NetWorkUtils.isNetworkAvailable(this)){
            UIUtils.showToast(this, getResources().getString(R.string.please_check_network));
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            UIUtils.showToast(this, "请输入手机号");
            return;
        }
        if(!StringUtils.isPhoneNo(phone)){
            UIUtils.showToast(this, "请输入正确的手机号");
            return;
        }
        // Example: a tap with number A sends a request, and on success the countdown starts.
        // Another tap with A within 60 seconds opens the code screen with no request. Tapping with
        // number B, or with A after 60 seconds, sends a new request.
        if(phone.equals(mLastVerifyPhoneNum) && bTimeCountDown){
            Logger.e( "上次手机号与这一次手机号相同并且处于60秒倒计时中，直接跳转到验证码页面");
            mLastVerifyPhoneNum = phone;
            jumpToVerifyCodeActivity(phone);
            return;
        }
        Logger.e( "手机号与上次不一样，或者没处于倒计时中，发送服务器请求验证码");
        mLastVerifyPhoneNum = phone;
        // Clearing the window before sending means a failed request leaves bTimeCountDown false,
        // so the next tap retries.
        stopCountDown();
        // The mobile-data toast only warns; the request is sent either way.
        if(NetworkStateUtil.isMobile()){
            ToastUtil.showToast(this, getString(R.string.tip_in_mobile_env));
        }
        getPhoneCode(phone);
    }

    private void jumpToVerifyCodeActivity(String phone){
        ARouter.getInstance()
                .build("/activity/VerificationCode")
                .withString("phone", phone)
                .withString("from", "forget_password")
                .navigation();
    }

    //忘记密码的接口
    private void getPhoneCode(String phone){
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        HttpRequestHelper.commonPostRequest("api/repass/phone", map)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    BaseBean bean = HttpRequestHelper.convertStringToBean(response, BaseBean.class);
                    // A response that cannot be converted to a BaseBean is dropped without any
                    // message.
                    if(bean == null){
                        return;
                    }
                    if(bean.getStatus() == 200){
                        UIUtils.showToast(this,"已发送验证码，注意查收");
                        // The countdown starts only on status 200, so only a confirmed send opens
                        // the reuse window.
                        startCountDown();
                        VerificationCodeManager.with().stop();
                        jumpToVerifyCodeActivity(phone);
                    }else{
                        UIUtils.showToast(this,bean.getMessage());
                    }
                }, throwable -> UIUtils.showToast(this,"获取验证码失败"));
    }

    private void startCountDown(){
        // Any earlier interval is disposed first, so at most one countdown runs.
        stopCountDown();
        bTimeCountDown = true;
        // The interval first emits after one second, and take(60) completes it after about 60
        // seconds. Only the completion callback acts, clearing the flag; ticks and errors are
        // ignored.
        mCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(COUNT_DOWN_SECS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {}, e -> {}, ()->{
                    Logger.e( "倒计时完成");
                    bTimeCountDown = false;
                });
    }

    private void stopCountDown(){
        // The flag is cleared here because a disposed interval never reaches its completion
        // callback.
        bTimeCountDown = false;
        if(mCountDownDisposable != null){
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    private void hideKeyboard(){
        // The decor view's window token is used, so the keyboard closes whichever view holds
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // The countdown is disposed before the views are released, so its completion callback
        // cannot run after destruction.
        stopCountDown();
        if(unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
