package com.welvitro.servicev.event;

import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.view.virt.model.VirtItemWrapper;

import java.util.List;

/**
 * Posted when the virts chosen in a view change.
 */
public class VirtItemsSelectedMessage implements ReadyApiMessage {
    private final List<VirtItemWrapper> virtItemsList;

    /**
     * The list is kept as given, not copied, so later changes by the sender show through to
     * listeners.
     */
    public VirtItemsSelectedMessage(List<VirtItemWrapper> virtItemsList) {
        this.virtItemsList = virtItemsList;
    }

    public List<VirtItemWrapper> getVirtItemsList() {
        return virtItemsList;
    }
}
