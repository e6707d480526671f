/*
 * Looks up ExamFailedActivity's views by id, stores three of them in its fields and routes three
 * clicks to its handler methods; unbind undoes both. The ad layout is both a stored field and a
 * click target. The one-argument constructor uses the activity window's decor view as the root.
 * findRequiredView throws when an id is missing from that root. Clicks go through
 * DebouncingOnClickListener, which ignores rapid repeated clicks.
 */
package com.jalvotro.yikutishu.module.examFailed.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class ExamFailedActivity_ViewBinding implements Unbinder {
  private ExamFailedActivity target;

  /**
   * The clicked views are kept here only so that unbind can remove their listeners.
   */
  private View watchAdLayoutView;

  private View againView;

  private View restView;

  @UiThread
  public ExamFailedActivity_ViewBinding(ExamFailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamFailedActivity_ViewBinding(final ExamFailedActivity target, View source) {
    this.target = target;

    View view;
    target.watchAdRewardLayout = Utils.findRequiredView(source, R.id.id_watch_ad_reward_layout, "field 'watchAdRewardLayout'");
    target.vipNoWatchAdRewardLayout = Utils.findRequiredView(source, R.id.id_vip_no_watch_ad_reward_layout, "field 'vipNoWatchAdRewardLayout'");
    view = Utils.findRequiredView(source, R.id.id_watch_ad_layout, "field 'watchAdLayout' and method 'onClickAd'");
    target.watchAdLayout = view;
    watchAdLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_again, "method 'onClickAgain'");
    againView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_rest, "method 'onClickRest'");
    restView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamFailedActivity target = this.target;
    // target is nulled first, so a second unbind call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchAdRewardLayout = null;
    target.vipNoWatchAdRewardLayout = null;
    target.watchAdLayout = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity as target.
    watchAdLayoutView.setOnClickListener(null);
    watchAdLayoutView = null;
    againView.setOnClickListener(null);
    againView = null;
    restView.setOnClickListener(null);
    restView = null;
  }
}
