/*
 * Lets a logged-in user bind a phone number to their account using an SMS code, through two POST
 * requests. Tapping the code button checks the network and the number, then posts to
 * api/bind/phone; on status 200 it starts TimeCount, which locks the button for the countdown.
 * Tapping bind checks the number and the code, then posts the user token, account, platform and
 * code to api/auth/bind; on 200 it returns RESULT_OK to the caller and closes. Both requests are
 * tied to the activity's lifecycle through RxLife and deliver their results on the main thread,
 * and onDestroy cancels the timer.
 */
package com.jalvotro.yikutishu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.bean.BaseBean;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.manager.MasterUser;
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil;
import com.jalvotro.yikutishu.libBase.utils.ToastUtil;
import com.jalvotro.yikutishu.utils.NetWorkUtils;
import com.jalvotro.yikutishu.utils.StatusBarUtil;
import com.jalvotro.yikutishu.utils.StringUtils;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {

    private View bindBackLayout;
    private ImageView iv_back;
    private EditText et_phone;
    private EditText et_sms;
    private TextView tv_verification_code;
    private TextView tv_bind;
    /**
     * Created once in onCreate and reused, so each successful code request restarts the same
     * 60-second countdown.
     */
    private TimeCount time;
    /**
     * phone and sms hold the trimmed input last read in onClick, which is then passed on to the
     * request methods.
     */
    private String phone;
    private String sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        StatusBarUtil.statusBarLightMode(this, false);
        fullScreen(this);
        // 60000 ms in total with a 1000 ms tick. onTick divides with integers, so a tick at 59,500
        // ms left shows "59 s".
        time = new TimeCount(60000, 1000);
        // initView must run before addListener, because addListener calls methods on the views
        // that initView looks up.
        initView();
        addListener();
    }

    private void initView() {
        bindBackLayout = (View) findViewById(R.id.bindBackLayout);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_sms = (EditText) findViewById(R.id.et_sms);
        tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
        tv_bind = (TextView) findViewById(R.id.tv_bind);
    }

    private void addListener() {
        bindBackLayout.setOnClickListener(this);
        tv_verification_code.setOnClickListener(this);
        tv_bind.setOnClickListener(this);
    }

    /**
     * 将状态栏设置为全透明
     *
     * @param activity 上下文
     */
    private void fullScreen(Activity activity) {
        // On API 21 and up, content is laid out behind a fully transparent status bar. On API 19
        // and 20 the translucent-status window flag is used instead. Below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These flags let the layout extend under the status bar while keeping the system
            // insets stable.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(flag);
                // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the setStatusBarColor
                // call below to take effect.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindBackLayout:
                finish();
                break;
            case R.id.tv_verification_code:
                // The network is checked first so that no request is built while offline. Each
                // return ends the click handling without sending anything.
                if (!NetWorkUtils.isNetworkAvailable(BindMobileActivity.this)) {
                    UIUtils.showToast(BindMobileActivity.this, getResources().getString(R.string.please_check_network));
                    return;
                }
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToast(BindMobileActivity.this, "请输入手机号");
                    return;
                }
                // The empty check comes before the format check, so the user gets a specific toast
                // for each case.
                if (!StringUtils.isPhoneNo(phone)) {
                    UIUtils.showToast(BindMobileActivity.this, "请输入正确的手机号");
                    return;
                }
                // On mobile data this only shows a notice; the request is still sent.
                if (NetworkStateUtil.isMobile()) {
                    ToastUtil.showToast(BindMobileActivity.this, getString(R.string.tip_in_mobile_env));
                }
                getPhoneCode(phone);

                break;
            case R.id.tv_bind:
                if (!NetWorkUtils.isNetworkAvailable(BindMobileActivity.this)) {
                    UIUtils.showToast(BindMobileActivity.this, getResources().getString(R.string.please_check_network));
                    return;
                }
                phone = et_phone.getText().toString().trim();
                sms = et_sms.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showToast(BindMobileActivity.this, "请输入手机号");
                    return;
                }
                if (!StringUtils.isPhoneNo(phone)) {
                    UIUtils.showToast(BindMobileActivity.this, "请输入正确的手机号");
                    return;
                }
                // The code is only checked for being non-empty; its format is left to the server.
                if (TextUtils.isEmpty(sms)) {
                    UIUtils.showToast(BindMobileActivity.this, "请输入验证码");
                    return;
                }
                if (NetworkStateUtil.isMobile()) {
                    ToastUtil.showToast(BindMobileActivity.this, getString(R.string.tip_in_mobile_env));
                }
                setBindAccount(phone, sms);

                break;
        }
    }

    //获取验证码
    private void getPhoneCode(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The response arrives as a raw string and is converted into a BaseBean. If the conversion
        // returns null, the response is ignored without any toast.
        HttpRequestHelper.commonPostRequest("api/bind/phone", params)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    BaseBean inviteResultBean = HttpRequestHelper.convertStringToBean(response, BaseBean.class);
                    if (inviteResultBean == null) {
                        return;
                    }
                    if (inviteResultBean.getStatus() == 200) {
                        UIUtils.showToast(BindMobileActivity.this, "已发送验证码，请注意查收");
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the button usable.
                        time.start();
                    } else {
                        UIUtils.showToast(BindMobileActivity.this, inviteResultBean.getMessage());
                    }
                }, throwable -> UIUtils.showToast(BindMobileActivity.this, "获取验证码失败"));
    }

    //绑定手机号
    private void setBindAccount(final String phone, String sms) {
        HashMap<String, String> params = new HashMap<>();
        // The user token comes from MasterUser and identifies the account to bind; platform is
        // always "phone".
        params.put("token", MasterUser.userToken());
        params.put("account", phone);
        params.put("platform", "phone");
        params.put("code", sms);
        HttpRequestHelper.commonPostRequest("api/auth/bind", params)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {

                    BaseBean baseBean = HttpRequestHelper.convertStringToBean
                            (response, BaseBean.class);
                    if (baseBean == null) {
                        return;
                    }
                    // Status 200 returns RESULT_OK with an empty intent to the caller and closes.
                    // 12005 gets the number-already-bound toast, 11006 the wrong-code toast, and
                    // any other status shows the server's message.
                    if (baseBean.getStatus() == 200) {
                        UIUtils.showToast(BindMobileActivity.this, "绑定成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (baseBean.getStatus() == 12005) {
                        UIUtils.showToast(BindMobileActivity.this, "该手机号已绑定过提树，请更换其他手机号");
                    } else if (baseBean.getStatus() == 11006) {
                        UIUtils.showToast(BindMobileActivity.this, "验证码错误");
                    } else {
                        UIUtils.showToast(BindMobileActivity.this, baseBean.getMessage());
                    }
                    // Runs after every response that parses, including after finish() on success.
                    // It is not reached on a request error or a null parse.
                    changePageState(PageState.NORMAL);
                }, throwable -> UIUtils.showToast(BindMobileActivity.this, "获取数据失败"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * A non-static inner class, so its callbacks can reach tv_verification_code.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick sets the button to not clickable again, so it stays blocked for the whole
            // countdown.
            tv_verification_code.setClickable(false);
            tv_verification_code.setText(millisUntilFinished / 1000 + " s后重发");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the original label and clickability come back so a new code
            // can be requested.
            tv_verification_code.setText("获取验证码");
            tv_verification_code.setClickable(true);
        }
    }
}
