package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.support.StringUtils;

/**
 * A JMS route or response whose connection is set by hand, or by the JMS server of the project
 * that it names.
 */
public interface JmsConfigurationHolder {

    WsdlProject getProject();

    String getJmsServerName();

    void setJmsServerName(String jmsServerName);

    JmsConnectionConfiguration getManualJmsConfiguration();

    /**
     * The project's JMS server of the name that this holds; null without a name or such a server.
     */
    default JmsServer getJmsServer() {
        WsdlProject project = getProject();
        // The lookup needs a WsdlProjectPro, so any other project gives null even when a name is
        // set.
        return StringUtils.hasContent(getJmsServerName()) && project instanceof WsdlProjectPro
                ? ((WsdlProjectPro) project).getJmsServerContainer().getResourceByName(getJmsServerName()) : null;
    }
}
