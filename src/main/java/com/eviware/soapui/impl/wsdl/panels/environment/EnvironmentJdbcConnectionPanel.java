package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.JdbcConnectionPanel;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;

/**
 * The JDBC connections of an environment.
 */
public class EnvironmentJdbcConnectionPanel extends JdbcConnectionPanel {

    /**
     * The project's JDBC panel, shown over the environment's container.
     */
    public EnvironmentJdbcConnectionPanel(WsdlProjectPro project, DefaultDatabaseConnectionContainer container) {
        super(project, container);
    }
}
