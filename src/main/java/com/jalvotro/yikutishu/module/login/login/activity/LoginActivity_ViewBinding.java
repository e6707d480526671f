/*
 * Connects a LoginActivity to its layout by finding each required view under a root view. Five
 * views are stored in the activity's fields. Eleven others get debounced click listeners that
 * forward to the activity's onClick methods. The one-argument constructor uses the activity
 * window's decor view as that root. Each listener view is also kept in a field here so unbind can
 * detach it later. unbind clears the activity's view fields and those listeners, and it may run
 * only once.
 */
package com.jalvotro.yikutishu.module.login.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * This field and the ones below hold views only so unbind can remove the click listeners
   * installed on them; none of them is stored in the activity.
   */
  private View viewProtocolText;

  private View viewProtocolText1;

  private View viewStartRightAway;

  private View viewEkuLogin;

  private View viewWxLogin;

  private View viewQqLogin;

  private View viewFinish;

  private View viewLogin;

  private View viewSmsLogin;

  private View viewForgetPassword;

  private View viewRegister;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the whole window, so it must run after the activity's content view is set, or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is absent under source, and the AsType variants
    // also cast; the description string names the field or method in that error.
    target.idProtocolCheckbox = Utils.findRequiredViewAsType(source, R.id.id_protocol_checkbox, "field 'idProtocolCheckbox'", CheckBox.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    // This one is kept as a plain View, with no cast.
    target.lt_start_or_register = Utils.findRequiredView(source, R.id.lt_start_or_register, "field 'lt_start_or_register'");
    target.loginTopBannerLayout = Utils.findRequiredViewAsType(source, R.id.loginTopBannerLayout, "field 'loginTopBannerLayout'", ConstraintLayout.class);
    // The single local view is reused for every listener target, so each is copied into its own
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.id_protocol_text, "method 'onClickProtocolText'");
    viewProtocolText = view;
    // The debouncing listener drops a click that arrives before it re-enables, so a fast double
    // tap calls the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProtocolText();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_protocol_text1, "method 'onClickProtocolText1'");
    viewProtocolText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProtocolText1();
      }
    });
    // This view is wired to onClickLoginWithTemp, a handler not named after the view.
    view = Utils.findRequiredView(source, R.id.tv_start_right_away, "method 'onClickLoginWithTemp'");
    viewStartRightAway = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginWithTemp();
      }
    });
    // Each of the three login layouts forwards to its own handler; the click is taken on the whole
    // layout.
    view = Utils.findRequiredView(source, R.id.id_eku_login_layout, "method 'onClickEkuLogin'");
    viewEkuLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEkuLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_wx_login_layout, "method 'onClickWeChatLogin'");
    viewWxLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeChatLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_qq_login_layout, "method 'onClickQQLogin'");
    viewQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickQQLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onClickBack'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClickLogin'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms_login, "method 'onClickLoginWithSms'");
    viewSmsLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginWithSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClickForgetPassword'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClickRegister'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be cleared first while the old reference is still
    // used to null the activity's fields.
    LoginActivity target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds references to the bound views.
    target.idProtocolCheckbox = null;
    target.et_phone = null;
    target.et_password = null;
    target.lt_start_or_register = null;
    target.loginTopBannerLayout = null;

    // Listeners are removed before each field is cleared because every anonymous listener captures
    // target and would otherwise keep calling into the activity.
    viewProtocolText.setOnClickListener(null);
    viewProtocolText = null;
    viewProtocolText1.setOnClickListener(null);
    viewProtocolText1 = null;
    viewStartRightAway.setOnClickListener(null);
    viewStartRightAway = null;
    viewEkuLogin.setOnClickListener(null);
    viewEkuLogin = null;
    viewWxLogin.setOnClickListener(null);
    viewWxLogin = null;
    viewQqLogin.setOnClickListener(null);
    viewQqLogin = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSmsLogin.setOnClickListener(null);
    viewSmsLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
