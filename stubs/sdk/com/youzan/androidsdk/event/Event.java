package com.youzan.androidsdk.event;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry here): the common base of the page
 * events a shop browser can subscribe to, each kind under its own key.
 */
public abstract class Event {

    public abstract String subscribe();
}
