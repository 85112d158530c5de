package com.welvitro.servicev.utils;

import com.welvitro.servicev.core.model.VirtItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The virts chosen in the mini views of the module, which deploy and download act on.
 */
public class VirtSelectionModel {
    /**
     * Keeps first-selection order; selecting an item again neither duplicates nor moves it.
     */
    private final Set<VirtItem> selected = new LinkedHashSet<>();

    public synchronized void setSelected(VirtItem virtItem, boolean isSelected) {
        if (isSelected) {
            selected.add(virtItem);
        } else {
            selected.remove(virtItem);
        }
    }

    public synchronized boolean isSelected(VirtItem virtItem) {
        return selected.contains(virtItem);
    }

    public synchronized List<VirtItem> getSelected() {
        // A copy, so callers may iterate while the selection changes.
        return new ArrayList<>(selected);
    }
}
