package com.eviware.soapui.support.propertyexpansion;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Inserts a dropped ${...} expansion into the target.
 */
public class PropertyExpansionDropTarget extends DropTargetAdapter {
    private final PropertyExpansionTarget target;

    public PropertyExpansionDropTarget(PropertyExpansionTarget target) {
        this.target = target;
    }

    public void drop(DropTargetDropEvent event) {
        try {
            // Only text drops are taken. The text is inserted as dropped, with no check that it is
            // an expansion.
            if (!event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                event.rejectDrop();
                return;
            }
            // The drop must be accepted before the transfer data can be read.
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            target.insertPropertyExpansion((String) event.getTransferable().getTransferData(DataFlavor.stringFlavor));
            event.dropComplete(true);
        } catch (Exception e) {
            // Any failure, including data that is not a String, ends the drop as failed and is not
            // passed on.
            event.dropComplete(false);
        }
    }
}
