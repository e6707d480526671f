/*
 * Binds HomeworkRecordActivity's annotated view fields from its layout and clears them again on
 * unbind. The constructor looks up each view by id and assigns it to the matching field. unbind()
 * nulls the same fields and can be called only once.
 */
package com.jalvotro.yikutishu.module.homework.homeworkRecord.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class HomeworkRecordActivity_ViewBinding implements Unbinder {
  private HomeworkRecordActivity target;

  @UiThread
  public HomeworkRecordActivity_ViewBinding(HomeworkRecordActivity target) {
    // Uses the window's decor view as the root, so all bound ids must exist somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkRecordActivity_ViewBinding(HomeworkRecordActivity target, View source) {
    this.target = target;

    // Required lookups fail with an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.commonTitleBarBackLayout = Utils.findRequiredView(source, R.id.commonTitleBarBackLayout, "field 'commonTitleBarBackLayout'");
    target.homeworkRecordRV = Utils.findRequiredViewAsType(source, R.id.id_record_list, "field 'homeworkRecordRV'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredView(source, R.id.id_no_data, "field 'noDataLayout'");
    target.noDataTextTV = Utils.findRequiredViewAsType(source, R.id.tv_net_work_error, "field 'noDataTextTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkRecordActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.commonTitleBarBackLayout = null;
    target.homeworkRecordRV = null;
    target.noDataLayout = null;
    target.noDataTextTV = null;
  }
}
