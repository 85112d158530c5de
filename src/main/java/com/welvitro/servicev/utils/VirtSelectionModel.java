package com.welvitro.servicev.utils;

import com.welvitro.servicev.core.model.VirtItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The virts chosen in the mini views of the module, which deploy and download act on.
 */
public class VirtSelectionModel {
    private final Set<VirtItem> selected = new LinkedHashSet<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();


    public synchronized void setSelected(VirtItem virtItem, boolean isSelected) {
        if (isSelected ? selected.add(virtItem) : selected.remove(virtItem)) {
            listeners.forEach(Runnable::run);
        }
    }

    public synchronized boolean isSelected(VirtItem virtItem) {
        return selected.contains(virtItem);
    }

    public synchronized List<VirtItem> getSelected() {
        return new ArrayList<>(selected);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }
}
