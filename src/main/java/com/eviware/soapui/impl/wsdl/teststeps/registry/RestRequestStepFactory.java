package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;

/**
 * Configs of REST test request steps.
 */
public class RestRequestStepFactory {

    /**
     * The config of a step named stepName that sends a copy of the request.
     */
    public static TestStepConfig createConfig(RestRequest request, String stepName) {
        RestMethod method = request.getRestMethod();
        RestRequestStepConfig stepConfig = RestRequestStepConfig.Factory.newInstance();
        stepConfig.setService(method.getResource().getService().getName());
        stepConfig.setResourcePath(RestTestRequestStep.getFullPath(method.getResource()));
        stepConfig.setMethodName(method.getName());
        // A copy, so later changes to the original request do not reach the step.
        stepConfig.addNewRestRequest().set(request.getConfig().copy());
        // Named after the copy is made, so the original request keeps its name.
        stepConfig.getRestRequest().setName(stepName);

        TestStepConfig config = TestStepConfig.Factory.newInstance();
        // The type decides which kind of step is built from this config.
        config.setType(RestTestRequestStep.STEP_TYPE);
        config.setName(stepName);
        config.addNewConfig().set(stepConfig);
        return config;
    }
}
