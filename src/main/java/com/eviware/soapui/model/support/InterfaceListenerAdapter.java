package com.eviware.soapui.model.support;

import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;

/**
 * An {@link InterfaceListener} that ignores every event; subclasses take the ones they need.
 */
public class InterfaceListenerAdapter implements InterfaceListener {
    /**
     * Empty bodies let a subclass override only the events it handles.
     */
    @Override
    public void operationAdded(Operation operation) {
    }

    @Override
    public void operationRemoved(Operation operation) {
    }
}
