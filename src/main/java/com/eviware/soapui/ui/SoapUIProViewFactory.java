package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlProjectTestSuitesTabPanel;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.history.ui.logitem.TestStepResultLogItem;
import com.welvitro.ready.history.view.ApisOverview;
import com.welvitro.ready.history.view.ApisView;
import com.welvitro.ready.history.view.ClientResultsView;
import com.welvitro.ready.history.view.ClientTransactionLogView;
import com.welvitro.ready.history.view.CompareProjectRunView;
import com.welvitro.ready.history.view.CompareTestCaseRunView;
import com.welvitro.ready.history.view.CompareTestSuiteRunView;
import com.welvitro.ready.history.view.ProjectView;
import com.welvitro.ready.history.view.TestRunHistoryDisabledView;
import com.welvitro.ready.history.view.TestRunHistoryView;
import com.welvitro.ready.history.view.TestRunViews;
import com.welvitro.ready.ui.TransactionLogViewOptions;

import javax.swing.JComponent;

/**
 * Builds the desktop panels of projects, test suites and test cases, the views of projects and
 * their APIs, and the views of their test runs.
 */
public interface SoapUIProViewFactory {

    /**
     * Open projects get this panel; createClosedProjectTabPanel builds the one for a closed
     * project.
     */
    DesktopPanel createProjectPanel(WsdlProjectPro project);

    DesktopPanel createClosedProjectTabPanel(WsdlProject project);

    ProWsdlProjectTestSuitesTabPanel createTestSuitesTabPanel(WsdlProjectPro project);

    /**
     * testSuitesView is shown inside the project view. ApisWsdlProjectPanel passes the panel from
     * createTestSuitesTabPanel.
     */
    ProjectView createProjectView(WsdlProjectPro wsdlProject, JComponent testSuitesView);

    ApisOverview createApisOverview(WsdlProjectPro wsdlProject);

    ApisView createApisView(WsdlProjectPro wsdlProjectPro);

    ApiStatisticsTablePanel createApiStatisticsTablePanel(WsdlProject wsdlProject);

    /**
     * The per-API test counts come from the latest-runs provider and the load test counts from the
     * statistics provider given here.
     */
    ApiTestCounter createApiTestCounter(Project project, LatestRunsProvider latestRunsProvider,
                                        LoadTestStatisticsProvider loadTestStatisticsProvider);

    TestRunViews createTestRunViews(ModelItem testRunsTarget, SoapUIProViewFactory viewFactory);

    TestRunHistoryView createTestRunHistoryView(WsdlProjectPro wsdlProject);

    ClientTransactionLogView createClientTransactionLog(ModelItem modelItem, TransactionLogViewOptions options);

    ClientResultsView createClientResultsView(ModelItem clientTestHistory);

    TestStepResultLogItem createTestStepResultLogItem(TestStepResult testStepResult);

    /**
     * This and the next two each return a comparison view of the runs of the given project, test
     * suite or test case.
     */
    CompareProjectRunView createSelectableProjectRunView(WsdlProject wsdlProject);

    CompareTestSuiteRunView createSelectableTestSuiteRunView(WsdlTestSuite wsdlTestSuite);

    CompareTestCaseRunView createSelectableTestCaseRunView(WsdlTestCase wsdlTestCase);

    TestRunHistoryDisabledView createTestRunHistoryDisabledView();

    /**
     * Test suite and test case panels are built here, alongside the project panels above.
     */
    ProWsdlTestSuiteDesktopPanel createTestSuiteDesktopPanel(WsdlTestSuite wsdlTestSuite);

    ProWsdlTestCaseDesktopPanel createTestCasePanel(WsdlTestCase wsdlTestCase);
}
