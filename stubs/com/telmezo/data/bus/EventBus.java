// Stand-in for the maker's event bus library: one RxJava subject per queue.
package com.telmezo.data.bus;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

@Singleton
public class EventBus {
    private final Map<Queue<?>, Subject<Object>> _subjects = new HashMap<>();

    @Inject
    public EventBus() {
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> queue(Queue<T> queue) {
        return (Observable<T>) _subject(queue);
    }

    public <T> void publish(Queue<T> queue, T event) {
        _subject(queue).onNext(event);
    }

    private synchronized Subject<Object> _subject(Queue<?> queue) {
        return _subjects.computeIfAbsent(queue, key -> PublishSubject.create().toSerialized());
    }

    public static final class Queue<T> {
    }
}
