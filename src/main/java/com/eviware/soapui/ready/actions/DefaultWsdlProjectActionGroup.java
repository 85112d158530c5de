package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * An action group for the context menu of a project.
 */
public class DefaultWsdlProjectActionGroup extends DefaultSoapUIActionGroup<WsdlProject> {

    /**
     * Hands id and name unchanged to DefaultSoapUIActionGroup; subclasses fix both.
     */
    public DefaultWsdlProjectActionGroup(String id, String name) {
        super(id, name);
    }
}
