package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;

/**
 * Drops one kind of model item onto another, as a copy or a move (the Swing drop actions).
 */
public interface ModelItemDropHandler {

    /**
     * Called on every drag-over move as well as before the drop, so it should not change anything.
     */
    boolean canDrop(ModelItem source, ModelItem target, int dropAction);

    /**
     * The result is passed to dropComplete.
     */
    boolean drop(ModelItem source, ModelItem target, int dropAction);
}
