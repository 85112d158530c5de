package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;

/**
 * Configs of SOAP test request steps.
 */
public class WsdlTestRequestStepFactory {

    /**
     * The config of a step named stepName that sends a copy of the request to its operation.
     */
    public static TestStepConfig createConfig(WsdlRequest request, String stepName) {
        WsdlOperation operation = request.getOperation();
        RequestStepConfig stepConfig = RequestStepConfig.Factory.newInstance();
        stepConfig.setInterface(operation.getInterface().getName());
        stepConfig.setOperation(operation.getName());
        // A copy, so later changes to the original request do not reach the step.
        stepConfig.addNewRequest().set(request.getConfig().copy());
        // Named after the copy is made, so the original request keeps its name.
        stepConfig.getRequest().setName(stepName);

        TestStepConfig config = TestStepConfig.Factory.newInstance();
        // The type decides which kind of step is built from this config.
        config.setType(WsdlTestRequestStep.STEP_TYPE);
        config.setName(stepName);
        config.addNewConfig().set(stepConfig);
        return config;
    }
}
