package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

/**
 * An action that works on several selected items at once rather than on each in turn.
 */
public interface SoapUIMultiAction {

    /**
     * Receives all selected targets in one call, not one call per target.
     */
    void perform(ModelItem[] targets, Object param);
}
