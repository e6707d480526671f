/*
 * Binds MainPageActivity's tab icon, text and layout fields to views found by id under one root
 * view, and clears those fields again on unbind. The one-argument constructor passes the activity
 * window's decor view as that root, and the two-argument constructor does the lookups. unbind
 * first drops the target reference and then nulls each bound field, so it works only once per
 * binding.
 */
package com.jalvotro.yikutishu.module.mainPage.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public final class MainPageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private MainPageActivity target;

  @UiThread
  public MainPageActivity_ViewBinding(MainPageActivity target) {
    // The decor view holds the whole window, so lookups find the activity's views only once its
    // content layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPageActivity_ViewBinding(MainPageActivity target, View source) {
    this.target = target;

    // Plain findViewById lines assign without a type check, while Utils.findOptionalViewAsType
    // accepts a missing id and fails with the quoted field description if the view has the wrong
    // type.
    target.studyTabIcon = source.findViewById(R.id.id_study_tab_icon);
    target.studyTabText = Utils.findOptionalViewAsType(source, R.id.id_study_tab_text, "field 'studyTabText'", TextView.class);
    target.studyTabLayout = source.findViewById(R.id.id_study_tab_layout);
    target.practiceTabIcon = Utils.findOptionalViewAsType(source, R.id.id_practice_tab_icon, "field 'practiceTabIcon'", ImageView.class);
    target.practiceTabText = Utils.findOptionalViewAsType(source, R.id.id_practice_tab_text, "field 'practiceTabText'", TextView.class);
    target.practiceTabLayout = source.findViewById(R.id.id_practice_tab_layout);
    target.propTabIcon = Utils.findOptionalViewAsType(source, R.id.id_prop_tab_icon, "field 'propTabIcon'", ImageView.class);
    target.propTabText = Utils.findOptionalViewAsType(source, R.id.id_prop_tab_text, "field 'propTabText'", TextView.class);
    target.propTabLayout = source.findViewById(R.id.id_prop_tab_layout);
    target.shopTabIcon = Utils.findOptionalViewAsType(source, R.id.id_shop_tab_icon, "field 'shopTabIcon'", ImageView.class);
    target.shopTabText = Utils.findOptionalViewAsType(source, R.id.id_shop_tab_text, "field 'shopTabText'", TextView.class);
    target.mineTabIcon = Utils.findOptionalViewAsType(source, R.id.id_mine_tab_icon, "field 'mineTabIcon'", ImageView.class);
    target.mineTabText = Utils.findOptionalViewAsType(source, R.id.id_mine_tab_text, "field 'mineTabText'", TextView.class);
    target.mineTabLayout = source.findViewById(R.id.id_mine_tab_layout);
  }

  @Override
  public void unbind() {
    MainPageActivity target = this.target;
    // A second unbind throws here instead of nulling fields on an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studyTabIcon = null;
    target.studyTabText = null;
    target.studyTabLayout = null;
    target.practiceTabIcon = null;
    target.practiceTabText = null;
    target.practiceTabLayout = null;
    target.propTabIcon = null;
    target.propTabText = null;
    target.propTabLayout = null;
    target.shopTabIcon = null;
    target.shopTabText = null;
    target.mineTabIcon = null;
    target.mineTabText = null;
    target.mineTabLayout = null;
  }
}
