package com.welvitro.ready.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.swing.TargetProvider;

/**
 * The target of a toolbar action: the selected item when it is of the given type, else the nearest
 * parent of that type.
 */
public class ContextModelItemProvider<T extends ModelItem> implements TargetProvider<T> {
    private final Class<T> type;

    public ContextModelItemProvider(Class<T> type) {
        this.type = type;
    }

    @Override
    public T getTargetModelItem() {
        ModelItem item = SelectedModelItemProvider.getInstance().getSelectedModelItem();
        // Walks up the parents; the result is null when neither the selection nor any parent has
        // the type, as cast passes null through.
        while (item != null && !type.isInstance(item)) {
            item = item.getParent();
        }
        return type.cast(item);
    }
}
