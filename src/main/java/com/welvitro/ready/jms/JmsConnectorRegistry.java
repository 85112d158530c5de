package com.welvitro.ready.jms;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JMS connectors that plug-ins registered, by label.
 */
public class JmsConnectorRegistry {
    private static final JmsConnectorRegistry instance = new JmsConnectorRegistry();
    private final Map<String, JmsConnector> connectors = new ConcurrentHashMap<>();

    public static JmsConnectorRegistry getInstance() {
        return instance;
    }

    /**
     * A second connector with a label already held replaces the first one.
     */
    public void register(JmsConnector connector) {
        connectors.put(connector.getLabel(), connector);
    }

    public Optional<JmsConnector> getConnectorByLabel(String label) {
        // A null label gives empty, since ConcurrentHashMap refuses null keys.
        return label == null ? Optional.empty() : Optional.ofNullable(connectors.get(label));
    }
}
