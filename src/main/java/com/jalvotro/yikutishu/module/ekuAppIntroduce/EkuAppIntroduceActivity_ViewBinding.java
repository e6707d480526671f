/*
 * Uses ButterKnife to fill EkuAppIntroduceActivity's title, back button, start button and WebView
 * fields from the layout, and to null them on unbind. Every lookup here is optional, so a missing
 * id leaves its field null rather than failing. A second unbind throws because target has already
 * been cleared.
 */
package com.jalvotro.yikutishu.module.ekuAppIntroduce;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public final class EkuAppIntroduceActivity_ViewBinding implements Unbinder {
  private EkuAppIntroduceActivity target;

  @UiThread
  public EkuAppIntroduceActivity_ViewBinding(EkuAppIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EkuAppIntroduceActivity_ViewBinding(EkuAppIntroduceActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.backView = source.findViewById(R.id.commonTitleBarBackLayout);
    // Typed only as View, so the activity sees the start element without a cast to a specific
    // widget class.
    target.startAppView = source.findViewById(R.id.id_start_app);
    // Optional WebView lookup, so the activity must allow for null if id_web_view is not in its
    // layout.
    target.contentWebView = Utils.findOptionalViewAsType(source, R.id.id_web_view, "field 'contentWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    EkuAppIntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.backView = null;
    target.startAppView = null;
    // Clearing the WebView reference here only removes the activity's hold on it and does not
    // destroy the view.
    target.contentWebView = null;
  }
}
