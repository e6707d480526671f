/*
 * Connects CommonWebViewActivity's views for ButterKnife. It looks up the WebView into the
 * activity's field and gives the back layout a debounced click listener that calls
 * onClickBackView. unbind undoes both and may run only once.
 */
package com.jalvotro.yikutishu.module.webView.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  private CommonWebViewActivity target;

  private View backLayoutView;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    // Searches for views from the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or of another type, using the quoted text
    // in the error message.
    target.commonWebView = Utils.findRequiredViewAsType(source, R.id.commonWebView, "field 'commonWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.commonTitleBarBackLayout, "method 'onClickBackView'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBackView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonWebView = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
