package com.eviware.soapui.impl.support.components;

import java.util.function.Predicate;

/**
 * Lets through the endpoints that a request can be sent to from its editor: HTTP endpoints and
 * JMS endpoints of a session, not the manual JMS ones that only a JMS step configures.
 */
public class NonManualJmsEndpointFilter implements Predicate<String> {
    private static final String MANUAL_JMS_PREFIX = "jms://manual";

    @Override
    public boolean test(String endpoint) {
        return endpoint != null && !endpoint.toLowerCase().startsWith(MANUAL_JMS_PREFIX);
    }
}
