package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.support.UISupport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A table of the resources of a service, one a row; a double click on a row selects and opens
 * its resource.
 */
public class RestResourceTable {
    private final AbstractRestService service;
    private final JTable table;

    public RestResourceTable(AbstractRestService service, JTable table) {
        this.service = service;
        this.table = table;
    }

    public void init() {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Uses the selected row, not the point that was clicked. The view index is
                // converted to the model index before the lookup.
                int row = table.getSelectedRow();
                // Double or more clicks only. The row is bounds-checked against the current
                // operation count.
                if (e.getClickCount() > 1 && row >= 0 && row < service.getOperationCount()) {
                    UISupport.selectAndShow(service.getOperationAt(table.convertRowIndexToModel(row)));
                }
            }
        });
    }
}
