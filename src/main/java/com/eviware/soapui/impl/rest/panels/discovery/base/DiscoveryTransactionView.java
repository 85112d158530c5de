package com.eviware.soapui.impl.rest.panels.discovery.base;

import com.eviware.soapui.model.iface.MessageExchange;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The table of the transactions recorded for the discovery.
 */
public class DiscoveryTransactionView extends JPanel {
    protected final DefaultTableModel model = new DefaultTableModel(new Object[]{"Time", "Endpoint", "Time taken (ms)"}, 0);

    /**
     * One row per transaction, in list order, read once. Transactions added later do not appear.
     * The timestamp is read as milliseconds since the epoch.
     */
    public DiscoveryTransactionView(List<MessageExchange> transactions) {
        super(new BorderLayout());
        for (MessageExchange exchange : transactions) {
            model.addRow(new Object[]{new Date(exchange.getTimestamp()), exchange.getEndpoint(), exchange.getTimeTaken()});
        }
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }
}
