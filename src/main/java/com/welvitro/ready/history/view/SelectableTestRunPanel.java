package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.tools.history.TestRunDiffTool;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.history.ui.logitem.TestStepResultLogItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Picks a run and the run that it is compared with (its baseline), and shows the transaction log
 * of the run with the steps that differ from the baseline marked.
 */
public class SelectableTestRunPanel extends JPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(SelectableTestRunPanel.class);
    private final SoapUIProViewFactory viewFactory;
    private final TestRunDiffTool diffTool = new TestRunDiffTool();
    private final JComboBox<TestRun> runBox = new JComboBox<>();
    private final JComboBox<TestRun> baselineBox = new JComboBox<>();
    private final DefaultListModel<Object> logModel = new DefaultListModel<>();
    private final JList<Object> log = new JList<>(logModel);
    private boolean transactionLogActive;
    /**
     * Set while the lists are refilled, so the action events fired by removing and adding items do
     * not start a comparison for each change.
     */
    private boolean filling;

    public SelectableTestRunPanel(SoapUIProViewFactory viewFactory, Runnable onSelection) {
        super(new BorderLayout());
        this.viewFactory = viewFactory;
        JPanel selectors = new JPanel(new FlowLayout(FlowLayout.LEFT));
        selectors.add(new JLabel(messages.get("Run")));
        selectors.add(runBox);
        selectors.add(new JLabel(messages.get("Baseline")));
        selectors.add(baselineBox);
        runBox.setName("run");
        baselineBox.setName("baseline");
        runBox.addActionListener(e -> {
            if (!filling) {
                onSelection.run();
            }
        });
        baselineBox.addActionListener(e -> {
            if (!filling) {
                onSelection.run();
            }
        });
        log.setName("compareLog");
        add(selectors, BorderLayout.NORTH);
        add(new JScrollPane(log));
    }

    /**
     * Lists the runs to pick from, newest first; the newest is picked as the run and the baseline
     * is the one given, or else the run before the newest.
     */
    void setRuns(List<TestRun> runs, TestRun baseline) {
        filling = true;
        // For example, runs [r5, r4, r3] with no baseline given picks r4; with a single run no
        // baseline is picked. A given baseline missing from the list also leaves none picked.
        TestRun selectedBaseline = baseline == null && runs.size() > 1 ? runs.get(1) : null;
        runBox.removeAllItems();
        baselineBox.removeAllItems();
        for (TestRun run : runs) {
            // Adding to an empty box selects its first item, so the newest run becomes the picked
            // run.
            runBox.addItem(run);
            baselineBox.addItem(run);
            if (baseline != null && run.getId() == baseline.getId()) {
                selectedBaseline = run;
            }
        }
        baselineBox.setSelectedItem(selectedBaseline);
        // The caller compares once after the fill, since no events got through during it.
        filling = false;
    }

    TestRun getSelectedRun() {
        return (TestRun) runBox.getSelectedItem();
    }

    TestRun getSelectedBaseline() {
        return (TestRun) baselineBox.getSelectedItem();
    }

    public boolean isTransactionLogActive() {
        return transactionLogActive;
    }

    public void setTransactionLogActive(boolean transactionLogActive) {
        this.transactionLogActive = transactionLogActive;
    }

    public void clearTransactionLog() {
        logModel.clear();
    }

    public void populateTransactionLogWith(ProjectRun run, ProjectRun previousRun, boolean markDifferences, ModelItem modelItem) {
        logModel.addElement(run);
        for (TestSuiteRun testSuiteRun : run.getTestSuiteRuns()) {
            // The suite run with the same target in the previous run is its baseline; a suite
            // missing there has none.
            populateTransactionLogWith(testSuiteRun, previousRun == null ? null : find(previousRun.getTestSuiteRuns(), testSuiteRun),
                    markDifferences, modelItem);
        }
    }

    public void populateTransactionLogWith(TestSuiteRun run, TestSuiteRun previousRun, boolean markDifferences, ModelItem modelItem) {
        logModel.addElement(run);
        for (TestCaseRun testCaseRun : run.getTestCaseRuns()) {
            // The test case run with the same target in the previous run is its baseline; a case
            // missing there has none.
            populateTransactionLogWith(testCaseRun, previousRun == null ? null : find(previousRun.getTestCaseRuns(), testCaseRun),
                    markDifferences, modelItem);
        }
    }

    /**
     * Adds the run and the results of its steps to the log of the item; with markDifferences, each
     * step that differs from the previous run is marked.
     */
    public void populateTransactionLogWith(TestCaseRun run, TestCaseRun previousRun, boolean markDifferences, ModelItem modelItem) {
        // The border is set again for each test case run, with the name of the item whose log this
        // is.
        log.setBorder(BorderFactory.createTitledBorder(messages.get("LogOf", modelItem.getName())));
        logModel.addElement(run);
        for (TestCaseRun.StepResult result : run.getStepResults()) {
            TestStepResultLogItem item = viewFactory.createTestStepResultLogItem(result);
            // A step is marked only when asked to, when there is a previous run and when the diff
            // tool finds a difference.
            item.setDifferentFromBaseline(markDifferences && previousRun != null && diffTool.differs(result, previousRun));
            logModel.addElement(item);
        }
    }

    /**
     * The first run with the same target id wins; null when no run matches.
     */
    private static <T extends TestRun> T find(List<T> runs, TestRun run) {
        for (T each : runs) {
            if (each.getTargetId().equals(run.getTargetId())) {
                return each;
            }
        }
        return null;
    }
}
