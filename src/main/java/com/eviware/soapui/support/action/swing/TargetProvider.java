package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;

/**
 * Gives the model item that an action works on.
 */
public interface TargetProvider<T extends ModelItem> {

    /**
     * May return null; by default the action is then not enabled.
     */
    T getTargetModelItem();

    /**
     * Whether the action may run for the target; by default whenever there is one.
     */
    default boolean shouldBeEnabledFor(T target) {
        return target != null;
    }
}
