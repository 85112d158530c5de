package com.eviware.soapui.support.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Factories that other modules and plugins report, found through the Java service loader by the
 * factory type they implement.
 */
public class SoapUIFactoryRegistry {

    public List<?> getFactories(Class<?> factoryType) {
        List<Object> factories = new ArrayList<>();
        for (Object factory : ServiceLoader.load(factoryType, getClass().getClassLoader())) {
            factories.add(factory);
        }
        return factories;
    }
}
