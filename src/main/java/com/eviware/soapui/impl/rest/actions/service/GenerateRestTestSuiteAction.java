package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Generate TestSuite: test suites are not part of the project model of this build, so the action stays disabled.
 */
public class GenerateRestTestSuiteAction extends AbstractSoapUIAction<RestService> {

    public GenerateRestTestSuiteAction() {
        super("Generate TestSuite", "Generates a TestSuite with a TestCase for each method of this service");
        setEnabled(false);
    }

    @Override
    public void perform(RestService target, Object param) {
    }
}
