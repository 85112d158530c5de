package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

/**
 * Hears that the pairs of the refactoring trees changed.
 */
public interface RestOperationListener {

    /**
     * Says nothing of which pair changed, so a listener refreshes as a whole.
     */
    void update();
}
