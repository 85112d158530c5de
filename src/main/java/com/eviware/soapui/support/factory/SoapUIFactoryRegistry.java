package com.eviware.soapui.support.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Factories by the factory type they implement: those that the program adds, and those that other
 * modules and plugins report through the Java service loader.
 */
public class SoapUIFactoryRegistry {
    private final Map<Class<?>, List<Object>> factories = new ConcurrentHashMap<>();

    public <T> void addFactory(Class<T> factoryType, T factory) {
        // Copy-on-write lists let getFactories iterate while factories are being added.
        factories.computeIfAbsent(factoryType, type -> new CopyOnWriteArrayList<>()).add(factory);
    }

    /**
     * The added factories of the type, in the order they were added, then the reported ones.
     */
    public <T> List<T> getFactories(Class<T> factoryType) {
        List<T> result = new ArrayList<>();
        for (Object factory : factories.getOrDefault(factoryType, List.of())) {
            result.add(factoryType.cast(factory));
        }
        // A new service loader on each call, so reported factories are made afresh every time,
        // found through this class's class loader.
        for (T factory : ServiceLoader.load(factoryType, getClass().getClassLoader())) {
            result.add(factory);
        }
        return result;
    }
}
