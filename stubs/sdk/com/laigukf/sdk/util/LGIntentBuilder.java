package com.laigukf.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Laigu customer-service SDK (not served by any registry here; the chat service
 * is not rebuilt): builds an intent that hands the message meant for customer service to any app
 * that accepts text, through the system chooser.
 */
public class LGIntentBuilder {

    private final Context context;
    private String preSendText = "";

    public LGIntentBuilder(Context context) {
        this.context = context;
    }

    public LGIntentBuilder setPreSendTextMessage(String text) {
        this.preSendText = text;
        return this;
    }

    public Intent build() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, preSendText);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return chooser;
    }
}
