package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * Builds the desktop panels of projects, test suites and test cases.
 */
public interface SoapUIProViewFactory {

    DesktopPanel createProjectPanel(WsdlProjectPro project);

    DesktopPanel createClosedProjectTabPanel(WsdlProjectPro project);

    ProWsdlTestSuiteDesktopPanel createTestSuiteDesktopPanel(WsdlTestSuite wsdlTestSuite);

    ProWsdlTestCaseDesktopPanel createTestCasePanel(WsdlTestCase wsdlTestCase);
}
