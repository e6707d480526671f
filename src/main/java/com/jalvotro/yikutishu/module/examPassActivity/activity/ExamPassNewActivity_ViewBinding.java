/*
 * Copies view references from a result screen's layout into the matching fields of
 * ExamPassNewActivity, and later sets them back to null. The text and star image fields are looked
 * up as optional views with a type check. The seven layout fields are assigned straight from
 * findViewById, with no check, so any id absent from the layout leaves its field null. The binding
 * lives until unbind is called, and unbind may run once only.
 */
package com.jalvotro.yikutishu.module.examPassActivity.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public final class ExamPassNewActivity_ViewBinding implements Unbinder {
  private ExamPassNewActivity target;

  @UiThread
  public ExamPassNewActivity_ViewBinding(ExamPassNewActivity target) {
    // The window's decor view is used as the lookup root, so every view in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamPassNewActivity_ViewBinding(ExamPassNewActivity target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the id is absent instead of failing. The
    // quoted text names the field in the error raised when the view found is not a TextView.
    target.shareTV = Utils.findOptionalViewAsType(source, R.id.id_tv_share, "field 'shareTV'", TextView.class);
    target.leafNumTV = Utils.findOptionalViewAsType(source, R.id.id_tv_leaf_num, "field 'leafNumTV'", TextView.class);
    target.starIV1 = Utils.findOptionalViewAsType(source, R.id.id_iv_star1, "field 'starIV1'", ImageView.class);
    target.starIV2 = Utils.findOptionalViewAsType(source, R.id.id_iv_star2, "field 'starIV2'", ImageView.class);
    target.starIV3 = Utils.findOptionalViewAsType(source, R.id.id_iv_star3, "field 'starIV3'", ImageView.class);

    // This is a plain findViewById with no type check and no error text, so a missing id silently
    // yields null.
    target.watchAdLayout = source.findViewById(R.id.id_watch_ad_layout);
    target.passRewardLayout = source.findViewById(R.id.id_reward_pass_layout);
    target.star1RewardLayout = source.findViewById(R.id.id_reward_star1_layout);
    target.star2RewardLayout = source.findViewById(R.id.id_reward_star2_layout);
    target.star3RewardLayout = source.findViewById(R.id.id_reward_star3_layout);

    target.watchAdRewardLayout = source.findViewById(R.id.id_watch_ad_reward_layout);
    target.vipNoWatchAdRewardLayout = source.findViewById(R.id.id_vip_no_watch_ad_reward_layout);

    target.mainRootLayout = source.findViewById(R.id.id_main_root_layout);
  }

  @Override
  public void unbind() {
    ExamPassNewActivity target = this.target;
    // The target doubles as the "still bound" marker, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer refers to any bound view after unbinding.
    target.shareTV = null;
    target.leafNumTV = null;
    target.starIV1 = null;
    target.starIV2 = null;
    target.starIV3 = null;

    target.watchAdLayout = null;
    target.passRewardLayout = null;
    target.star1RewardLayout = null;
    target.star2RewardLayout = null;
    target.star3RewardLayout = null;

    target.watchAdRewardLayout = null;
    target.vipNoWatchAdRewardLayout = null;

    target.mainRootLayout = null;
  }
}
