package com.jalvotro.yikutishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.base.BaseActivity;
import com.jalvotro.yikutishu.libBase.bean.BaseBean;
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper;
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil;
import com.jalvotro.yikutishu.manager.VerificationCodeManager;
import com.jalvotro.yikutishu.utils.NetWorkUtils;
import com.jalvotro.yikutishu.utils.StatusBarUtil;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.jalvotro.yikutishu.view.SpotsDialog;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

/**
 * 输入验证码界面. The sending page (register, bind or forget password) has already requested the
 * code for "phone" when it opens this one; the shared 60-second countdown starts here and
 * tv_get_code sends again once it ends. A code that the server accepts leads on to
 * SetPassWordActivity with the same "from".
 */
@Route(path = "/activity/VerificationCode")
public class VerificationCodeActivity extends BaseActivity implements VerificationCodeManager.CountDownListener {

    /**
     * Values of the "from" extra, as RegisterNewActivity and ForgetPassWordActivity send them.
     */
    private static final String FROM_BIND = "bind";
    private static final String FROM_FORGET_PASSWORD = "forget_password";

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    private TextView mGetCodeTV;
    private EditText mVerifyCodeET;

    private String mPhone;
    private String mFrom;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.statusBarLightMode(this, true);

        mPhone = getIntent().getStringExtra("phone");
        mFrom = getIntent().getStringExtra("from");
        if (mFrom == null) {
            mFrom = "";
        }

        mGetCodeTV = (TextView) findViewById(R.id.tv_get_code);
        mVerifyCodeET = (EditText) findViewById(R.id.et_verify_code);
        findViewById(R.id.tv_next).setOnClickListener(v -> onClickNext());

        tv_phone.setText(getString(R.string.verify_code_sent_to, mPhone));

        // The button stays locked until the countdown completes. If the sending page came back
        // here within its own cooldown, start() only reattaches to the countdown still running.
        mGetCodeTV.setClickable(false);
        VerificationCodeManager.with().start(this);
    }

    @Override
    public void countDown(long aLong) {
        mGetCodeTV.setClickable(false);
        mGetCodeTV.setText(getString(R.string.verify_code_resend_countdown, (int) aLong));
    }

    @Override
    public void countDownComplete() {
        mGetCodeTV.setText(R.string.verify_code_get);
        mGetCodeTV.setClickable(true);
    }

    @OnClick(R.id.verifyCodeBackLayout)
    public void onClickBack() {
        UIUtils.hideKeybord(getWindow().getDecorView());
        finish();
    }

    @Override
    public void onBackPressed() {
        UIUtils.hideKeybord(getWindow().getDecorView());
        super.onBackPressed();
    }

    @OnClick(R.id.tv_get_code)
    public void onClickGetCode() {
        if (VerificationCodeManager.with().isCountingDown() && !VerificationCodeManager.with().isComplete()) {
            return;
        }
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            UIUtils.showToast(this, getResources().getString(R.string.please_check_network));
            return;
        }
        if (NetworkStateUtil.isMobile()) {
            UIUtils.showToast(this, getString(R.string.tip_in_mobile_env));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mPhone);
        HttpRequestHelper.commonPostRequest(sendCodeUrl(), params)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    BaseBean bean = HttpRequestHelper.convertStringToBean(response, BaseBean.class);
                    if (bean == null) {
                        return;
                    }
                    if (bean.getStatus() == 200) {
                        UIUtils.showToast(this, "已发送验证码，请注意查收");
                        // stop() first: a countdown that has completed still counts as running
                        // inside the manager, and start() would only reattach to it.
                        VerificationCodeManager.with().stop();
                        VerificationCodeManager.with().start(this);
                    } else {
                        UIUtils.showToast(this, bean.getMessage());
                    }
                }, throwable -> UIUtils.showToast(this, "获取验证码失败"));
    }

    private void onClickNext() {
        String code = mVerifyCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            UIUtils.showToast(this, "请输入验证码");
            return;
        }
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            UIUtils.showToast(this, getResources().getString(R.string.please_check_network));
            return;
        }
        UIUtils.hideKeybord(getWindow().getDecorView());
        SpotsDialog.progressDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mPhone);
        params.put("code", code);
        HttpRequestHelper.commonPostRequest(checkCodeUrl(), params)
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    SpotsDialog.dismissProgress();
                    BaseBean bean = HttpRequestHelper.convertStringToBean(response, BaseBean.class);
                    if (bean != null && bean.getStatus() == 200) {
                        toSetPassword(code);
                    } else {
                        UIUtils.showToast(this, "验证码错误");
                    }
                }, throwable -> {
                    SpotsDialog.dismissProgress();
                    UIUtils.showToast(this, "验证码错误");
                });
    }

    /**
     * The code is verified, so the sending page's countdown is no longer needed. This page stays
     * open behind SetPassWordActivity.
     */
    private void toSetPassword(String code) {
        VerificationCodeManager.with().stop();
        countDownComplete();
        Intent intent = new Intent(this, SetPassWordActivity.class);
        intent.putExtra("account", mPhone);
        intent.putExtra("code", code);
        intent.putExtra("from", mFrom);
        startActivity(intent);
    }

    /**
     * Same send-code paths as the pages that open this one use for each flow.
     */
    private String sendCodeUrl() {
        if (FROM_BIND.equals(mFrom)) {
            return "api/bind/phone";
        } else if (FROM_FORGET_PASSWORD.equals(mFrom)) {
            return "api/repass/phone";
        }
        return "api/verify/phone";
    }

    /**
     * The bind and register checks are the ones LoginBySmsPresenter uses; the reset check follows
     * the same "-check" form on the reset path.
     */
    private String checkCodeUrl() {
        if (FROM_BIND.equals(mFrom)) {
            return "api/bind/phone-check";
        } else if (FROM_FORGET_PASSWORD.equals(mFrom)) {
            return "api/repass/phone-check";
        }
        return "api/verify/phone-check";
    }

    @Override
    protected void onDestroy() {
        // Detach only: the countdown keeps running for the sending page's next visit.
        VerificationCodeManager.with().removeListener();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
