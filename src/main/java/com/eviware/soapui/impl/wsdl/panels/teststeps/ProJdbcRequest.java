package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;

import java.util.Properties;

/**
 * The request of a JDBC step that also sends the extra connection properties of the step.
 */
public class ProJdbcRequest extends JdbcRequest {

    public ProJdbcRequest(ProJdbcRequestTestStep testStep, boolean forLoadTest) {
        super(testStep, forLoadTest);
    }

    @Override
    protected Properties getConnectionProperties() {
        // The cast always holds, because the constructor accepts only a ProJdbcRequestTestStep.
        return ((ProJdbcRequestTestStep) getTestStep()).getConnectionProperties().getJdbcConnectionProperties();
    }
}
