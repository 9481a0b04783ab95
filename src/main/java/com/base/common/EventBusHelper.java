/*
 * Wraps one EventBus named "login" behind a lazily created shared instance and forwards
 * registration, unregistration and posting, with or without a tag, straight to it.
 */
package com.base.common;

import org.simple.eventbus.EventBus;

public class EventBusHelper {
    private static EventBusHelper instance;
    private EventBus eventBus;

    /**
     * Each direct construction makes a separate bus; only getInstance hands out the shared one.
     */
    public EventBusHelper() {
        eventBus = new EventBus("login");
    }

    public static EventBusHelper getInstance() {

        if (instance == null) {

            instance = new EventBusHelper();
        }

        return instance;
    }

    public void register(Object object) {
        this.eventBus.register(object);
    }

    public void unregister(Object object) {
        this.eventBus.unregister(object);
    }

    public void post(Object object) {
        this.eventBus.post(object);
    }

    public void post(Object object, String tag) {
        this.eventBus.post(object, tag);
    }

}
