package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryFilterController;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The recorded requests, each chosen to become part of a service or not; "Generate Services" makes
 * the services of the chosen ones and closes the discovery.
 */
public class RestDiscoveryFilterPanel extends JPanel {

    public RestDiscoveryFilterPanel(RestDiscoveryFilterController controller, RestDiscoveryDesktopPanel desktopPanel) {
        super(new BorderLayout());
        List<DiscoveredRequest> requests = controller.getRequests();
        // Column 0 has the Boolean class, so the table draws it as a checkbox, and only that
        // column can be edited.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"", "Method", "URL"}, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }
        };
        for (DiscoveredRequest request : requests) {
            // Every request starts out chosen.
            model.addRow(new Object[]{Boolean.TRUE, request.getMethod(), request.getUrl()});
        }
        JTable table = new JTable(model);
        table.setName("Discovered Requests");
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        add(new JScrollPane(table), BorderLayout.CENTER);
        JButton generate = new JButton("Generate Services");
        generate.setName("Generate");
        generate.addActionListener(e -> {
            List<DiscoveredRequest> chosen = new ArrayList<>();
            // Row i holds request i, because the rows were added in list order and the table is
            // never sorted.
            for (int row = 0; row < requests.size(); row++) {
                if (Boolean.TRUE.equals(model.getValueAt(row, 0))) {
                    chosen.add(requests.get(row));
                }
            }
            try {
                controller.generateServices(chosen);
                // The project is selected only when generation succeeds.
                UISupport.select(controller.getProject());
            } catch (Exception ex) {
                UISupport.showErrorMessage(ex);
            }
            // The discovery closes whether or not generation failed.
            desktopPanel.onClose(false);
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(generate);
        add(buttons, BorderLayout.SOUTH);
    }
}
