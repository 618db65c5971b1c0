/*
 * Lets callers track subscriptions by tag and cancel them singly or together.
 */
package com.zendaro.zendaro.network;

import org.reactivestreams.Subscription;

public interface RxActionManager<T> {

    void add(T tag, Subscription subscription);

    void remove(T tag);

    void cancel(T tag);

    void cancelAll();
}
