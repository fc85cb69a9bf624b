// Stand-in for the event bus library: post() calls, on the caller's thread, each public
// @EventHandler method of the registered objects whose one parameter takes the event.
package com.event.bus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Bus {
    private final List<Object> subscribers = new ArrayList<Object>();

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber))
            subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(subscribers);
        }
        for (Object target : targets) {
            for (Method m : target.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(target, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
