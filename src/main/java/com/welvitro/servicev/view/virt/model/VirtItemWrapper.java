package com.welvitro.servicev.view.virt.model;

import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.model.VirtController;

/**
 * A virt item as a view lists it, with the controller that starts, stops or downloads it.
 */
public class VirtItemWrapper {
    private final VirtItem virtItem;
    private final VirtController virtController;

    /**
     * Neither value is checked, and the pair cannot change after construction.
     */
    public VirtItemWrapper(VirtItem virtItem, VirtController virtController) {
        this.virtItem = virtItem;
        this.virtController = virtController;
    }

    public VirtItem getVirtItem() {
        return virtItem;
    }

    public VirtController getVirtController() {
        return virtController;
    }
}
