package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.reporting.support.AbstractModelItemReport;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * The report on a test case.
 */
public class WsdlTestCaseReport extends AbstractModelItemReport<WsdlTestCasePro> {

    public WsdlTestCaseReport(WsdlTestCasePro modelItem) {
        super(modelItem, true, ReportTypeConfig.TESTCASE);
    }

    @Override
    public void onGenerate(StringToObjectMap context) {
        addTestCaseMetrics();
    }

    @Override
    public TestPropertyHolder getModelItemReportParameters() {
        return null;
    }
}
