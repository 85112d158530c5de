package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Generate TestSuite: test suites are not part of the project model of this build, so the action stays disabled.
 */
public class GenerateWsdlTestSuiteAction extends AbstractSoapUIAction<WsdlInterface> {

    public GenerateWsdlTestSuiteAction() {
        super("Generate TestSuite", "Generates a TestSuite with a TestCase for each operation of this interface");
        setEnabled(false);
    }

    @Override
    public void perform(WsdlInterface target, Object param) {
    }
}
