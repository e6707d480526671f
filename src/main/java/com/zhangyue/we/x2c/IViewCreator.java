package com.zhangyue.we.x2c;

import android.content.Context;
import android.view.View;

/**
 * Builds one layout's view tree in code. The X2C0_<layout name> classes implement it, and X2C
 * finds them by that name.
 */
public interface IViewCreator {

  View createView(Context context);
}
