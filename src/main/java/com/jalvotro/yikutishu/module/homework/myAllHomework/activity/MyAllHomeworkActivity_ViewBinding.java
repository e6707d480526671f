/*
 * Copies the activity's bound views out of a view hierarchy into its fields, and clears them again
 * on unbind, using the ButterKnife helpers.
 */
package com.jalvotro.yikutishu.module.homework.myAllHomework.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class MyAllHomeworkActivity_ViewBinding implements Unbinder {
  private MyAllHomeworkActivity target;

  @UiThread
  public MyAllHomeworkActivity_ViewBinding(MyAllHomeworkActivity target) {
    // When only the activity is given, the window's decor view is used as the root in which the
    // ids are searched for.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAllHomeworkActivity_ViewBinding(MyAllHomeworkActivity target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field description names the field in the error
    // ButterKnife raises when the id is not found under the source.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.commonTitleBarBackLayout = Utils.findRequiredView(source, R.id.commonTitleBarBackLayout, "field 'commonTitleBarBackLayout'");
    target.myAllHomeworkListRV = Utils.findRequiredViewAsType(source, R.id.id_homework_list, "field 'myAllHomeworkListRV'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredView(source, R.id.id_no_data, "field 'noDataLayout'");
    target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.tv_net_work_error, "field 'noDataTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAllHomeworkActivity target = this.target;
    // A second unbind throws; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.commonTitleBarBackLayout = null;
    target.myAllHomeworkListRV = null;
    target.noDataLayout = null;
    target.noDataTextView = null;
  }
}
