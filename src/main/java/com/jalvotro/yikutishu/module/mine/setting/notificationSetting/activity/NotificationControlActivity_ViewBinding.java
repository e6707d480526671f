/*
 * Butter Knife binding for NotificationControlActivity. The constructor looks up the two views and
 * stores them in the activity's fields, and unbind clears them again.
 */
package com.jalvotro.yikutishu.module.mine.setting.notificationSetting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class NotificationControlActivity_ViewBinding implements Unbinder {
  private NotificationControlActivity target;

  @UiThread
  public NotificationControlActivity_ViewBinding(NotificationControlActivity target) {
    // With no source given, lookup starts at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationControlActivity_ViewBinding(NotificationControlActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.commonTitleBarBackLayout, "field 'backView'");
    target.notificationStateTV = Utils.findRequiredViewAsType(source, R.id.notificationStateTV, "field 'notificationStateTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationControlActivity target = this.target;
    // target is cleared on the first call, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.notificationStateTV = null;
  }
}
