package com.eviware.soapui.impl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;

/**
 * An action on a virt or one of its items (adding a route or an operation, copying an operation),
 * offered for the virts of the kinds it accepts.
 */
public interface VirtActionSoapUIAction<T extends ModelItem> {

    /**
     * Decides whether the action is offered for the virt at all; isEnabled decides whether an
     * offered action can run.
     */
    boolean canCreateActionFor(GenericMockService genericMockService);

    void perform(T target, Object param);

    String getName();

    String getIconPath();

    boolean isEnabled();
}
