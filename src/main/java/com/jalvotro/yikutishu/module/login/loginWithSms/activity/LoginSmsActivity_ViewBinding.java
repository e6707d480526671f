/*
 * Wires LoginSmsActivity to its layout the way ButterKnife's binding does. The constructor looks
 * up each required view by id, stores it in the activity's fields, and attaches debouncing click
 * listeners that call onClickVerificationCode, onClickBack and onClickLogin. The clickable views
 * are also kept here so unbind can detach their listeners. The activity's onDestroy calls unbind,
 * which clears every field and listener it set.
 */
package com.jalvotro.yikutishu.module.login.loginWithSms.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class LoginSmsActivity_ViewBinding implements Unbinder {
    private LoginSmsActivity target;

    private View backView;
    private View verificationCodeView;
    private View loginView;

    /**
     * With no explicit root, the window's decor view is used, so the lookups cover the whole
     * activity layout.
     */
    @UiThread
    public LoginSmsActivity_ViewBinding(LoginSmsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginSmsActivity_ViewBinding(final LoginSmsActivity target, View source) {
        this.target = target;

        View view;
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_sms = Utils.findRequiredViewAsType(source, R.id.et_sms, "field 'et_sms'", EditText.class);
        // This one view serves both as a bound field and as a click target, so it is looked up
        // once and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'tv_verification_code' and method 'onClickVerificationCode'");
        target.tv_verification_code = Utils.castView(view, R.id.tv_verification_code, "field 'tv_verification_code'", TextView.class);
        verificationCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVerificationCode();
            }
        });
        target.tv_tree_agreement = Utils.findRequiredView(source, R.id.tv_tree_agreement, "field 'tv_tree_agreement'");
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClickLogin'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogin();
            }
        });
    }

    /**
     * A second call throws, because target is nulled on the first call.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginSmsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phone = null;
        target.et_sms = null;
        target.tv_verification_code = null;
        target.tv_tree_agreement = null;

        verificationCodeView.setOnClickListener(null);
        verificationCodeView = null;
        backView.setOnClickListener(null);
        backView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
