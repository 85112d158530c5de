package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.ui.SoapUIProViewFactory;

/**
 * Compares two kept runs of a test case.
 */
public class CompareTestCaseRunView extends AbstractCompareTestRunView {

    public CompareTestCaseRunView(WsdlTestCase testCase, LatestRunsProvider latestRunsProvider, SoapUIProViewFactory viewFactory) {
        super(testCase, latestRunsProvider, viewFactory);
    }

    @Override
    protected void populate(TestRun run, TestRun baseline) {
        // Runs of another kind are ignored, and a baseline of another kind counts as none, so no
        // step is marked.
        if (run instanceof TestCaseRun) {
            selectableTestRunPanel.populateTransactionLogWith((TestCaseRun) run, baseline instanceof TestCaseRun ? (TestCaseRun) baseline : null, true, modelItem);
        }
    }
}
