package com.welvitro.ready.ui.toolbar;

/**
 * An item of a toolbar group, placed by its index.
 */
public interface ToolbarItem {

    /**
     * The group's sorted set orders its items, which decides their place on the toolbar.
     */
    int getToolbarIndex();
}
