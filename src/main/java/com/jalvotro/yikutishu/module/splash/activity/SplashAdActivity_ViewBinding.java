/*
 * Assigns SplashAdActivity's WebView and back-layout fields from views found by id. Clicks on the
 * back layout are wired to onClickBack through DebouncingOnClickListener, which drops rapid
 * repeated clicks. The listener's view is kept in its own field so unbind can still detach it
 * after the target's fields are nulled.
 */
package com.jalvotro.yikutishu.module.splash.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class SplashAdActivity_ViewBinding implements Unbinder {
  private SplashAdActivity target;

  private View commonTitleBarBackLayoutView;

  @UiThread
  public SplashAdActivity_ViewBinding(SplashAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashAdActivity_ViewBinding(final SplashAdActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.splashAdWebView, "field 'mWebView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.commonTitleBarBackLayout, "field 'commonTitleBarBackLayout' and method 'onClickBack'");
    target.commonTitleBarBackLayout = view;
    commonTitleBarBackLayoutView = view;
    // The listener calls the final target captured here, not the field, which unbind clears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashAdActivity target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.commonTitleBarBackLayout = null;

    // Removes the click listener so the view no longer calls back into the activity.
    commonTitleBarBackLayoutView.setOnClickListener(null);
    commonTitleBarBackLayoutView = null;
  }
}
