/*
 * Binds views from a SectionActivity layout into the activity's fields and later clears them. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * does the lookups against any root view. unbind nulls all seven bound fields and can run only
 * once.
 */
package com.jalvotro.yikutishu.module.section.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public final class SectionActivity_ViewBinding implements Unbinder {
  private SectionActivity target;

  @UiThread
  public SectionActivity_ViewBinding(SectionActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionActivity_ViewBinding(SectionActivity target, View source) {
    this.target = target;

    // The three plain findViewById lookups assign without a type check. The findOptionalViewAsType
    // lookups cast to the named class and leave the field null when the id is absent.
    target.backIV = source.findViewById(R.id.id_iv_back);
    target.sectionListRV = Utils.findOptionalViewAsType(source, R.id.id_rv_section_list, "field 'sectionListRV'", RecyclerView.class);
    target.mPhyscialStateTV = Utils.findOptionalViewAsType(source, R.id.id_tv_physical_state, "field 'mPhyscialStateTV'", TextView.class);
    target.mPhyscialNumTV = Utils.findOptionalViewAsType(source, R.id.id_tv_physical_num, "field 'mPhyscialNumTV'", TextView.class);
    target.mPhyscialLayout = source.findViewById(R.id.id_physical_layout);
    target.mLeafNumTV = Utils.findOptionalViewAsType(source, R.id.id_tv_leaf_num, "field 'mLeafNumTV'", TextView.class);
    target.mLeafLayout = source.findViewById(R.id.id_leaf_layout);
  }

  @Override
  public void unbind() {
    SectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call reaches the check above and
    // throws instead of running again.
    this.target = null;

    target.backIV = null;
    target.sectionListRV = null;
    target.mPhyscialStateTV = null;
    target.mPhyscialNumTV = null;
    target.mPhyscialLayout = null;
    target.mLeafNumTV = null;
    target.mLeafLayout = null;
  }
}
