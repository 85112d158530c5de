package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.reporting.reports.testcase.WsdlTestCaseReport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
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

import net.engio.mbassy.listener.Handler;

/**
 * The tab of a test case: its steps, a toolbar that runs and stops the case and creates its report
 * (licensed), and the transaction log of the last run, written step by step as the run goes. The
 * history collaborators that the view factory hands in are not used by this tab.
 */
public class ProWsdlTestCaseDesktopPanel extends ModelItemHeaderDesktopPanel<WsdlTestCase> implements TestRunListener {
    private final JList<TestStep> stepList;
    private final JTextArea transactionLog = new JTextArea();
    private final Action runAction = new AbstractAction("Run") {
        @Override
        public void actionPerformed(ActionEvent e) {
            runner = getModelItem().run(new StringToObjectMap(), true);
        }
    };
    private final Action cancelAction = new AbstractAction("Stop") {
        @Override
        public void actionPerformed(ActionEvent e) {
            TestCaseRunner current = runner;
            if (current != null) {
                current.cancel("Canceled from the test case tab");
            }
        }
    };
    private final StepListModel stepListModel = new StepListModel();
    private volatile TestCaseRunner runner;
    private WsdlTestCaseReport report;

    public ProWsdlTestCaseDesktopPanel(WsdlTestCase testCase, LicenseManagerServiceFactory licenseManagerServiceFactory,
                                       ReadyApiEventBus eventBus, LatestRunsProvider latestRunsProvider, TestRunDiffTool testRunDiffTool,
                                       SchemaVersionChecker schemaVersionChecker, SoapUIProViewFactory viewFactory) {
        super(testCase);
        stepList = new JList<>(stepListModel);
        stepList.setCellRenderer((list, step, index, selected, focused) -> new DefaultListCellRenderer()
                .getListCellRendererComponent(list, step.getName(), index, selected, focused));
        transactionLog.setEditable(false);
        cancelAction.setEnabled(false);
        buildDesktopPanelUI();
        testCase.addTestRunListener(this);
        EventBus.getEventBus().register(this);
    }

    /**
     * The steps of the test case, in their order.
     */
    private class StepListModel extends AbstractListModel<TestStep> {
        @Override
        public int getSize() {
            return getModelItem().getTestStepCount();
        }

        @Override
        public TestStep getElementAt(int index) {
            return getModelItem().getTestStepAt(index);
        }

        void stepAdded(Object step) {
            int index = getModelItem().getTestStepList().indexOf(step);
            fireIntervalAdded(this, index, index);
        }
    }

    /**
     * A step added to the test case shows at its place in the list.
     */
    @Handler
    public void handleModelItemUpdate(ModelItemUpdateMessage message) {
        if (message.getModelItem() == getModelItem() && message.getNewValue() instanceof TestStep) {
            onEdt(() -> stepListModel.stepAdded(message.getNewValue()));
        }
    }

    @Override
    protected Component buildToolbar() {
        JComponent toolbar = UISupport.createToolbar();
        toolbar.add(UISupport.createToolbarButton(runAction));
        toolbar.add(UISupport.createToolbarButton(cancelAction));
        toolbar.add(UISupport.createToolbarButton(new CreateReportAction(report = new WsdlTestCaseReport((WsdlTestCasePro) getModelItem()), LicensedModule.SoapUIPro)));
        return toolbar;
    }

    @Override
    protected Component buildViewContainer() {
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(stepList), new JScrollPane(transactionLog));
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

    public JList<TestStep> getStepList() {
        return stepList;
    }

    public JTextArea getTransactionLog() {
        return transactionLog;
    }

    /**
     * Shows the transaction log of one run of the target: the results of the given run, or, with
     * none, an empty log that the next run fills.
     */
    public void showSingleTransactionLog(TestCaseRunner testRun, ModelItem target) {
        onEdt(() -> {
            transactionLog.setText("");
            if (testRun != null) {
                testRun.getResults().forEach(this::appendResult);
                appendEnd(testRun);
            }
        });
    }

    @Override
    public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        runner = testRunner;
        onEdt(() -> {
            transactionLog.setText("Running test case [" + getModelItem().getName() + "]\n");
            runAction.setEnabled(false);
            cancelAction.setEnabled(true);
        });
        onTestModelItemStarted();
    }

    @Override
    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
        onEdt(() -> stepList.setSelectedValue(testStep, true));
    }

    @Override
    public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
        onEdt(() -> appendResult(result));
    }

    @Override
    public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        onEdt(() -> {
            appendEnd(testRunner);
            runAction.setEnabled(true);
            cancelAction.setEnabled(false);
        });
        onTestModelItemStopped();
    }

    private void appendResult(TestStepResult result) {
        transactionLog.append(result.getTestStep().getName() + " - " + result.getStatus() + " (" + result.getTimeTaken() + " ms)\n");
        for (String message : result.getMessages()) {
            transactionLog.append("    " + message + "\n");
        }
    }

    private void appendEnd(TestCaseRunner testRunner) {
        transactionLog.append("Test case " + testRunner.getStatus()
                + (testRunner.getReason() == null ? "" : ": " + testRunner.getReason())
                + " (" + testRunner.getTimeTaken() + " ms)\n");
    }

    private static void onEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    @Override
    protected boolean release() {
        getModelItem().removeTestRunListener(this);
        EventBus.getEventBus().unregister(this);
        report.release();
        return super.release();
    }
}
