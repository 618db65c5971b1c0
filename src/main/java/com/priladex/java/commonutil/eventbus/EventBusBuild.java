/*
 * Fluent builder that wraps one EventBusMessage with an int key, adds named extras through put,
 * and posts it on the EventBus supplied by EventBusUtils.
 */
package com.priladex.java.commonutil.eventbus;

public class EventBusBuild {

    private EventBusMessage eventBusMessage;

    public EventBusBuild(int key) {
        eventBusMessage = new EventBusMessage(key);
    }

    public EventBusBuild put(String key, Object value) {
        eventBusMessage.put(key, value);
        return this;
    }

    public void post() {
        EventBusUtils.getEventBus().post(eventBusMessage);
    }

}
