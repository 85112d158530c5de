package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.TestStepConfig;

/**
 * Configs of XML-RPC request steps.
 */
public class XmlRpcTestStepFactory {
    /**
     * The type text that marks these steps in a test step config.
     */
    public static final String STEP_TYPE = "xmlrpcrequest";

    /**
     * The config of a step named stepName that sends the request.
     */
    public static TestStepConfig createConfig(XmlRpcRequest request, String stepName) {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(STEP_TYPE);
        config.setName(stepName);
        // Adds an empty inner config element. Nothing of the request is written into it.
        config.addNewConfig();
        return config;
    }
}
