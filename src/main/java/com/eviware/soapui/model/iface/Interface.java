package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

/**
 * An API definition of a project (a WSDL binding or a REST service).
 */
public interface Interface<T extends Operation> extends ModelItem {

    /**
     * Listeners hear of operations, methods and requests being added, removed, updated or moved.
     */
    void addInterfaceListener(InterfaceListener listener);

    void removeInterfaceListener(InterfaceListener listener);
}
