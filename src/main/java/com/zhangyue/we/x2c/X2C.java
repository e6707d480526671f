package com.zhangyue.we.x2c;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Sets an activity's content from the generated X2C0_<layout name> creator when one exists, and
 * from the XML layout otherwise.
 */
public class X2C {

  private static final String CREATOR_PREFIX = X2C.class.getPackage().getName() + ".X2C0_";

  private X2C() {
  }

  public static void setContentView(Activity activity, int layoutId) {
    View view = createView(activity, layoutId);
    if (view != null) {
      activity.setContentView(view);
    } else {
      activity.setContentView(layoutId);
    }
  }

  /**
   * Null when the id has no entry name or no creator class is generated for it.
   */
  private static View createView(Context context, int layoutId) {
    String layoutName;
    try {
      layoutName = context.getResources().getResourceEntryName(layoutId);
    } catch (Resources.NotFoundException e) {
      return null;
    }
    try {
      Class<?> creatorClass = Class.forName(CREATOR_PREFIX + layoutName);
      IViewCreator creator = (IViewCreator) creatorClass.newInstance();
      return creator.createView(context);
    } catch (ClassNotFoundException | IllegalAccessException | InstantiationException
        | ClassCastException e) {
      return null;
    }
  }
}
