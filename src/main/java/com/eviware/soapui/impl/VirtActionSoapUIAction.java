package com.eviware.soapui.impl;

import com.eviware.soapui.model.mock.GenericMockService;

/**
 * An action that adds something (a route, an operation) to the virts of the kinds it accepts.
 */
public interface VirtActionSoapUIAction<T extends GenericMockService> {

    boolean canCreateActionFor(GenericMockService genericMockService);

    void perform(T target, Object param);

    String getName();

    String getIconPath();
}
