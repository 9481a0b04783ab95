/*
 * Stand-in for AndroidEventBus (org.simple:androideventbus), which no registry serves here.
 * register() finds the @Subscriber methods of an object (private ones too) that take one parameter;
 * post(event, tag) calls every registered method whose tag matches and whose parameter takes the event,
 * on the thread its ThreadMode names.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static EventBus defaultBus;

    private final List<Subscription> subscriptions = new ArrayList<>();

    public EventBus(String desc) {
    }

    public static synchronized EventBus getDefault() {
        if (defaultBus == null) {
            defaultBus = new EventBus("default");
        }
        return defaultBus;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.target == subscriber) {
                    return;
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber a = m.getAnnotation(Subscriber.class);
                    if (a != null && m.getParameterTypes().length == 1) {
                        m.setAccessible(true);
                        subscriptions.add(new Subscription(subscriber, m, a.tag(), a.mode()));
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).target == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        List<Subscription> matched = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) {
                    matched.add(s);
                }
            }
        }
        for (final Subscription s : matched) {
            final Object e = event;
            switch (s.mode) {
                case POST:
                    s.invoke(e);
                    break;
                // Every mode except POST lands here. The stub's ThreadMode has only MAIN besides
                // POST, whereas the library also offers ASYNC, which runs a subscriber on a
                // background thread.
                default:
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        s.invoke(e);
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> s.invoke(e));
                    }
            }
        }
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final ThreadMode mode;

        Subscription(Object target, Method method, String tag, ThreadMode mode) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
        }

        boolean accepts(Object event) {
            Class<?> type = method.getParameterTypes()[0];
            if (event == null) {
                return !type.isPrimitive();
            }
            return box(type).isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }

        private static Class<?> box(Class<?> type) {
            if (!type.isPrimitive()) return type;
            if (type == int.class) return Integer.class;
            if (type == boolean.class) return Boolean.class;
            if (type == long.class) return Long.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            return Character.class;
        }
    }
}
