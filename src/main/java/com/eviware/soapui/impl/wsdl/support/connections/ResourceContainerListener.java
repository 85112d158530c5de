package com.eviware.soapui.impl.wsdl.support.connections;

/**
 * Told when a resource of a container is added, changed or removed.
 */
public interface ResourceContainerListener<T> {

    /**
     * DefaultDatabaseConnectionContainer calls this only after the resource is in its list.
     */
    void resourceAdded(T resource);

    void resourceUpdated(T resource);

    void resourceRemoved(T resource);
}
