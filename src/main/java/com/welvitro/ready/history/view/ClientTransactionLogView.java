package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.actions.transactionlog.SetAsBaseLineAction;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.TransactionLogViewOptions;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

/**
 * The runs of an item (or of the test cases under it) as they finish, newest first, each with
 * the results of its steps; the run picked can be set as the baseline of later comparisons.
 */
public class ClientTransactionLogView extends JPanel implements Releasable {
    private final ModelItem modelItem;
    private final TransactionLogViewOptions options;
    private final ReadyApiEventBus eventBus;
    private final SoapUIProViewFactory viewFactory;
    private final List<TestCaseRun> runs = new ArrayList<>();
    private final DefaultListModel<Object> logModel = new DefaultListModel<>();

    public ClientTransactionLogView(ModelItem modelItem, TransactionLogViewOptions options, ReadyApiEventBus eventBus,
                                    SetAsBaseLineAction setAsBaseLineAction, SoapUIProViewFactory viewFactory) {
        super(new BorderLayout());
        this.modelItem = modelItem;
        this.options = options;
        this.eventBus = eventBus;
        this.viewFactory = viewFactory;
        JList<Object> log = new JList<>(logModel);
        log.setName("transactionLog");
        // Only a run row gives the action a run; a step row or no selection gives null, so there
        // is nothing to set as the baseline.
        log.addListSelectionListener(e -> setAsBaseLineAction.setTestRun(log.getSelectedValue() instanceof TestRun
                ? (TestRun) log.getSelectedValue() : null));
        JPopupMenu popup = new JPopupMenu();
        // The popup and the toolbar button share one action instance, so they are enabled
        // together.
        popup.add(setAsBaseLineAction);
        log.setComponentPopupMenu(popup);
        add(UISupport.createToolbarButton(setAsBaseLineAction), BorderLayout.NORTH);
        add(new JScrollPane(log));
        eventBus.register(this);
    }

    @Handler
    public void handleTestRunHistoryUpdated(TestRunHistoryUpdatedMessage message) {
        // Only test case runs of this item are shown; the list is changed on the event dispatch
        // thread because Swing models are changed only there.
        if (message.getTestRun() instanceof TestCaseRun && isOfThisItem((TestCaseRun) message.getTestRun())) {
            SwingUtilities.invokeLater(() -> addRun((TestCaseRun) message.getTestRun()));
        }
    }

    /**
     * A run belongs here when its target is a test case of this suite, this item itself, or when
     * this item is its project.
     */
    private boolean isOfThisItem(TestCaseRun run) {
        if (modelItem instanceof TestSuite) {
            for (TestCase testCase : ((TestSuite) modelItem).getTestCaseList()) {
                if (testCase.getId().equals(run.getTargetId())) {
                    return true;
                }
            }
        }
        return modelItem.getId().equals(run.getTargetId()) || modelItem.getId().equals(run.getProjectId());
    }

    /**
     * Newest first: the run goes in at the front, and once the cap is passed the oldest run at the
     * end is dropped, for example the 21st run with a cap of 20.
     */
    private void addRun(TestCaseRun run) {
        runs.add(0, run);
        if (runs.size() > options.getMaxRuns()) {
            runs.remove(runs.size() - 1);
        }
        // The whole log is rebuilt, so each run is followed by its own step results in order.
        logModel.clear();
        for (TestCaseRun each : runs) {
            logModel.addElement(each);
            each.getStepResults().forEach(result -> logModel.addElement(viewFactory.createTestStepResultLogItem(result)));
        }
    }

    @Override
    public void release() {
        eventBus.unregister(this);
    }
}
