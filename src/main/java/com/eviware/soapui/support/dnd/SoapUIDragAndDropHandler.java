package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts drags of the model items of a component and drops them onto its other items, with the
 * first registered drop handler that accepts the pair.
 */
public class SoapUIDragAndDropHandler implements DragGestureListener {
    private static final Logger log = LoggerFactory.getLogger(SoapUIDragAndDropHandler.class);
    private static final DataFlavor MODEL_ITEM_FLAVOR = new DataFlavor(ModelItem.class, "Model item");
    /**
     * Static, so it is shared by all components. The first registered handler that accepts a pair
     * wins.
     */
    private static final List<ModelItemDropHandler> dropHandlers = new CopyOnWriteArrayList<>();

    private final DragAndDropable dragAndDropable;

    /**
     * The drop actions are Swing's (copy, move); other bits are ignored.
     */
    public SoapUIDragAndDropHandler(DragAndDropable dragAndDropable, int dropActions) {
        this.dragAndDropable = dragAndDropable;
        // Masked to copy and move, so handlers never see other actions. The final true makes the
        // target active.
        new DropTarget(dragAndDropable.getComponent(), dropActions & DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
            @Override
            public void dragOver(DropTargetDragEvent event) {
                ModelItem target = dragAndDropable.getModelItemForLocation(event.getLocation().x, event.getLocation().y);
                // The source is read again on every move. A rejected drag shows that no drop is
                // possible here.
                if (findHandler(getSource(event.getTransferable()), target, event.getDropAction()) == null) {
                    event.rejectDrag();
                } else {
                    event.acceptDrag(event.getDropAction());
                }
            }

            public void drop(DropTargetDropEvent event) {
                ModelItem source = getSource(event.getTransferable());
                ModelItem target = dragAndDropable.getModelItemForLocation(event.getLocation().x, event.getLocation().y);
                ModelItemDropHandler handler = findHandler(source, target, event.getDropAction());
                if (handler == null) {
                    event.rejectDrop();
                    return;
                }
                // The drop is accepted before the handler runs, and its result decides the
                // completion.
                event.acceptDrop(event.getDropAction());
                event.dropComplete(handler.drop(source, target, event.getDropAction()));
                // The view refreshes even when the handler returned false.
                dragAndDropable.refresh();
            }
        }, true);
    }

    /**
     * Registers the handler, unless one of its class is registered already.
     */
    public static void addDropHandler(ModelItemDropHandler dropHandler) {
        for (ModelItemDropHandler handler : dropHandlers) {
            // Only an exact class match counts; a subclass registers as another handler.
            if (handler.getClass() == dropHandler.getClass()) {
                return;
            }
        }
        dropHandlers.add(dropHandler);
    }

    static ModelItemDropHandler findHandler(ModelItem source, ModelItem target, int dropAction) {
        // With no model item dragged, or none under the point, there is nothing to drop.
        if (source == null || target == null) {
            return null;
        }
        for (ModelItemDropHandler handler : dropHandlers) {
            if (handler.canDrop(source, target, dropAction)) {
                return handler;
            }
        }
        return null;
    }

    private static ModelItem getSource(Transferable transferable) {
        try {
            // Data that is not a model item gives null, so drags from elsewhere are refused.
            return transferable.isDataFlavorSupported(MODEL_ITEM_FLAVOR) ? (ModelItem) transferable.getTransferData(MODEL_ITEM_FLAVOR) : null;
        } catch (Exception e) {
            log.warn("Could not read the dragged item", e);
            return null;
        }
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        ModelItem modelItem = dragAndDropable.getModelItemForLocation(event.getDragOrigin().x, event.getDragOrigin().y);
        if (modelItem == null) {
            // A drag started where there is no item does nothing.
            return;
        }
        // A null cursor lets the drag system choose one for each action.
        event.startDrag(null, new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{MODEL_ITEM_FLAVOR};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return MODEL_ITEM_FLAVOR.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                // The item is returned for any flavor; callers check isDataFlavorSupported first.
                return modelItem;
            }
        });
    }
}
