/*
 * Thin wrappers over the process-wide default EventBus, so a subscriber registered here receives
 * everything posted through post or by any other code using EventBus.getDefault().
 */
package com.priladex.java.commonutil.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装：订阅者接收 EventBusMessage，按 getKey() 区分事件（见 EventBusKeys）
 */
public class EventBusUtils {

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static void register(Object subscriber) {
        getEventBus().register(subscriber);
    }

    public static void unRegister(Object subscriber) {
        getEventBus().unregister(subscriber);
    }

    /**
     * 发送只带 key 的消息
     */
    public static void post(int key) {
        getEventBus().post(new EventBusMessage(key));
    }
}
