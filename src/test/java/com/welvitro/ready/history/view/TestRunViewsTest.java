package com.welvitro.ready.history.view;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.x.dialogs.XFileDialogs;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.LoopbackServer;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.db.DatabaseBackupAndRestore;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.history.ui.logitem.TestStepResultLogItem;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.ui.ReadyApiMain;
import com.welvitro.ready.ui.actions.file.BackupTestHistoryAction;
import com.welvitro.ready.ui.actions.file.RestoreTestHistoryAction;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Transaction Log, Compare and History tabs of a project and of a test case as the view
 * factory of the desktop program builds them, after the test case has run twice against a loopback server whose
 * answer changes between the runs; and the backup and restore of the history.
 */
public class TestRunViewsTest {
    private static Injector injector;
    private static File home;
    /**
     * This is the item the server answers with. runTwice changes it from pens to ink, so check
     * passes on the first run and fails on the second.
     */
    private String item = "pens";
    private HttpServer server;
    private WsdlTestCase testCase;

    @BeforeClass
    public static void createInjector() throws Exception {
        // Home, core, run mode and injector are set once for the class. The injector is built in
        // UI run mode, as the desktop program's view factory needs.
        home = Files.createTempDirectory("readyapi-home").toFile();
        System.setProperty("user.home", home.getPath());
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(home, "settings.properties")));
        RunMode.setActiveRunMode(RunMode.UI);
        injector = ReadyApiMain.createInjector();
    }

    @Before
    public void setUp() throws Exception {
        // History is enabled and started empty before each test, so runs from earlier tests are
        // never counted.
        ApplicationEnvironment.getSettings().setBoolean(TestHistory.ENABLED_SETTING, true);
        injector.getInstance(DatabaseBackupAndRestore.class).startNewHistory();
        // The handler reads the item field on every request, so changing it changes the next
        // answer.
        server = LoopbackServer.start(null, null, exchange -> "<stock><item>" + item + "</item></stock>");
        WsdlProjectPro project = new WsdlProjectPro();
        RestRequest request = project.addNewRestService("Stock").addNewResource("stock", "/stock").addNewMethod("get", "GET").addNewRequest("r");
        testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        // stable has no assertion, so its result is alike in both runs; only check asserts the
        // item.
        addStep(request, "stable", "/stock/item", null);
        addStep(request, "check", "/stock/item", "pens");
    }

    private void addStep(RestRequest request, String name, String path, String expected) {
        RestTestRequestStep step = (RestTestRequestStep) testCase.addTestStep(RestRequestStepFactory.createConfig(request, name));
        // Each step targets the loopback server on the port it was given.
        step.getTestRequest().setEndpoint("http://127.0.0.1:" + server.getAddress().getPort());
        if (expected != null) {
            XPathContainsAssertion assertion = (XPathContainsAssertion) step.getTestRequest().addAssertion("XPath Match");
            assertion.setPath(path);
            assertion.setExpectedContent(expected);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private SoapUIProViewFactory factory() {
        return injector.getInstance(SoapUIProViewFactory.class);
    }

    private void runTwice() throws Exception {
        testCase.run(new StringToObjectMap(), false);
        item = "ink";
        testCase.run(new StringToObjectMap(), false);
        // The empty task returns only after every event queued so far has run, so views updated on
        // the Swing thread show both runs.
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    /**
     * Searches depth-first and returns the first match in component order, or null.
     */
    private static <T extends Component> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<Object> items(Component panel, String listName) {
        List<Object> items = new ArrayList<>();
        // The loop runs at most once, since list becomes null after the first pass. A panel
        // without a JList gives an empty result, and the name check makes sure the right list was
        // found.
        for (JList<?> list = find(panel, JList.class); list != null; list = null) {
            assertEquals(listName, list.getName());
            ListModel<?> model = list.getModel();
            for (int index = 0; index < model.getSize(); index++) {
                items.add(model.getElementAt(index));
            }
        }
        return items;
    }

    @Test
    public void historyAndTransactionLogOfTheProjectListBothRunsOnceTheHistoryIsUpdated() throws Exception {
        // With history off, the view first shows the disabled panel.
        ApplicationEnvironment.getSettings().setBoolean(TestHistory.ENABLED_SETTING, false);
        // the project tab shows the run views of the project, whose runs are those of its test cases
        TestRunViews views = factory().createTestRunViews(testCase.getTestSuite().getProject(), factory());
        Component history = views.getHistoryView().get();
        Component log = views.getTransactionLogView().get();
        assertTrue(find(history, TestRunHistoryDisabledView.class) != null);

        // This run happens while history is off, so it is not stored. Only the two runs of
        // runTwice appear below.
        testCase.run(new StringToObjectMap(), false);
        ApplicationEnvironment.getSettings().setBoolean(TestHistory.ENABLED_SETTING, true);
        runTwice();

        // Turning history on replaces the disabled panel inside the same component that was taken
        // earlier.
        assertTrue(find(history, TestRunHistoryDisabledView.class) == null);
        JTable table = find(history, JTable.class);
        assertEquals(2, table.getRowCount());
        // Newest first: row 0 is the failing second run, row 1 the first.
        assertEquals("FAILED", table.getValueAt(0, 1));
        assertEquals("FINISHED", table.getValueAt(1, 1));
        List<Object> logItems = items(log, "transactionLog");
        // Each run gives its TestRun followed by its two step results, so 2 runs × 3 = 6 items,
        // with the runs at 0 and 3.
        assertEquals(6, logItems.size());
        assertTrue(logItems.get(0) instanceof TestRun && logItems.get(3) instanceof TestRun);
        views.release();
    }

    @Test
    public void compareMarksTheStepThatDiffersFromThePreviousRun() throws Exception {
        runTwice();
        TestRunViews views = factory().createTestRunViews(testCase, factory());
        // The compare view holds the latest run and its two step results.
        List<Object> logItems = items(views.getCompareView().get(), "compareLog");
        assertEquals(3, logItems.size());
        assertEquals("FAILED", ((TestRun) logItems.get(0)).getStatus());
        // stable got the same answer both times. check differs because the item changed from pens
        // to ink.
        assertFalse(((TestStepResultLogItem) logItems.get(1)).isDifferentFromBaseline());
        TestStepResultLogItem check = (TestStepResultLogItem) logItems.get(2);
        assertEquals("check", check.getStepName());
        assertTrue(check.isDifferentFromBaseline());
        views.release();
    }

    @Test
    public void backupThenRestoreGivesBackTheRuns() throws Exception {
        runTwice();
        File backup = new File(home, "history-backup.zip");
        // Both dialogs return the same file, so backup and restore need no user.
        UISupport.setFileDialogs(new XFileDialogs() {
            @Override
            public File saveAs(Object action, String title, String extension, String fileType, File defaultFile) {
                return backup;
            }

            @Override
            public File open(Object action, String title, String extension, String fileType, String current) {
                return backup;
            }
        });
        // Every confirmation is answered yes, so the restore goes ahead.
        UISupport.setDialogs(new RecordingDialogs() {
            @Override
            public boolean confirm(String question, String title) {
                return true;
            }
        });
        injector.getInstance(BackupTestHistoryAction.class).actionPerformed(null);
        // A new history empties the store, so the later count of 2 can only come from the restore.
        injector.getInstance(DatabaseBackupAndRestore.class).startNewHistory();
        LatestRunsProvider runs = injector.getInstance(LatestRunsProvider.class);
        assertEquals(0, runs.getRuns(testCase).size());

        injector.getInstance(RestoreTestHistoryAction.class).actionPerformed(null);
        assertEquals(2, runs.getRuns(testCase).size());
        // The restored run keeps its step order: check is still the second step result.
        assertEquals("check", ((com.eviware.soapui.impl.wsdl.history.TestCaseRun) runs.getRuns(testCase).get(0)).getStepResults().get(1).getStepName());
    }
}
