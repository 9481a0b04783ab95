/*
 * Routes events by class: each event class gets one PublishSubject, created the first time
 * something asks to observe that class. post only emits into an existing subject, so an event sent
 * before any toObservable call for its class is dropped. A PublishSubject also delivers only to
 * subscribers present at that moment.
 */
package com.base.ib.utils;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxEventBus {

    private final String TAG = "JpEventBus";
    private ArrayMap<Class<?>, Subject> subjectMap = new ArrayMap<>();

    public RxEventBus() {
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        Subject subject;
        if (subjectMap.containsKey(eventType)) {
            subject = subjectMap.get(eventType);
        } else {
            subject = PublishSubject.create();
            subjectMap.put(eventType, subject);
        }
        // Subscription work runs on the io scheduler.
        return subject.subscribeOn(Schedulers.io());
    }

    public <T> void post(@NonNull Class<T> eventType, @NonNull T event) {
        if (!subjectMap.isEmpty()) {
            for (Class<?> clazz : subjectMap.keySet()) {
                // Classes are matched by name, and the loop stops at the first match.
                if (clazz.getName().equals(eventType.getName())) {
                    Subject subject = subjectMap.get(clazz);
                    subject.onNext(event);
                    return;
                }
            }
        }
    }
}
