package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry here; the shop is not rebuilt): an
 * X5 WebView that keeps the page events it is subscribed to, one per kind, and the token synced
 * into it. Each page it loads asks, through the auth event, whether the user must sign in: it
 * must while no token has been synced into this browser.
 */
public class YouzanBrowser extends WebView {

    private final Map<String, Event> events = new HashMap<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(Event event) {
        events.put(event.subscribe(), event);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        post(() -> {
            Event auth = events.get("auth");
            if (auth != null) {
                ((AbsAuthEvent) auth).call(getContext(), token == null);
            }
        });
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    /**
     * Goes one page back when there is one; false tells the caller the browser had nowhere to go.
     */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * The picked file would go to the page's upload field; this stand-in page has none.
     */
    public void receiveFile(int requestCode, Intent data) {
    }
}
