package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

/**
 * Compares two kept runs of an item: the run and the baseline picked in its panel, the newest run
 * and its baseline at first. While its tab is shown, new runs of the item are listed as they are
 * kept.
 */
public abstract class AbstractCompareTestRunView extends JPanel implements Releasable {
    /**
     * Released views must be unregistered from the event bus, or they keep getting history
     * updates.
     */
    protected final ModelItem modelItem;
    private final LatestRunsProvider latestRunsProvider;
    final SelectableTestRunPanel selectableTestRunPanel;

    protected AbstractCompareTestRunView(ModelItem modelItem, LatestRunsProvider latestRunsProvider, SoapUIProViewFactory viewFactory) {
        super(new BorderLayout());
        this.modelItem = modelItem;
        this.latestRunsProvider = latestRunsProvider;
        // Every change of run or baseline in the panel calls compare again.
        selectableTestRunPanel = new SelectableTestRunPanel(viewFactory, this::compare);
        add(selectableTestRunPanel);
        // The lists are filled before the bus registration, so the first update handled always
        // finds a filled panel.
        reload();
        EventBus.getEventBus().register(this);
    }

    private void reload() {
        selectableTestRunPanel.setRuns(latestRunsProvider.getRuns(modelItem), latestRunsProvider.getBaseline(modelItem));
        compare();
    }

    /**
     * The log is always cleared first; with no runs kept nothing is selected and it stays empty.
     */
    private void compare() {
        selectableTestRunPanel.clearTransactionLog();
        if (selectableTestRunPanel.getSelectedRun() != null) {
            populate(selectableTestRunPanel.getSelectedRun(), getCurrentBaseline());
        }
    }

    /**
     * Fills the panel's log with the run, marking what differs from the baseline, which may be null.
     */
    protected abstract void populate(TestRun run, TestRun baseline);

    public TestRun getCurrentBaseline() {
        return selectableTestRunPanel.getSelectedBaseline();
    }

    /**
     * Reloads only on the switch from inactive to active, to catch the runs kept while the tab was
     * hidden and updates were ignored.
     */
    public void setTransactionLogActive(boolean active) {
        boolean activated = active && !selectableTestRunPanel.isTransactionLogActive();
        selectableTestRunPanel.setTransactionLogActive(active);
        if (activated) {
            reload();
        }
    }

    /**
     * Updates are ignored while the tab is hidden; the reload is queued on the event dispatch
     * thread because Swing models are changed only there.
     */
    @Handler
    public void handleTestRunHistoryUpdated(TestRunHistoryUpdatedMessage message) {
        if (selectableTestRunPanel.isTransactionLogActive()) {
            SwingUtilities.invokeLater(this::reload);
        }
    }

    @Override
    public void release() {
        EventBus.getEventBus().unregister(this);
    }
}
