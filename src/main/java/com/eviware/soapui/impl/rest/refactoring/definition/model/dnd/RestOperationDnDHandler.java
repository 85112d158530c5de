package com.eviware.soapui.impl.rest.refactoring.definition.model.dnd;

import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree.RestOperationListener;

import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Drags an item of the service's tree onto an item of the definition's tree, which pairs them;
 * the listener hears of each pair made.
 */
public class RestOperationDnDHandler implements DragGestureListener {
    private final RestSrcOperationDnDropable source;
    private final RestDestOperationDnDropable destination;
    private final RestOperationDropHandler dropHandler;
    private final int action;
    private RestOperationListener listener;
    /**
     * Holds the dragged item from the gesture until the drop, because the transfer carries only
     * its text.
     */
    private Object dragged;

    public RestOperationDnDHandler(RestSrcOperationDnDropable source, RestDestOperationDnDropable destination,
                                   RestOperationDropHandler dropHandler, int action) {
        this.source = source;
        this.destination = destination;
        this.dropHandler = dropHandler;
        this.action = action;
        // The DropTarget attaches itself to the tree, so no reference to it needs to be kept.
        new DropTarget(destination.getTree(), action, new DropTargetAdapter() {
            @Override
            public void dragOver(DropTargetDragEvent event) {
                // Checked on every drag move, so a target that cannot be paired is rejected before
                // the drop.
                if (dropHandler.canDrop(dragged, destination.getItemAt(event.getLocation()))) {
                    event.acceptDrag(RestOperationDnDHandler.this.action);
                } else {
                    event.rejectDrag();
                }
            }

            @Override
            public void drop(DropTargetDropEvent event) {
                // The drop is accepted first; dropComplete then reports whether pairing succeeded.
                event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                boolean dropped = dropHandler.drop(dragged, destination.getItemAt(event.getLocation()));
                event.dropComplete(dropped);
                // Cleared after every drop so that the next drag starts from nothing.
                dragged = null;
                if (dropped && listener != null) {
                    listener.update();
                }
            }
        });
    }

    public void setListener(RestOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent event) {
        dragged = source.getDraggedItem();
        if (dragged != null) {
            // A null cursor uses the default drag cursor. The text is only the transfer payload;
            // the drop reads the dragged field.
            event.startDrag(null, new StringSelection(String.valueOf(dragged)));
        }
    }
}
