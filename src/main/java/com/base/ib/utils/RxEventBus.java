package com.base.ib.utils;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import rx.e.a;

public class RxEventBus {

    private final String TAG = "JpEventBus";
    private ArrayMap<Class<?>, rx.subjects.e> subjectMap = new ArrayMap<>();

    public RxEventBus() {
    }

    public <T> rx.a_2<T> toObservable(Class<T> eventType) {
        rx.subjects.e subject;
        if (subjectMap.containsKey(eventType)) {
            subject = subjectMap.get(eventType);
        } else {
            subject = rx.subjects.c.vu();
            subjectMap.put(eventType, subject);
        }
        return subject.b(a.vs());
    }

    public <T> void post(@NonNull Class<T> eventType, @NonNull T event) {
        if (!subjectMap.isEmpty()) {
            for (Class<?> clazz : subjectMap.keySet()) {
                if (clazz.getName().equals(eventType.getName())) {
                    rx.subjects.e subject = subjectMap.get(clazz);
                    subject.onNext(event);
                    return;
                }
            }
        }
    }
}
