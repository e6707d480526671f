/*
 * Forwards createView to a new title-bar builder in the layouts package, so each call yields a
 * fresh, unattached title-bar tree.
 */
package com.zhangyue.we.x2c;

import android.content.Context;
import android.view.View;

import com.zhangyue.we.x2c.layouts.X2C0_Include_Common_Title_Bar;

public class X2C0_include_common_title_bar implements IViewCreator {

  @Override
  public View createView(Context ctx) {
    return new X2C0_Include_Common_Title_Bar().createView(ctx);
  }
}
