package com.eviware.soapui.security;

import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A security test of a test case, kept in the test case's config.
 */
public class SecurityTest extends AbstractWsdlModelItem<SecurityTestConfig> {
    /**
     * Public and static, so code that shows security tests can use this icon without making one.
     */
    public static final String ICON_NAME = "/security_test.png";

    public SecurityTest(WsdlTestCase testCase, SecurityTestConfig config) {
        super(config, testCase, ICON_NAME);
    }
}
