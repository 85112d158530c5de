package com.welvitro.servicev.view.virt.log;

import com.eviware.soapui.model.iface.MessageContainer;
import com.welvitro.servicev.SvpModuleGui;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.LocalVirtItem;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The transactions of a running virt; the message of a selected row is shown in the module's
 * inspector.
 */
public class VirtTransactionLogView extends JPanel {
    private final SvpEngine svpEngine;
    private final VirtItem virtItem;
    private final VirtTransactionLogAdaptor adaptor;
    private final DefaultTableModel model;
    /**
     * Entry i of this list is the message of table row i. The selection listener depends on the
     * two staying aligned.
     */
    private final List<MessageContainer> messages = new ArrayList<>();

    public VirtTransactionLogView(SvpModuleGui svpModuleGui, SvpEngine svpEngine, VirtItem virtItem, VirtTransactionLogAdaptor adaptor) {
        super(new BorderLayout());
        this.svpEngine = svpEngine;
        this.virtItem = virtItem;
        this.adaptor = adaptor;
        model = new DefaultTableModel(adaptor.getColumnNames(), 0);
        JTable table = new JTable(model);
        table.getSelectionModel().addListSelectionListener(e -> {
            // Events are skipped while the selection is still changing or has been cleared, when
            // the selected row is -1.
            if (!e.getValueIsAdjusting() && table.getSelectedRow() >= 0) {
                svpModuleGui.setInspector(svpModuleGui.getInspectorFactory()
                        .createMessageRouteInspectorPanel(messages.get(table.getSelectedRow()), true));
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
        JButton refresh = new JButton("Refresh");
        refresh.addActionListener(e -> refresh());
        add(refresh, BorderLayout.NORTH);
        // The table is filled once here. After that only the Refresh button reloads it.
        refresh();
    }

    /**
     * Shows the transactions that the running virt logged.
     */
    public void refresh() {
        // The rows and the messages are cleared together, so their indexes stay aligned.
        model.setRowCount(0);
        messages.clear();
        // A virt that is not local shows an empty table.
        if (!(virtItem instanceof LocalVirtItem)) {
            return;
        }
        VirtRunner runner = svpEngine.getVirtRunner(((LocalVirtItem) virtItem).getVirt());
        // With no runner or no log, for example when the virt is not running, the table stays
        // empty.
        if (runner == null || runner.getTransactionLog() == null) {
            return;
        }
        // Each result can hold several exchanges. They are flattened in order, one row each.
        for (int i = 0; i < runner.getTransactionLog().getResultCount(); i++) {
            for (Object exchange : runner.getTransactionLog().getResultAt(i)) {
                messages.add((MessageContainer) exchange);
                model.addRow(adaptor.getRow((MessageContainer) exchange));
            }
        }
    }
}
