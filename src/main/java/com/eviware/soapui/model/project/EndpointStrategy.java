package com.eviware.soapui.model.project;

import com.eviware.soapui.model.iface.Interface;

import javax.swing.JComponent;

/**
 * How a project sets the endpoints that the requests of its interfaces are sent to.
 */
public interface EndpointStrategy {
    /**
     * A panel for the endpoint settings of one interface of the project.
     */
    JComponent getConfigurationPanel(Interface iface);
}
