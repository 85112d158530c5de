package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes a test property dropped on a table of a model item: the dropped text (a property
 * expansion) becomes the value in the editable cell under the drop point.
 */
public class JTableTestPropertyDropTarget extends DropTargetAdapter {
    private static final Logger log = LogManager.getLogger(JTableTestPropertyDropTarget.class);
    private final ModelItem modelItem;
    private final JTable table;

    public JTableTestPropertyDropTarget(ModelItem modelItem, JTable table) {
        this.modelItem = modelItem;
        this.table = table;
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        int row = table.rowAtPoint(event.getLocation());
        int column = table.columnAtPoint(event.getLocation());
        // The drop is refused when it falls outside any cell, on a cell that is not editable, or
        // carries data that is not text.
        if (row < 0 || column < 0 || !table.isCellEditable(row, column)
                || !event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            event.rejectDrop();
            return;
        }
        // The drop must be accepted before its data is read.
        event.acceptDrop(DnDConstants.ACTION_LINK);
        try {
            table.setValueAt(event.getTransferable().getTransferData(DataFlavor.stringFlavor), row, column);
            event.dropComplete(true);
        } catch (Exception e) {
            log.warn("Could not drop a property on " + modelItem.getName() + ": " + e.getMessage());
            event.dropComplete(false);
        }
    }
}
