package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.config.RequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Generate TestSuite: a test suite of the interface with a test case for each operation, whose
 * step sends the operation's first request.
 */
public class GenerateWsdlTestSuiteAction extends AbstractSoapUIAction<WsdlInterface> {

    public GenerateWsdlTestSuiteAction() {
        super("Generate TestSuite", "Generates a TestSuite with a TestCase for each operation of this interface");
    }

    @Override
    public void perform(WsdlInterface target, Object param) {
        // The new suite is selected and shown in the UI.
        UISupport.selectAndShow(generateTestSuite(target, false));
    }

    /**
     * Adds "<interface> TestSuite" with one test case per operation, in the interface's operation
     * order. Each test case has a single request step named after the operation.
     */
    public WsdlTestSuite generateTestSuite(WsdlInterface iface, boolean useDefaults) {
        WsdlTestSuite testSuite = iface.getProject().addNewTestSuite(iface.getName() + " TestSuite");
        for (WsdlOperation operation : iface.getOperationList()) {
            RequestStepConfig stepConfig = RequestStepConfig.Factory.newInstance();
            stepConfig.setInterface(iface.getName());
            stepConfig.setOperation(operation.getName());
            // An operation with no requests gets an empty request named after it.
            if (operation.getRequestList().isEmpty()) {
                stepConfig.addNewRequest().setName(operation.getName());
            } else {
                // The first request's config is copied, so the step does not share XML with the
                // operation's own request.
                stepConfig.addNewRequest().set(operation.getRequestList().get(0).getConfig().copy());
            }
            TestStepConfig config = TestStepConfig.Factory.newInstance();
            // The step type selects the request step class that reads the nested request config
            // below.
            config.setType(WsdlTestRequestStep.STEP_TYPE);
            config.setName(operation.getName());
            config.addNewConfig().set(stepConfig);
            testSuite.addNewTestCase(operation.getName() + " TestCase").addTestStep(config);
        }
        return testSuite;
    }
}
