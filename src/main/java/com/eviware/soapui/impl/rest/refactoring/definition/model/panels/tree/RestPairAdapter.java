package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import java.util.Collection;
import java.util.List;

/**
 * Pairs of the items of a source tree (S) with those of a destination tree (D).
 */
public interface RestPairAdapter<S, D> {

    Collection<S> getSourceOperations();

    Collection<D> getDestinationOperations();

    /**
     * Null when the source item is unpaired. The tree shows no arrow then.
     */
    D getDestination(S source);

    /**
     * Null when the destination item is unpaired.
     */
    S getSource(D destination);

    D adaptDestination(Object node);

    S adaptSource(Object node);

    List<?> getChildren(Object node);

    void connect(S source, D destination);

    void disconnect(S source, D destination);
}
