package com.eviware.soapui.support.dnd.handlers;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.dnd.ModelItemDropHandler;

import java.awt.dnd.DnDConstants;

/**
 * Drops items of the source type onto items of the target type: a move takes the item out of its
 * old place after copying it, a copy leaves it there.
 */
public abstract class AbstractModelItemDropHandler<S extends ModelItem, T extends ModelItem> implements ModelItemDropHandler {
    private final Class<S> sourceType;
    private final Class<T> targetType;

    protected AbstractModelItemDropHandler(Class<S> sourceType, Class<T> targetType) {
        this.sourceType = sourceType;
        this.targetType = targetType;
    }

    /**
     * Asked only after the types, identity and action have passed.
     */
    protected abstract boolean canDrop(S source, T target);

    protected abstract void copy(S source, T target);

    protected abstract void remove(S source);

    public boolean canDrop(ModelItem source, ModelItem target, int dropAction) {
        // An item never drops onto itself, and only the copy or move bits count.
        return sourceType.isInstance(source) && targetType.isInstance(target) && source != target
                && (dropAction & DnDConstants.ACTION_COPY_OR_MOVE) != 0
                && canDrop(sourceType.cast(source), targetType.cast(target));
    }

    public boolean drop(ModelItem source, ModelItem target, int dropAction) {
        // Checked again, because the model may have changed since the drag-over.
        if (!canDrop(source, target, dropAction)) {
            return false;
        }
        // The copy is made first, so the source is removed only after it exists at the target.
        copy(sourceType.cast(source), targetType.cast(target));
        // With the move bit set the source is removed. A copy alone keeps it.
        if ((dropAction & DnDConstants.ACTION_MOVE) != 0) {
            remove(sourceType.cast(source));
        }
        return true;
    }
}
