// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves for this API: delivers a posted
// event on the main thread to each registered object's @Subscriber methods with the same tag and a parameter
// type that accepts it (a boxed value reaches a primitive parameter).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> post(event, tag));
            return;
        }
        for (Object s : subscribers) {
            Set<String> seen = new HashSet<>();
            for (Class<?> c = s.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber a = m.getAnnotation(Subscriber.class);
                    Class<?>[] p = m.getParameterTypes();
                    if (a == null || !a.tag().equals(tag) || p.length != 1 || !box(p[0]).isInstance(event)
                            || !seen.add(m.getName() + Arrays.toString(p))) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        m.invoke(s, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }
}
