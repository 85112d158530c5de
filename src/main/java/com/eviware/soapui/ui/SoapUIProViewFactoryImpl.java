/*
 * Builds the Swing panels and views for projects, test suites, test cases, run history and API
 * overviews, handing each the shared services held in the injected fields. Every create method
 * constructs a new object on each call. Many pass `this`, so the view they build can create
 * further views through the same factory. The event bus is not injected: it is read from the
 * static EventBus.getEventBus() on each call. The fields are read directly, so injection must be
 * complete before any create method is used.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.actions.DiscoverRestResourcesProAction;
import com.eviware.soapui.impl.rest.actions.project.NewRestServiceAction;
import com.eviware.soapui.impl.rpc.actions.AddXmlRpcAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.project.AddWadlAction;
import com.eviware.soapui.impl.wsdl.actions.project.AddWsdlAction;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlClosedProjectTabPanel;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlProjectTestSuitesTabPanel;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.welvitro.ready.actions.transactionlog.SetAsBaseLineAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.constants.ReadyApiName;
import com.welvitro.ready.core.utils.ReadyMetaDataProvider;
import com.welvitro.ready.db.DatabaseBackupAndRestore;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.db.repository.CoverageResultRepository;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;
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
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.ui.TransactionLogViewOptions;
import com.welvitro.ready.ui.actions.file.BackupTestHistoryAction;
import com.welvitro.ready.ui.actions.file.RestoreTestHistoryAction;

import java.util.Set;

import javax.swing.JComponent;

public class SoapUIProViewFactoryImpl implements SoapUIProViewFactory
{
    @Inject
    TestRunDiffTool testRunDiffTool;
    @Inject
    LatestRunsProvider latestRunsProvider;
    @Inject
    SchemaVersionChecker schemaVersionChecker;
    @Inject
    LicenseManagerServiceFactory licenseManagerServiceFactory;
    @Inject
    TestRunHistoryEntryRepository testRunHistoryEntryRepository;
    @Inject
    ReadyMetaDataProvider readyMetaDataProvider;
    @Inject
    SoapUIActionRegistry actionRegistry;
    @Inject
    CoverageResultRepository coverageResultRepository;
    /**
     * Held as a Provider so that get() runs once per transaction log view built, at the moment it
     * is built; whether each call yields a fresh action depends on how the binding is scoped.
     */
    @Inject
    Provider<SetAsBaseLineAction> setAsBaseLineActionProvider;
    /**
     * Passed whole to every TestStepResultLogItem, which receives the full set of injected panel
     * providers, not a filtered subset.
     */
    @Inject
    Set<TestStepResultPanelProvider> testStepResultPanelProviders;
    @Inject
    @ReadyApiName
    String readyApiName;
    /**
     * This and the next two providers are resolved only when createTestRunHistoryDisabledView
     * runs, so the objects behind them are not requested until that view is needed.
     */
    @Inject
    Provider<RestoreTestHistoryAction> restoreTestHistoryActionProvider;
    @Inject
    Provider<BackupTestHistoryAction> backupTestHistoryActionProvider;
    @Inject
    Provider<DatabaseBackupAndRestore> databaseBackupAndRestoreProvider;

    /**
     * Returns the test suites tab for a project, and also hands it this factory so the tab can
     * build nested run and compare views itself.
     */
    @Override
    public ProWsdlProjectTestSuitesTabPanel createTestSuitesTabPanel( WsdlProjectPro project )
    {
        return new ProWsdlProjectTestSuitesTabPanel( project, EventBus.getEventBus(), testRunDiffTool,
                latestRunsProvider, schemaVersionChecker, this, coverageResultRepository );
    }

    @Override
    public ProWsdlTestSuiteDesktopPanel createTestSuiteDesktopPanel( WsdlTestSuite wsdlTestSuite )
    {
        return new ProWsdlTestSuiteDesktopPanel( wsdlTestSuite, EventBus.getEventBus(), latestRunsProvider,
                testRunDiffTool, schemaVersionChecker, this );
    }

    /**
     * The test case panel is the only view here that receives the license manager factory.
     */
    @Override
    public ProWsdlTestCaseDesktopPanel createTestCasePanel( WsdlTestCase wsdlTestCase )
    {
        return new ProWsdlTestCaseDesktopPanel( wsdlTestCase, licenseManagerServiceFactory, EventBus.getEventBus(),
                latestRunsProvider, testRunDiffTool, schemaVersionChecker, this );
    }

    @Override
    public ApisWsdlProjectPanel createProjectPanel( WsdlProjectPro project )
    {
        return new ApisWsdlProjectPanel( project, this );
    }

    /**
     * The history view gets the action registry, so it can look up actions registered elsewhere
     * rather than being given fixed action objects.
     */
    @Override
    public TestRunHistoryView createTestRunHistoryView( WsdlProjectPro wsdlProject )
    {
        return new TestRunHistoryView( testRunHistoryEntryRepository, EventBus.getEventBus(), readyMetaDataProvider,
                latestRunsProvider, actionRegistry, wsdlProject );
    }

    @Override
    public ProjectView createProjectView( WsdlProjectPro wsdlProject, JComponent testSuitesView )
    {
        return new ProjectView( wsdlProject, testSuitesView, this, schemaVersionChecker );
    }

    @Override
    public ApisOverview createApisOverview( WsdlProjectPro wsdlProject )
    {
        return new ApisOverview( wsdlProject, this );
    }

    /**
     * Creates a new instance of each of the six project and service actions on every call, so no
     * action object is shared between statistics panels.
     */
    @Override
    public ApiStatisticsTablePanel createApiStatisticsTablePanel( WsdlProject wsdlProject )
    {
        return new ApiStatisticsTablePanel( wsdlProject, latestRunsProvider, new OpenProjectAction(),
                new DiscoverRestResourcesProAction(), new AddWsdlAction(), new AddWadlAction(),
                new NewRestServiceAction(), new AddXmlRpcAction(), coverageResultRepository, this );
    }

    @Override
    public ClientTransactionLogView createClientTransactionLog( ModelItem modelItem, TransactionLogViewOptions options )
    {
        // Calls get() on the baseline-action provider while building each log view, so that action
        // is resolved once per view.
        return new ClientTransactionLogView( modelItem, options, EventBus.getEventBus(), setAsBaseLineActionProvider.get(), this );
    }

    @Override
    public ClientResultsView createClientResultsView( ModelItem clientTestHistory )
    {
        return new ClientResultsView( clientTestHistory, this );
    }

    /**
     * Passes the viewFactory argument on, not `this`, so the caller decides which factory the run
     * views use; passing a different implementation changes how their child views are built.
     */
    @Override
    public TestRunViews createTestRunViews( ModelItem testRunsTarget, SoapUIProViewFactory viewFactory )
    {
        return new TestRunViews( schemaVersionChecker, testRunsTarget, viewFactory );
    }

    @Override
    public TestStepResultLogItem createTestStepResultLogItem( TestStepResult testStepResult )
    {
        // Note the space before the comma; the call simply forwards the step result together with
        // the injected provider set.
        return new TestStepResultLogItem( testStepResult , testStepResultPanelProviders);
    }

    /**
     * These three compare views follow one pattern: the model item, the shared latest-runs
     * provider, and this factory for nested views.
     */
    @Override
    public CompareProjectRunView createSelectableProjectRunView( WsdlProject wsdlProject )
    {
        return new CompareProjectRunView( wsdlProject, latestRunsProvider, this );
    }

    @Override
    public CompareTestSuiteRunView createSelectableTestSuiteRunView( WsdlTestSuite wsdlTestSuite )
    {
        return new CompareTestSuiteRunView( wsdlTestSuite, latestRunsProvider, this );
    }

    @Override
    public CompareTestCaseRunView createSelectableTestCaseRunView( WsdlTestCase wsdlTestCase )
    {
        return new CompareTestCaseRunView( wsdlTestCase, latestRunsProvider, this );
    }

    @Override
    public TestRunHistoryDisabledView createTestRunHistoryDisabledView()
    {
        // Resolves the restore action, the backup action and the backup-and-restore service from
        // their providers on every call, so each disabled view receives whatever instances those
        // providers return at that time.
        return new TestRunHistoryDisabledView( readyApiName, restoreTestHistoryActionProvider.get(), backupTestHistoryActionProvider.get(), schemaVersionChecker, EventBus.getEventBus(), databaseBackupAndRestoreProvider.get() );
    }
    @Override
    public ApisView createApisView( WsdlProjectPro wsdlProjectPro )
    {
        // ApisView is given only the project, with no factory or services, so any views it needs
        // must come from elsewhere.
        return new ApisView( wsdlProjectPro );
    }

    @Override
    public ProWsdlClosedProjectTabPanel createClosedProjectTabPanel( WsdlProject wsdlProject )
    {
        // A new OpenProjectAction is built for each closed-project tab, in the same way
        // createApiStatisticsTablePanel does.
        return new ProWsdlClosedProjectTabPanel(wsdlProject, new OpenProjectAction());
    }

    /**
     * The latestRunsProvider parameter shadows the injected field of the same name, so the counter
     * receives the caller's provider; only the schema checker comes from this factory.
     */
    @Override
    public ApiTestCounter createApiTestCounter( Project project, LatestRunsProvider latestRunsProvider, LoadTestStatisticsProvider loadTestStatisticsProvider )
    {
        return new ApiTestCounter( project, latestRunsProvider, loadTestStatisticsProvider, schemaVersionChecker );
    }
}
