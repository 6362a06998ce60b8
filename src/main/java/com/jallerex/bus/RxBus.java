/*
 * One process-wide PublishSubject, serialized so any thread may post. Subscribers get only events
 * posted after they subscribe.
 */
package com.jallerex.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus: the services post what they receive, the screens observe the event types they handle.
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

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // Filters with ofType, so subclasses of eventType pass too.
        return bus.ofType(eventType);
    }
}
