package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.config.DatabaseConnectionConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The database connections of a project or of one of its environments.
 */
public class DefaultDatabaseConnectionContainer {
    private final List<DatabaseConnection> connections = new ArrayList<>();
    private final List<ResourceContainerListener<DatabaseConnection>> listeners = new CopyOnWriteArrayList<>();

    public DefaultDatabaseConnectionContainer(List<DatabaseConnectionConfig> configs) {
        for (DatabaseConnectionConfig config : configs) {
            connections.add(new DatabaseConnection(config));
        }
    }

    public List<DatabaseConnection> getResourceList() {
        return connections;
    }

    /**
     * The connection with the name, or null.
     */
    public DatabaseConnection getResourceByName(String name) {
        for (DatabaseConnection connection : connections) {
            if (connection.getName() != null && connection.getName().equals(name)) {
                return connection;
            }
        }
        return null;
    }

    public void addResourceContainerListener(ResourceContainerListener<DatabaseConnection> listener) {
        listeners.add(listener);
    }

    public void removeResourceContainerListener(ResourceContainerListener<DatabaseConnection> listener) {
        listeners.remove(listener);
    }
}
