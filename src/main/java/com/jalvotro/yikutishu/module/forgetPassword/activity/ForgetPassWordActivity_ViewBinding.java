/*
 * Connects ForgetPassWordActivity's phone field and its two click handlers to views in the layout.
 * All three lookups are required, so a missing id or wrong type throws during construction. The
 * clickable views are kept so that unbind can detach their listeners. A second unbind throws.
 */
package com.jalvotro.yikutishu.module.forgetPassword.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class ForgetPassWordActivity_ViewBinding implements Unbinder {
  private ForgetPassWordActivity target;

  /**
   * These references let unbind remove the listeners later, since the anonymous listeners hold the
   * activity.
   */
  private View forgetPwdBackLayoutView;
  private View verifyCodeView;

  @UiThread
  public ForgetPassWordActivity_ViewBinding(ForgetPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassWordActivity_ViewBinding(final ForgetPassWordActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws at bind time if et_phone is absent or is not an EditText.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgetPwdBackLayout, "method 'onClickBack'");
    forgetPwdBackLayoutView = view;
    // DebouncingOnClickListener drops further clicks until the main loop runs again, so a rapid
    // double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verification_code, "method 'onClickVerifyCode'");
    verifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickVerifyCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;

    // Removing each listener releases the activity captured by the anonymous listener classes.
    forgetPwdBackLayoutView.setOnClickListener(null);
    forgetPwdBackLayoutView = null;
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
  }
}
