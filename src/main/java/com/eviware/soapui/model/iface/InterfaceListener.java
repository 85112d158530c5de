package com.eviware.soapui.model.iface;

/**
 * Told of the operations (resources) that are added to or removed from an interface.
 */
public interface InterfaceListener {
    void operationAdded(Operation operation);

    void operationRemoved(Operation operation);
}
