package com.jalvotro.yikutishu.libBase.event;

import com.jalvotro.yikutishu.libBase.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts MessageEvent objects on the default EventBus. Handlers read the code from
 * MessageEvent.msg (or getCode()) and any payload from getData().
 */
public class BusProvider {

    /**
     * Registering twice is ignored, so callers need not track whether they already did.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Posts an event that carries only its code, for example postSimpleEvent(13) posts
     * new MessageEvent(13).
     */
    public static void postSimpleEvent(int code) {
        postEvent(new MessageEvent<>(code));
    }

    public static void postEvent(MessageEvent<?> event) {
        EventBus.getDefault().post(event);
    }
}
