/*
 * Event payload holding an int key plus either a single message object or a lazily created map of
 * named extras. Extras are written through the package-private put, which EventBusBuild chains,
 * and read back with the generic get.
 */
package com.priladex.java.commonutil.eventbus;

import java.io.Serializable;
import java.util.HashMap;

public class EventBusMessage implements Serializable {
    private int key;
    private Object message;
    private HashMap messageMap;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public EventBusMessage(int key, Object message) {
        this.key = key;
        this.message = message;
    }

    public EventBusMessage(int key) {
        this.key = key;
    }

    EventBusMessage put(String key, Object value) {
        if (messageMap == null) {
            messageMap = new HashMap();
        }
        messageMap.put(key, value);
        return this;
    }

    public <T> T get(String key) {
        if (messageMap != null) {
            try {
                // The cast to T is unchecked, and with erasure a type mismatch throws at the
                // caller's assignment; a missing key, or no put yet, gives null.
                return (T) messageMap.get(key);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
