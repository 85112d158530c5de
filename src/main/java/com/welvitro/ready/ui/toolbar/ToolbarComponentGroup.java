package com.welvitro.ready.ui.toolbar;

import java.util.SortedSet;

public interface ToolbarComponentGroup {

    String getToolbarGroupId();

    /**
     * The set is sorted, so the builder adds the items to the toolbar in the set's order.
     */
    SortedSet<ToolbarItem> getToolbarItems();

    void addToolbarItem(ToolbarItem toolbarItem);
}
