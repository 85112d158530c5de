package com.welvitro.servicev.view.virt.dnd.minivirt.remote;

import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.servicev.controller.virt.RemoteVirtController;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Takes a virt dragged from a virt server onto the navigator: its project is downloaded into the workspace.
 */
public class RemoteVirtDropHandler extends DropTargetAdapter {
    private final Workspace workspace;

    public RemoteVirtDropHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    public static final DataFlavor REMOTE_VIRT_FLAVOR = new DataFlavor(RemoteVirtController.class, "Remote virtual service");

    @Override
    public void drop(DropTargetDropEvent event) {
        try {
            // Only the remote virt flavor is taken; every other drop is refused.
            if (event.isDataFlavorSupported(REMOTE_VIRT_FLAVOR)) {
                // The drop must be accepted before its transfer data is read.
                event.acceptDrop(DnDConstants.ACTION_COPY);
                ((RemoteVirtController) event.getTransferable().getTransferData(REMOTE_VIRT_FLAVOR)).download();
                event.dropComplete(true);
            } else {
                event.rejectDrop();
            }
        } catch (Exception e) {
            // Any failure to read the data or to download refuses the drop, so no exception leaves
            // the handler.
            event.rejectDrop();
        }
    }
}
