/*
 * Assigns SplashActivity's six annotated view fields from views found by id under a root view, and
 * nulls them again on unbind. findRequired* calls throw if a view is missing or has the wrong
 * type, naming the field in the message.
 */
package com.jalvotro.yikutishu.module.splash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.splashDefaultPicIV = Utils.findRequiredViewAsType(source, R.id.splashDefaultPicIV, "field 'splashDefaultPicIV'", ImageView.class);
    target.splashADTV = Utils.findRequiredViewAsType(source, R.id.splashADTV, "field 'splashADTV'", ImageView.class);
    target.splashCountDownTV = Utils.findRequiredViewAsType(source, R.id.splashCountDownTV, "field 'splashCountDownTV'", TextView.class);
    target.splashImageLayout = Utils.findRequiredView(source, R.id.splashImageLayout, "field 'splashImageLayout'");
    target.loadingTipLayout = Utils.findRequiredView(source, R.id.loadingTipLayout, "field 'loadingTipLayout'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.id_animation_view, "field 'animationView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashDefaultPicIV = null;
    target.splashADTV = null;
    target.splashCountDownTV = null;
    target.splashImageLayout = null;
    target.loadingTipLayout = null;
    target.animationView = null;
  }
}
