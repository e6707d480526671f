/*
 * Connects VerificationCodeActivity to its layout: the constructor finds the phone text view and
 * two clickable views under a root view, and sends their clicks to onClickBack and onClickGetCode
 * on the activity. unbind undoes all of it. The activity's content must already be in place when
 * binding runs, because a missing id makes the lookup throw, and unbind can run only once.
 */
package com.jalvotro.yikutishu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private VerificationCodeActivity target;

  private View verifyCodeBackLayoutView;

  private View tvGetCodeView;

  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // If the id is absent, findRequiredView throws, and the quoted text names onClickBack in that
    // error.
    view = Utils.findRequiredView(source, R.id.verifyCodeBackLayout, "method 'onClickBack'");
    verifyCodeBackLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
    // onClickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "method 'onClickGetCode'");
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone = null;

    // The views are kept in fields only so that their listeners can be removed here, after which
    // the listeners no longer reach the activity.
    verifyCodeBackLayoutView.setOnClickListener(null);
    verifyCodeBackLayoutView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
  }
}
