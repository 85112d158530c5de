package com.eviware.soapui.model.project;

import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;

/**
 * Told when an API is added to or removed from a project, and when its environments change.
 */
public interface ProjectListener {

    void interfaceAdded(Interface iface);

    void interfaceRemoved(Interface iface);

    /**
     * The API (its resources, methods or requests) changed.
     */
    default void interfaceUpdated(Interface iface) {
    }

    /**
     * All environment callbacks are empty by default, so a listener that only follows interfaces
     * need not implement them.
     */
    default void environmentAdded(Environment environment) {
    }

    default void environmentRemoved(Environment environment, int index) {
    }

    /**
     * The project's active environment is now the given one.
     */
    default void environmentSwitched(Environment environment) {
    }
}
