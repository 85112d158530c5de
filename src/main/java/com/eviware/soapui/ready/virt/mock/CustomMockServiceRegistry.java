package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The builders of custom virtual services by their type key ("TCP", "JMS", "JDBC").
 */
public class CustomMockServiceRegistry {
    /**
     * Static and concurrent, so providers may register from any thread. A second provider for a
     * type replaces the first.
     */
    private static final Map<String, CustomMockServiceProvider> providers = new ConcurrentHashMap<>();

    public static void addProvider(String type, CustomMockServiceProvider provider) {
        providers.put(type, provider);
    }

    public static CustomMockServiceProvider getProvider(String type) {
        // Null when no provider is registered for the type.
        return providers.get(type);
    }

    /**
     * Builds the virtual service that a config of the given type holds.
     */
    public interface CustomMockServiceProvider {

        CustomMockService createMockService(CustomMockServiceConfig config, WsdlProjectPro project);
    }
}
