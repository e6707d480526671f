/*
 * What a view hands its presenter: a Context and a LifecycleOwner.
 */
package com.jalvotro.yikutishu.libBase.base;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

public interface IBaseMvpView {

    Context getViewContext();

    LifecycleOwner getLifecycleOwner();
}
