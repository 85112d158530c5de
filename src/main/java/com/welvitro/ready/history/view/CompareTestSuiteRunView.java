package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.ui.SoapUIProViewFactory;

/**
 * Compares two kept runs of a test suite.
 */
public class CompareTestSuiteRunView extends AbstractCompareTestRunView {

    public CompareTestSuiteRunView(WsdlTestSuite testSuite, LatestRunsProvider latestRunsProvider, SoapUIProViewFactory viewFactory) {
        super(testSuite, latestRunsProvider, viewFactory);
    }

    @Override
    protected void populate(TestRun run, TestRun baseline) {
        // Runs of another kind are ignored, and a baseline of another kind counts as none, so no
        // step is marked.
        if (run instanceof TestSuiteRun) {
            selectableTestRunPanel.populateTransactionLogWith((TestSuiteRun) run, baseline instanceof TestSuiteRun ? (TestSuiteRun) baseline : null, true, modelItem);
        }
    }
}
