/*
 * Binds the activity's ten view fields to the views found by id, and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, while the two-argument one
 * searches the given source. Every lookup is required, so a missing id or a wrong type fails at
 * bind time with a message naming the field.
 */
package com.jalvotro.yikutishu.module.homework.myHomeworkDetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class MyHomeworkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private MyHomeworkDetailActivity target;

  @UiThread
  public MyHomeworkDetailActivity_ViewBinding(MyHomeworkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomeworkDetailActivity_ViewBinding(MyHomeworkDetailActivity target, View source) {
    this.target = target;

    target.titleBarTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleBarTitleTV'", TextView.class);
    // Looked up as a plain View because the field is declared as View.
    target.titleBarBackLayout = Utils.findRequiredView(source, R.id.commonTitleBarBackLayout, "field 'titleBarBackLayout'");
    target.homeworkIntroTitleTV = Utils.findRequiredViewAsType(source, R.id.id_homework_title, "field 'homeworkIntroTitleTV'", TextView.class);
    target.homeworkIntroListRV = Utils.findRequiredViewAsType(source, R.id.id_homework_info_list, "field 'homeworkIntroListRV'", RecyclerView.class);
    target.myHomeworkSubmitTime = Utils.findRequiredViewAsType(source, R.id.id_my_homework_submit_time, "field 'myHomeworkSubmitTime'", TextView.class);
    target.myHomeworkContent = Utils.findRequiredViewAsType(source, R.id.id_my_homework_content, "field 'myHomeworkContent'", TextView.class);
    target.myHomeworkImage = Utils.findRequiredViewAsType(source, R.id.id_my_homework_image, "field 'myHomeworkImage'", ImageView.class);
    target.myHomeworkWaitTeacherComment = Utils.findRequiredViewAsType(source, R.id.id_my_homework_wait_teacher_comment, "field 'myHomeworkWaitTeacherComment'", TextView.class);
    target.myHomeworkLayout = Utils.findRequiredViewAsType(source, R.id.id_my_homework_layout, "field 'myHomeworkLayout'", RelativeLayout.class);
    target.teacherCommentListRV = Utils.findRequiredViewAsType(source, R.id.id_my_homework_teacher_comment_list, "field 'teacherCommentListRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyHomeworkDetailActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind fail the check above.
    this.target = null;

    // Nulling each field releases the views, so the activity no longer holds them after unbind.
    target.titleBarTitleTV = null;
    target.titleBarBackLayout = null;
    target.homeworkIntroTitleTV = null;
    target.homeworkIntroListRV = null;
    target.myHomeworkSubmitTime = null;
    target.myHomeworkContent = null;
    target.myHomeworkImage = null;
    target.myHomeworkWaitTeacherComment = null;
    target.myHomeworkLayout = null;
    target.teacherCommentListRV = null;
  }
}
