package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry here): the event sent when
 * the page's state changed.
 */
public abstract class AbsStateEvent extends Event {

    @Override
    public String subscribe() {
        return "state";
    }

    public abstract void call(Context context);
}
