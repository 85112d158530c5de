package com.eviware.soapui.support.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners that apply to all items of a kind, registered by their listener interface.
 */
public class ListenerRegistry {
    /**
     * One registry for the whole program, made when the class loads.
     */
    private static final ListenerRegistry instance = new ListenerRegistry();
    private final Map<Class<?>, List<Object>> listeners = new ConcurrentHashMap<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(Class<?> listenerClass, Object listener) {
        // Copy-on-write lists let listeners be added or removed while others iterate. A listener
        // added twice is kept twice, and removeListener drops one copy.
        listeners.computeIfAbsent(listenerClass, c -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeListener(Class<?> listenerClass, Object listener) {
        List<Object> list = listeners.get(listenerClass);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * A new list on each call, which the caller may change.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getListeners(Class<T> listenerClass) {
        List<T> result = new ArrayList<>();
        List<Object> list = listeners.get(listenerClass);
        if (list != null) {
            for (Object listener : list) {
                // Unchecked cast: an entry of another type fails only where the caller uses it.
                result.add((T) listener);
            }
        }
        return result;
    }
}
