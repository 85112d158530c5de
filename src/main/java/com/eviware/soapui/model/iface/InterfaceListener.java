package com.eviware.soapui.model.iface;

import com.eviware.soapui.impl.rest.RestMethod;

/**
 * Told of the operations (resources) that are added to or removed from an interface.
 */
public interface InterfaceListener {
    void operationAdded(Operation operation);

    void operationRemoved(Operation operation);

    /**
     * The callbacks from here on have empty defaults, so a listener overrides only the ones it
     * needs.
     */
    default void operationUpdated(Operation operation) {
    }

    default void operationMoved(Operation operation, int fromIndex, int offset) {
    }

    default void methodAdded(RestMethod method) {
    }

    default void methodRemoved(RestMethod method) {
    }

    default void requestAdded(Request request) {
    }

    default void requestRemoved(Request request) {
    }

    default void requestMoved(Request request, int fromIndex, int offset) {
    }
}
