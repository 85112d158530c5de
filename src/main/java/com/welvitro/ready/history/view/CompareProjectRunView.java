package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.ui.SoapUIProViewFactory;

/**
 * Compares two kept runs of a project.
 */
public class CompareProjectRunView extends AbstractCompareTestRunView {

    public CompareProjectRunView(WsdlProject project, LatestRunsProvider latestRunsProvider, SoapUIProViewFactory viewFactory) {
        super(project, latestRunsProvider, viewFactory);
    }

    @Override
    protected void populate(TestRun run, TestRun baseline) {
        // Runs of another kind are ignored, and a baseline of another kind counts as none, so no
        // step is marked.
        if (run instanceof ProjectRun) {
            selectableTestRunPanel.populateTransactionLogWith((ProjectRun) run, baseline instanceof ProjectRun ? (ProjectRun) baseline : null, true, modelItem);
        }
    }
}
