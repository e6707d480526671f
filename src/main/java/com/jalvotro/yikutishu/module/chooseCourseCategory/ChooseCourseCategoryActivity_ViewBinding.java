/*
 * Uses ButterKnife to fill ChooseCourseCategoryActivity's view fields by resource id and to clear
 * them again on unbind. The one-argument constructor searches from the window's decor view, while
 * the two-argument form searches under any given root. unbind may run only once, because a second
 * call finds target already null and throws.
 */
package com.jalvotro.yikutishu.module.chooseCourseCategory;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public final class ChooseCourseCategoryActivity_ViewBinding implements Unbinder {
  private ChooseCourseCategoryActivity target;

  @UiThread
  public ChooseCourseCategoryActivity_ViewBinding(ChooseCourseCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCourseCategoryActivity_ViewBinding(ChooseCourseCategoryActivity target,
      View source) {
    this.target = target;

    // The optional lookups leave a field null, rather than failing, when the layout lacks the id.
    target.courseListRV = Utils.findOptionalViewAsType(source, R.id.id_course_list, "field 'courseListRV'", RecyclerView.class);
    target.titleTV = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'titleTV'", TextView.class);
    // Plain findViewById, so the back layout is typed as View and is null if absent.
    target.commonTitleBarBackLayout = source.findViewById(R.id.commonTitleBarBackLayout);
  }

  @Override
  public void unbind() {
    ChooseCourseCategoryActivity target = this.target;
    // Clearing target first makes any repeat call fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseListRV = null;
    target.titleTV = null;
    target.commonTitleBarBackLayout = null;
  }
}
