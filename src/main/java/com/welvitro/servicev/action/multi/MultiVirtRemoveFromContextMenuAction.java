package com.welvitro.servicev.action.multi;

/**
 * Removes the chosen virtual services, from the context menu of several.
 */
public class MultiVirtRemoveFromContextMenuAction extends MultiVirtRemoveAction {
    /**
     * Its own id registers the context-menu variant apart from the base remove action.
     */
    public static final String SOAPUI_ACTION_ID = "MultiVirtRemoveFromContextMenuAction";
}
