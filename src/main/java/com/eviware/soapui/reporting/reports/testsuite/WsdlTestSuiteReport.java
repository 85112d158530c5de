package com.eviware.soapui.reporting.reports.testsuite;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * The report on a test suite.
 */
public class WsdlTestSuiteReport extends AbstractModelItemReport<WsdlTestSuitePro> {

    public WsdlTestSuiteReport(WsdlTestSuitePro modelItem) {
        super(modelItem, true, ReportTypeConfig.TESTSUITE);
    }

    @Override
    public void onGenerate(StringToObjectMap context) {
        addMetric("Number of TestCases", getModelItem().getTestCaseCount(), ModelItemIconFactory.getIconPath(TestCase.class));
        addTestCaseMetrics();
    }

    @Override
    public TestPropertyHolder getModelItemReportParameters() {
        return null;
    }
}
