/*
 * Reactive Streams subscriber that asks for all items at once, passes each item to onSuccess and
 * sends every failure to onFailure.
 */
package com.galvivo.utils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class OnHttpStateListener<T> implements Subscriber<T> {

    public void onSuccess(T data) throws Throwable {
    }

    // true: the error was handled
    public boolean onFailure(Throwable e) {
        return false;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Long.MAX_VALUE requests an unbounded number of items, so the publisher is never held
        // back by demand.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Throwable e) {
            // An exception thrown by onSuccess goes to onFailure, whose return value is ignored
            // here.
            onFailure(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        onFailure(t);
    }

    @Override
    public void onComplete() {
    }
}
