package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A test case of a test suite of this edition.
 */
public class WsdlTestCasePro extends WsdlTestCase {

    /**
     * forLoadTest is passed unchanged to the base test case.
     */
    public WsdlTestCasePro(WsdlTestSuitePro testSuite, TestCaseConfig config, boolean forLoadTest) {
        super(testSuite, config, forLoadTest);
    }
}
