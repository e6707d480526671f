package com.youzan.androidsdk.event;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry here): the event sent when
 * the page asks for a file, to be picked with this intent and request code.
 */
public abstract class AbsChooserEvent extends Event {

    @Override
    public String subscribe() {
        return "chooser";
    }

    public abstract void call(Context context, Intent intent, int requestCode);
}
