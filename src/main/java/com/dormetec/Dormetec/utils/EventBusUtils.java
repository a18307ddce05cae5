/*
 * Static wrappers around the process-wide default EventBus, for posting plain and sticky events,
 * reading and removing sticky events, and registering subscribers. Every call goes to
 * EventBus.getDefault(), so all callers share one bus and one sticky-event store.
 */
package com.dormetec.Dormetec.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * Returns the last sticky event posted of exactly this class, or null when none is held.
     */
    public static <T> T getStickyEvent(Class<T> messageType) {
        return EventBus.getDefault().getStickyEvent(messageType);
    }

    public static void post(Object message) {
        EventBus.getDefault().post(message);
    }

    public static void postSticky(Object message) {
        EventBus.getDefault().postSticky(message);
    }

    /**
     * The check matters because EventBus throws when the same subscriber is registered twice.
     */
    public static void registerIfNeeded(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * removeStickyEvent(Object) removes by the stored instance, so the instance is fetched first;
     * when there is none, nothing is removed.
     */
    public static <T> void removeStickyEventOfClass(Class<T> messageType) {
        T instance = EventBus.getDefault().getStickyEvent(messageType);
        if (instance != null) {
            EventBus.getDefault().removeStickyEvent(instance);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Registers the subscriber, or unregisters it when it is registered already; callers pair two
     * calls (start and destroy).
     */
    public static void toggleRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        } else {
            EventBus.getDefault().register(subscriber);
        }
    }
}
