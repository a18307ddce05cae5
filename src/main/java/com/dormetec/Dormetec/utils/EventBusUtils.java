package com.dormetec.Dormetec.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static <T> T getStickyEvent(Class<T> messageType) {
        return EventBus.c().e(messageType);
    }

    public static void post(Object message) {
        EventBus.c().k(message);
    }

    public static void postSticky(Object message) {
        EventBus.c().n(message);
    }

    public static void registerIfNeeded(Object subscriber) {
        // p is called only when i returns false for this subscriber, so repeated calls do not
        // repeat p.
        if (!EventBus.c().i(subscriber)) {
            EventBus.c().p(subscriber);
        }
    }

    public static void clearStickyEvents() {
        EventBus.c().q();
    }

    public static <T> void removeStickyEventOfClass(Class<T> messageType) {
        T instance = EventBus.c().e(messageType);
        // s is called only with a non-null instance; when e returns null nothing happens.
        if (instance != null) {
            EventBus.c().s(instance);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.c().u(subscriber);
    }
}
