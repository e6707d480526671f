package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry here): the event sent when
 * the page asks whether the user must sign in.
 */
public abstract class AbsAuthEvent extends Event {

    @Override
    public String subscribe() {
        return "auth";
    }

    public abstract void call(Context context, boolean needLogin);
}
