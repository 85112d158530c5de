package com.eviware.soapui.impl.wsdl.support.connections;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The JMS servers of a project or an environment.
 */
public class DefaultJmsServerContainer {
    /**
     * Copy-on-write, so readers walking the list see a snapshot while servers are added.
     */
    private final List<JmsServer> jmsServers = new CopyOnWriteArrayList<>();

    public void addJmsServer(JmsServer jmsServer) {
        jmsServers.add(jmsServer);
    }

    public List<JmsServer> getResourceList() {
        return jmsServers;
    }

    public JmsServer getResourceByName(String name) {
        // The first server with the name wins, because duplicate names are not rejected when
        // added.
        for (JmsServer jmsServer : jmsServers) {
            if (jmsServer.getName().equals(name)) {
                return jmsServer;
            }
        }
        return null;
    }
}
