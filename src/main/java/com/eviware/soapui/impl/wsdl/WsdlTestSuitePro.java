package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A test suite of a project of this edition; its test cases are WsdlTestCasePro.
 */
public class WsdlTestSuitePro extends WsdlTestSuite {

    public WsdlTestSuitePro(WsdlProjectPro project, TestSuiteConfig config) {
        super(project, config);
    }

    @Override
    protected WsdlTestCase createTestCase(TestCaseConfig config) {
        // The base constructor calls this, so every test case from the config becomes a
        // WsdlTestCasePro.
        return new WsdlTestCasePro(this, config, false);
    }

    @Override
    public WsdlProjectPro getProject() {
        // The cast holds because the constructor only accepts a WsdlProjectPro.
        return (WsdlProjectPro) super.getProject();
    }
}
