/*
 * Butter Knife binding for PlusMemberActivity. It covers only the description panel's title, three
 * detail texts and layout, which initVipInfo then fills. The activity's remaining views are found
 * with findViewById in initView.
 */
package com.jalvotro.yikutishu.module.plusMember.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class PlusMemberActivity_ViewBinding implements Unbinder {
  private PlusMemberActivity target;

  @UiThread
  public PlusMemberActivity_ViewBinding(PlusMemberActivity target) {
    // Without an explicit source, views are searched from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlusMemberActivity_ViewBinding(PlusMemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails fast if an id is missing from the layout or has the wrong type,
    // naming the field in its message.
    target.plusMemberDescTitleTV = Utils.findRequiredViewAsType(source, R.id.plusMemberDescTitleTV, "field 'plusMemberDescTitleTV'", TextView.class);
    target.plusMemberDescDetailTV1 = Utils.findRequiredViewAsType(source, R.id.plusMemberDescDetailTV1, "field 'plusMemberDescDetailTV1'", TextView.class);
    target.plusMemberDescDetailTV2 = Utils.findRequiredViewAsType(source, R.id.plusMemberDescDetailTV2, "field 'plusMemberDescDetailTV2'", TextView.class);
    target.plusMemberDescDetailTV3 = Utils.findRequiredViewAsType(source, R.id.plusMemberDescDetailTV3, "field 'plusMemberDescDetailTV3'", TextView.class);
    target.plusMemberDescLayout = Utils.findRequiredView(source, R.id.plusMemberDescLayout, "field 'plusMemberDescLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlusMemberActivity target = this.target;
    // Clearing target first makes any second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plusMemberDescTitleTV = null;
    target.plusMemberDescDetailTV1 = null;
    target.plusMemberDescDetailTV2 = null;
    target.plusMemberDescDetailTV3 = null;
    target.plusMemberDescLayout = null;
  }
}
