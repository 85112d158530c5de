package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.WsdlTestSuitePro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.reporting.reports.testsuite.WsdlTestSuiteReport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.license.protection.LicensedModule;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The tab of a test suite: its test cases, a toolbar that runs the enabled ones in order, stops the
 * run and creates the suite's report (licensed), and a log with the status of each case. The
 * history collaborators that the view factory hands in are not used by this tab.
 */
public class ProWsdlTestSuiteDesktopPanel extends ModelItemHeaderDesktopPanel<WsdlTestSuite> {
    private final JList<WsdlTestCase> testCaseList;
    private final JTextArea runLog = new JTextArea();
    private final Action runAction = new AbstractAction("Run") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Each Run starts a new thread named after the suite, so the cases run off the event
            // thread and the tab stays responsive. The thread is kept for getRunThread.
            runThread = new Thread(ProWsdlTestSuiteDesktopPanel.this::runTestCases, "TestSuiteRunner [" + getModelItem().getName() + "]");
            runThread.start();
        }
    };
    private final Action cancelAction = new AbstractAction("Stop") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The flag is set first so the loop also stops between cases, when no runner is
            // active. The runner is read once into a local because the run thread may set it to
            // null meanwhile.
            canceled = true;
            TestCaseRunner current = runner;
            if (current != null) {
                current.cancel("Canceled from the test suite tab");
            }
        }
    };
    /**
     * Volatile because the run thread writes these fields and Stop reads or writes them on the
     * event thread.
     */
    private volatile TestCaseRunner runner;
    private volatile boolean canceled;
    private volatile Thread runThread;
    private WsdlTestSuiteReport report;

    public ProWsdlTestSuiteDesktopPanel(WsdlTestSuite testSuite, ReadyApiEventBus eventBus, LatestRunsProvider latestRunsProvider,
                                        TestRunDiffTool testRunDiffTool, SchemaVersionChecker schemaVersionChecker, SoapUIProViewFactory viewFactory) {
        super(testSuite);
        // The model reads the suite at each call, so it shows the suite's current test cases
        // rather than a copy taken here.
        testCaseList = new JList<>(new AbstractListModel<WsdlTestCase>() {
            @Override
            public int getSize() {
                return getModelItem().getTestCaseCount();
            }

            @Override
            public WsdlTestCase getElementAt(int index) {
                return getModelItem().getTestCaseAt(index);
            }
        });
        // Renders the test case's name in place of its toString.
        testCaseList.setCellRenderer((list, testCase, index, selected, focused) -> new DefaultListCellRenderer()
                .getListCellRendererComponent(list, testCase.getName(), index, selected, focused));
        runLog.setEditable(false);
        // Stop is enabled only while a run is in progress. runTestCases turns it on and off.
        cancelAction.setEnabled(false);
        buildDesktopPanelUI();
    }

    @Override
    protected Component buildToolbar() {
        JComponent toolbar = UISupport.createToolbar();
        toolbar.add(UISupport.createToolbarButton(runAction));
        toolbar.add(UISupport.createToolbarButton(cancelAction));
        // The report is created when the toolbar is built, and release() releases it, so release
        // relies on buildToolbar having run.
        toolbar.add(UISupport.createToolbarButton(new CreateReportAction(report = new WsdlTestSuiteReport((WsdlTestSuitePro) getModelItem()), LicensedModule.SoapUIPro)));
        return toolbar;
    }

    @Override
    protected Component buildViewContainer() {
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(testCaseList), new JScrollPane(runLog));
        splitPane.setResizeWeight(0.5);
        return splitPane;
    }

    @Override
    public Action getRunAction() {
        return runAction;
    }

    @Override
    public Action getCancelAction() {
        return cancelAction;
    }

    public JList<WsdlTestCase> getTestCaseList() {
        return testCaseList;
    }

    public JTextArea getRunLog() {
        return runLog;
    }

    /**
     * The thread of the last run started from this tab, or null before one is.
     */
    public Thread getRunThread() {
        return runThread;
    }

    @Override
    protected boolean release() {
        report.release();
        return super.release();
    }

    private void runTestCases() {
        // Reset at the start so a Stop from an earlier run does not cancel this one.
        canceled = false;
        onEdt(() -> {
            runLog.setText("Running test suite [" + getModelItem().getName() + "]\n");
            runAction.setEnabled(false);
            cancelAction.setEnabled(true);
        });
        onTestModelItemStarted();
        int failed = 0;
        int run = 0;
        try {
            for (WsdlTestCase testCase : getModelItem().getTestCaseList()) {
                if (canceled) {
                    break;
                }
                if (testCase.isDisabled()) {
                    continue;
                }
                // The status is read right after this returns, and the next case starts only then,
                // so the cases run one after another.
                runner = testCase.run(new StringToObjectMap(), false);
                run++;
                if (runner.getStatus() == TestRunner.Status.FAILED) {
                    failed++;
                }
                // Copied to a final local for the lambda, because runner is replaced by the next
                // case before the event thread may run the append.
                TestCaseRunner finished = runner;
                onEdt(() -> runLog.append(testCase.getName() + " - " + finished.getStatus()
                        + (finished.getReason() == null ? "" : ": " + finished.getReason())
                        + " (" + finished.getTimeTaken() + " ms)\n"));
            }
        } finally {
            // Cleared in finally so a Stop after the run cancels nothing. The summary, the button
            // states and the stopped notice follow even when a case throws.
            runner = null;
            // Canceled takes precedence over failed. For example, 5 cases run with 1 failure gives
            // "Test suite FAILED, 5 test cases run, 1 failed".
            String summary = (canceled ? "Test suite CANCELED" : failed > 0 ? "Test suite FAILED" : "Test suite FINISHED")
                    + ", " + run + " test cases run, " + failed + " failed\n";
            onEdt(() -> {
                runLog.append(summary);
                runAction.setEnabled(true);
                cancelAction.setEnabled(false);
            });
            onTestModelItemStopped();
        }
    }

    /**
     * Runs at once on the event thread, and otherwise queues the runnable there. Queued updates
     * run in the order they were posted.
     */
    private static void onEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
