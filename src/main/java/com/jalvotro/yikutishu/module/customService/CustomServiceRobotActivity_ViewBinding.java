/*
 * Uses ButterKnife to fill CustomServiceRobotActivity's title text and back-layout fields from the
 * layout and to null them on unbind. By default it searches from the window's decor view, and a
 * second unbind throws IllegalStateException.
 */
package com.jalvotro.yikutishu.module.customService;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public final class CustomServiceRobotActivity_ViewBinding implements Unbinder {
  private CustomServiceRobotActivity target;

  @UiThread
  public CustomServiceRobotActivity_ViewBinding(CustomServiceRobotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomServiceRobotActivity_ViewBinding(CustomServiceRobotActivity target, View source) {
    this.target = target;

    // An optional binding: titleTV stays null if tv_title is missing from the layout.
    target.titleTV = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    target.backLayout = source.findViewById(R.id.commonTitleBarBackLayout);
  }

  @Override
  public void unbind() {
    CustomServiceRobotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing fields makes the binding single-use.
    this.target = null;

    target.titleTV = null;
    target.backLayout = null;
  }
}
