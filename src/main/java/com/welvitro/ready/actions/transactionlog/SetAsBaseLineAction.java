package com.welvitro.ready.actions.transactionlog;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.google.inject.Inject;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Makes the run picked in a transaction log the one that later runs of its item are compared
 * with; enabled while a run is picked.
 */
public class SetAsBaseLineAction extends AbstractAction {
    private final LatestRunsProvider latestRunsProvider;
    private TestRun testRun;

    @Inject
    public SetAsBaseLineAction(LatestRunsProvider latestRunsProvider) {
        super("Set as Baseline");
        this.latestRunsProvider = latestRunsProvider;
        // Disabled until setTestRun gives a run.
        setEnabled(false);
    }

    public void setTestRun(TestRun testRun) {
        this.testRun = testRun;
        // Passing null disables the action again.
        setEnabled(testRun != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing when no run is picked, even if invoked while disabled.
        if (testRun != null) {
            latestRunsProvider.setBaseline(testRun);
        }
    }
}
