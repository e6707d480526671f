/*
 * Wires AppSettingActivity to its layout: the constructor finds views under a root view, stores
 * four in the activity's fields and attaches eleven listeners, one checked-change listener on the
 * switch and click listeners on ten rows, each forwarding to a single activity method. unbind()
 * undoes this exactly once, nulling the activity fields, detaching every listener and dropping the
 * held views; a second call throws.
 */
package com.jalvotro.yikutishu.module.appSetting.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public final class AppSettingActivity_ViewBinding implements Unbinder {
  private AppSettingActivity target;

  /**
   * Each view that gets a listener is kept here so unbind can detach it later.
   */
  private View switchView;

  private View demoTestView;

  private View shareAppView;

  private View cleanDataView;

  private View feedBackView;

  private View signOutView;

  private View backView;

  private View accountView;

  private View aboutTreeView;

  private View languageView;

  private View noticeView;

  @UiThread
  public AppSettingActivity_ViewBinding(AppSettingActivity target) {
    // Uses the window's decor view as the root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppSettingActivity_ViewBinding(final AppSettingActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups return null when the id is absent from the layout, so titleTV, cleanTV and
    // versionNameTV may be null; the quoted text only labels errors.
    target.titleTV = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    // A required lookup throws IllegalStateException naming the handler if the id is missing; the
    // same view is then cast to Switch for wifiSwitchView, failing if it has another type.
    view = Utils.findRequiredView(source, R.id.switch_view, "method 'onWifiSwitchViewCheckedChange'");
    target.wifiSwitchView = Utils.castView(view, R.id.switch_view, "field 'wifiSwitchView'", Switch.class);
    switchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the new checked state is passed on; the button itself is dropped.
        target.onWifiSwitchViewCheckedChange(isChecked);
      }
    });
    target.cleanTV = Utils.findOptionalViewAsType(source, R.id.tv_clean, "field 'cleanTV'", TextView.class);
    target.versionNameTV = Utils.findOptionalViewAsType(source, R.id.tv_version_name, "field 'versionNameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_demo_test, "method 'onClickDemoTest'");
    demoTestView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread runs the
    // re-enable it posts after the previous click, and that gate is shared by all such listeners,
    // so rapid taps across any of these rows run one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDemoTest();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share_app, "method 'onClickShareApp'");
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clean_data, "method 'onClickCleanData'");
    cleanDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCleanData();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feed_back, "method 'onClickFeedBack'");
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFeedBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "method 'onClickLogout'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.commonTitleBarBackLayout, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onClickAccount'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_tree, "method 'onClickAboutArtree'");
    aboutTreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAboutArtree();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_language, "method 'onClickLanguage'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notice_or_remind, "method 'onClickNotice'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNotice();
      }
    });
  }

  @Override
  public void unbind() {
    AppSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest means a second unbind fails at the check above instead of
    // touching already-cleared views.
    this.target = null;

    // Clearing these fields stops the activity from holding the views after unbinding.
    target.titleTV = null;
    target.wifiSwitchView = null;
    target.cleanTV = null;
    target.versionNameTV = null;

    ((CompoundButton) switchView).setOnCheckedChangeListener(null);
    // The cast repeats the bind-time one, since the field is typed as View.
    switchView = null;
    // Removing the listeners drops from the views the anonymous classes, each of which references
    // the activity.
    demoTestView.setOnClickListener(null);
    demoTestView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    cleanDataView.setOnClickListener(null);
    cleanDataView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    backView.setOnClickListener(null);
    backView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    aboutTreeView.setOnClickListener(null);
    aboutTreeView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
  }
}
