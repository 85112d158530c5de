package com.welvitro.ready.history.view;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.ui.TransactionLogViewOptions;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The results of the runs that this program makes of an item: their transaction log.
 */
public class ClientResultsView extends JPanel implements Releasable {
    /**
     * The log keeps at most this many runs; a 21st run drops the oldest.
     */
    public static final int MAX_RUNS = 20;
    private final ClientTransactionLogView transactionLog;

    public ClientResultsView(ModelItem modelItem, SoapUIProViewFactory viewFactory) {
        super(new BorderLayout());
        transactionLog = viewFactory.createClientTransactionLog(modelItem, new TransactionLogViewOptions(MAX_RUNS));
        add(transactionLog);
    }

    @Override
    public void release() {
        transactionLog.release();
    }
}
