package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.HistoryEntry;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The versions of a project, newest first: id, author, date and message.
 */
public class VcsHistoryDialog extends AbstractVcsDialog {

    /**
     * Rows follow the order of the given list; nothing is sorted here.
     */
    public VcsHistoryDialog(WsdlProjectPro project, List<HistoryEntry> entries) {
        super("History of " + project.getName(), project, null);
        DefaultTableModel model = new DefaultTableModel(new Object[] { "Version", "Author", "Date", "Message" }, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (HistoryEntry entry : entries) {
            // The trim drops the trailing newline, so "Fix\n" shows as "Fix"; a null message would
            // fail here.
            model.addRow(new Object[] { entry.getVersion(), entry.getAuthor(), entry.getDate(), entry.getMessage().trim() });
        }
        JTable table = new JTable(model);
        table.setName("history");
        build(scroll(table, 700, 300), null);
    }
}
