package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.iface.Interface;

import java.util.Set;

/**
 * An HTTP mock service (SOAP or REST).
 */
public interface MockService<MockOperationType extends MockOperation> extends GenericMockService<MockOperationType> {

    /**
     * The port and path where the HTTP mock service takes its requests.
     */
    int getPort();

    String getPath();

    Set<Interface> getUsedInterfaces();
}
