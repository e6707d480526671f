/*
 * Forwards createView to a new layouts-package builder, so each call returns a freshly built,
 * unattached view tree for this screen.
 */
package com.zhangyue.we.x2c;

import android.content.Context;
import android.view.View;

import com.zhangyue.we.x2c.layouts.X2C0_Activity_New_Eku_Customer_Service;

public class X2C0_activity_new_eku_customer_service implements IViewCreator {

  @Override
  public View createView(Context ctx) {
    return new X2C0_Activity_New_Eku_Customer_Service().createView(ctx);
  }
}
