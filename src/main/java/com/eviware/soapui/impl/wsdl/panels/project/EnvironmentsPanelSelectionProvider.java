package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.model.environment.EnvironmentImpl;

import org.jdesktop.swingx.JXList;

/**
 * The environment that the actions of the environments panel work on.
 */
public interface EnvironmentsPanelSelectionProvider {

    /**
     * May be null when nothing is selected; callers check it.
     */
    EnvironmentImpl getEnvironmentImpl();

    String getSelectedEnvironment();

    JXList getEnviromentList();
}
