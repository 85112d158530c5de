package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;

/**
 * Gives the model item that an action works on.
 */
public interface TargetProvider<T extends ModelItem> {

    T getTargetModelItem();

    boolean shouldBeEnabledFor(T target);
}
