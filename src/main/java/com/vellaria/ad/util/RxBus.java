/*
 * Uses a single process-wide PublishSubject wrapped with toSerialized, so posts from several
 * threads reach subscribers one at a time. toObservable filters with ofType, so a subscriber also
 * receives subclasses of its type.
 */
package com.vellaria.ad.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: events are delivered to the current subscribers of their type, on the
 * posting thread.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
